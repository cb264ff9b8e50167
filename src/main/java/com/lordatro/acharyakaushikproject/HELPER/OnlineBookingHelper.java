/*
 * Holds one online booking record. It carries the booking and category ids with their names, a
 * location id and name, the amount and minimum payable amount, a status, the booker's contact
 * details, and a from and to date. Every value is a String stored and returned as given. There is
 * no derived state, no cross-field check and no toString override.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class OnlineBookingHelper
{

    /**
     * Ids sit beside their display names, but nothing links them: setting onlineBooking_CatID
     * leaves onlineBooking_Category_Name unchanged, so callers must set both to keep a record
     * coherent.
     */
    String onlineBooking_ID,onlineBooking_CatID,onlineBooking_Category_Name,onlineBooking_LocationID,onlineBooking_Location_name;
    /**
     * Amounts and status stay as text. A caller comparing the minimum payable amount with the full
     * amount must parse both, because comparing the Strings directly would put "500" after "1000".
     */
    String onlineBooking_Amount,onlineBooking_min_amount_pay,onlineBooking_Status;
    /**
     * Contact details are stored exactly as supplied, with no trimming or format check on the
     * mobile number or email.
     */
    String onlineBooking_Name,onlineBooking_MobileNo,onlineBooking_Email,onlineBooking_Address;
    /**
     * The dates are unparsed Strings, and nothing ensures the from date is on or before the to
     * date.
     */
    String onlineBooking_From_Date,onlineBooking_To_Date;

    public String getOnlineBooking_ID() {
        return onlineBooking_ID;
    }

    public void setOnlineBooking_ID(String onlineBooking_ID) {
        this.onlineBooking_ID = onlineBooking_ID;
    }

    public String getOnlineBooking_CatID() {
        return onlineBooking_CatID;
    }

    public void setOnlineBooking_CatID(String onlineBooking_CatID) {
        this.onlineBooking_CatID = onlineBooking_CatID;
    }

    public String getOnlineBooking_Category_Name() {
        return onlineBooking_Category_Name;
    }

    public void setOnlineBooking_Category_Name(String onlineBooking_Category_Name) {
        this.onlineBooking_Category_Name = onlineBooking_Category_Name;
    }

    public String getOnlineBooking_LocationID() {
        return onlineBooking_LocationID;
    }

    public void setOnlineBooking_LocationID(String onlineBooking_LocationID) {
        this.onlineBooking_LocationID = onlineBooking_LocationID;
    }

    public String getOnlineBooking_Location_name() {
        return onlineBooking_Location_name;
    }

    public void setOnlineBooking_Location_name(String onlineBooking_Location_name) {
        this.onlineBooking_Location_name = onlineBooking_Location_name;
    }

    public String getOnlineBooking_Amount() {
        return onlineBooking_Amount;
    }

    public void setOnlineBooking_Amount(String onlineBooking_Amount) {
        this.onlineBooking_Amount = onlineBooking_Amount;
    }

    /**
     * This returns whatever was last set, even a value above onlineBooking_Amount, since no
     * comparison is made at either end.
     */
    public String getOnlineBooking_min_amount_pay() {
        return onlineBooking_min_amount_pay;
    }

    public void setOnlineBooking_min_amount_pay(String onlineBooking_min_amount_pay) {
        this.onlineBooking_min_amount_pay = onlineBooking_min_amount_pay;
    }

    public String getOnlineBooking_Status() {
        return onlineBooking_Status;
    }

    public void setOnlineBooking_Status(String onlineBooking_Status) {
        this.onlineBooking_Status = onlineBooking_Status;
    }

    public String getOnlineBooking_Name() {
        return onlineBooking_Name;
    }

    public void setOnlineBooking_Name(String onlineBooking_Name) {
        this.onlineBooking_Name = onlineBooking_Name;
    }

    public String getOnlineBooking_MobileNo() {
        return onlineBooking_MobileNo;
    }

    public void setOnlineBooking_MobileNo(String onlineBooking_MobileNo) {
        this.onlineBooking_MobileNo = onlineBooking_MobileNo;
    }

    public String getOnlineBooking_Email() {
        return onlineBooking_Email;
    }

    public void setOnlineBooking_Email(String onlineBooking_Email) {
        this.onlineBooking_Email = onlineBooking_Email;
    }

    public String getOnlineBooking_Address() {
        return onlineBooking_Address;
    }

    public void setOnlineBooking_Address(String onlineBooking_Address) {
        this.onlineBooking_Address = onlineBooking_Address;
    }

    public String getOnlineBooking_From_Date() {
        return onlineBooking_From_Date;
    }

    public void setOnlineBooking_From_Date(String onlineBooking_From_Date) {
        this.onlineBooking_From_Date = onlineBooking_From_Date;
    }

    public String getOnlineBooking_To_Date() {
        return onlineBooking_To_Date;
    }

    public void setOnlineBooking_To_Date(String onlineBooking_To_Date) {
        this.onlineBooking_To_Date = onlineBooking_To_Date;
    }
}
