/*
 * Pairs an ID with an amount, both stored as Strings and never converted to numbers here.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class DonationAmountHelper {
    String Amount1,ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAmount1() {
        return Amount1;
    }

    public void setAmount1(String amount1) {
        Amount1 = amount1;
    }
}
