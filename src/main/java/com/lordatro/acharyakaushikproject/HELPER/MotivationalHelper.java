/*
 * Holds one motivational entry with an id, a name, two separate description texts and a photo
 * string. All are plain Strings exposed through getter and setter pairs.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class MotivationalHelper
{
    /**
     * The two description fields are independent. Setting one never copies into or clears the
     * other, and either reads as null until it is set.
     */
    String motivational_Id,motivational_Name,motivational_Description,motivational_Description1,motivational_Photo;

    public String getMotivational_Id() {
        return motivational_Id;
    }

    public void setMotivational_Id(String motivational_Id) {
        this.motivational_Id = motivational_Id;
    }

    public String getMotivational_Name() {
        return motivational_Name;
    }

    public void setMotivational_Name(String motivational_Name) {
        this.motivational_Name = motivational_Name;
    }

    public String getMotivational_Description() {
        return motivational_Description;
    }

    public void setMotivational_Description(String motivational_Description) {
        this.motivational_Description = motivational_Description;
    }

    public String getMotivational_Description1() {
        return motivational_Description1;
    }

    public void setMotivational_Description1(String motivational_Description1) {
        this.motivational_Description1 = motivational_Description1;
    }

    public String getMotivational_Photo() {
        return motivational_Photo;
    }

    public void setMotivational_Photo(String motivational_Photo) {
        this.motivational_Photo = motivational_Photo;
    }
}
