/*
 * Holds one event's id, date, time, description, eventName and image, all as strings with getter
 * and setter pairs. Date and time are stored as separate text exactly as given, with no parsing or
 * validation, and any field never set reads back as null.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class UpcomingEventsHelper
{
    String id;
    String date;
    String time;
    String description;
    String eventName;
    String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
