/*
 * Holds one order-detail line with an item id and name, a quantity, a rate, an amount, a code
 * string and a reference-number status. All are plain Strings with getter and setter pairs, and
 * none is computed from another.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class OrderDetailHelper {
    /**
     * The amount is not derived from quantity times rate. A line with quantity "3" and rate "20"
     * reads back whatever amount was set, not "60".
     */
    String od_itamname,od_quantity,od_rate,od_amount,od_hsncode,od_refnostatus;

    public String getOd_ItemId() {
        return od_ItemId;
    }

    public void setOd_ItemId(String od_ItemId) {
        this.od_ItemId = od_ItemId;
    }

    /**
     * This is declared after its accessors, which Java allows because field position in a class
     * does not affect visibility to its methods. It still belongs with the other line fields.
     */
    String od_ItemId;

    public String getOd_itamname() {
        return od_itamname;
    }

    public void setOd_itamname(String od_itamname) {
        this.od_itamname = od_itamname;
    }

    public String getOd_quantity() {
        return od_quantity;
    }

    public void setOd_quantity(String od_quantity) {
        this.od_quantity = od_quantity;
    }

    public String getOd_rate() {
        return od_rate;
    }

    public void setOd_rate(String od_rate) {
        this.od_rate = od_rate;
    }

    public String getOd_amount() {
        return od_amount;
    }

    public void setOd_amount(String od_amount) {
        this.od_amount = od_amount;
    }

    public String getOd_hsncode() {
        return od_hsncode;
    }

    public void setOd_hsncode(String od_hsncode) {
        this.od_hsncode = od_hsncode;
    }

    public String getOd_refnostatus() {
        return od_refnostatus;
    }

    public void setOd_refnostatus(String od_refnostatus) {
        this.od_refnostatus = od_refnostatus;
    }
}
