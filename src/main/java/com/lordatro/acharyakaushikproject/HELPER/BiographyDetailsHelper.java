/*
 * Holds an id, a name and an image string for one biography entry as a mutable bean, with no
 * parsing or validation on any field.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class BiographyDetailsHelper
{
    /**
     * Package-private, so classes in the same package can read or write these without the
     * accessors.
     */
    String bio_id,bio_name,bio_image;

    public String getBio_id() {
        return bio_id;
    }

    public void setBio_id(String bio_id) {
        this.bio_id = bio_id;
    }

    public String getBio_name() {
        return bio_name;
    }

    public void setBio_name(String bio_name) {
        this.bio_name = bio_name;
    }

    public String getBio_image() {
        return bio_image;
    }

    public void setBio_image(String bio_image) {
        this.bio_image = bio_image;
    }



}
