/*
 * Holds one gallery record, with a name, a photo string, an id, a status and a state text. Each is
 * a plain String with a getter and setter and no checks.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class GalleryHelper
{
    String Name,Photo;
    /**
     * Status and StateText are set independently, and nothing here keeps the two consistent.
     */
    String Id,Status,StateText;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStateText() {
        return StateText;
    }

    public void setStateText(String stateText) {
        StateText = stateText;
    }

}
