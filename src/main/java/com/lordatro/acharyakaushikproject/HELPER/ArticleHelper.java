/*
 * Carries one article as strings, filled field by field through setters. Only id, name and photo
 * have getters. Description, status and stateText have setters only, so outside this package they
 * cannot be read back through this class.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class ArticleHelper
{
    String id;
    String name;
    String photo;
    String description;
    String status;
    String stateText;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }
}
