/*
 * Holds one notification row with an int serial number and String date, message, id and location
 * fields. Each has a plain getter and setter.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class ShowNotificationHelper
{
    /**
     * Unlike the String fields, which read as null until set, this int reads as 0 when never
     * assigned, so a caller cannot tell an unset serial from an explicit 0.
     */
    int serialno;
    String showdate,showmessage,showid,showlocation;

    public String getShowlocation() {
        return showlocation;
    }

    public void setShowlocation(String showlocation) {
        this.showlocation = showlocation;
    }

    public String getShowdate() {
        return showdate;
    }

    public void setShowdate(String showdate) {
        this.showdate = showdate;
    }

    public String getShowmessage() {
        return showmessage;
    }

    public void setShowmessage(String showmessage) {
        this.showmessage = showmessage;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public int getSerialno() {
        return serialno;
    }

    public void setSerialno(int serialno) {
        this.serialno = serialno;
    }
}
