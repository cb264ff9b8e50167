/*
 * One audio track: id, name, audio and status as strings, and image as an int, each with a getter
 * and setter.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class MusicItem
{
    String id;
    String name;
    String audio;
    /**
     * In AudioTest the stored status reads "1" while a track plays and "0" when it is paused or
     * freshly synced.
     */
    String status;
    /**
     * The only int field, so it defaults to 0 when never set rather than null.
     */
    int image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
