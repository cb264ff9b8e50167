/*
 * Holds one donation option's id, heading, description, amount and status, all as strings with
 * getter and setter pairs. Amount is kept as text, so any arithmetic needs the caller to parse it,
 * and an unset field reads back as null.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class MoreDonationDescriptionHelper
{
    String id;
    String heading;
    String description;
    String amount;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
