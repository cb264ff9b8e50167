/*
 * Holds one banner's id, imagename and imageurl as strings, each with a getter and setter. Nothing
 * is checked or defaulted, so an unset value reads back as null.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class BannerHelper
{
    String id;
    String imagename;
    String imageurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
