/*
 * Carries one order-list record: bill number, customer name, mobile, email, payment mode, final
 * amount, invoice, date and transaction id. Each value is stored as a String and read back
 * unchanged through its getter and setter pair.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class ItemNameHelper {
    /**
     * All nine values are raw text. The final amount and the date are neither parsed nor
     * formatted, so callers must convert them and must handle null for any field left unset.
     */
    String orderlist_BillNo,orderlist_Name,orderlist_Mobile,orderlist_Email,orderlist_PaymentMode,orderlist_FinalAmt,orderlist_Invoice,orderlist_Date,orderlist_TranId;

    /**
     * The transaction id and date accessors appear first but work like the rest, a plain store and
     * return with no validation.
     */
    public String getOrderlist_TranId() {
        return orderlist_TranId;
    }

    public void setOrderlist_TranId(String orderlist_TranId) {
        this.orderlist_TranId = orderlist_TranId;
    }

    public String getOrderlist_Date() {
        return orderlist_Date;
    }

    public void setOrderlist_Date(String orderlist_Date) {
        this.orderlist_Date = orderlist_Date;
    }

    public String getOrderlist_BillNo() {
        return orderlist_BillNo;
    }

    public void setOrderlist_BillNo(String orderlist_BillNo) {
        this.orderlist_BillNo = orderlist_BillNo;
    }

    public String getOrderlist_Name() {
        return orderlist_Name;
    }

    public void setOrderlist_Name(String orderlist_Name) {
        this.orderlist_Name = orderlist_Name;
    }

    public String getOrderlist_Mobile() {
        return orderlist_Mobile;
    }

    public void setOrderlist_Mobile(String orderlist_Mobile) {
        this.orderlist_Mobile = orderlist_Mobile;
    }

    public String getOrderlist_Email() {
        return orderlist_Email;
    }

    public void setOrderlist_Email(String orderlist_Email) {
        this.orderlist_Email = orderlist_Email;
    }

    public String getOrderlist_PaymentMode() {
        return orderlist_PaymentMode;
    }

    public void setOrderlist_PaymentMode(String orderlist_PaymentMode) {
        this.orderlist_PaymentMode = orderlist_PaymentMode;
    }

    public String getOrderlist_FinalAmt() {
        return orderlist_FinalAmt;
    }

    public void setOrderlist_FinalAmt(String orderlist_FinalAmt) {
        this.orderlist_FinalAmt = orderlist_FinalAmt;
    }

    public String getOrderlist_Invoice() {
        return orderlist_Invoice;
    }

    public void setOrderlist_Invoice(String orderlist_Invoice) {
        this.orderlist_Invoice = orderlist_Invoice;
    }
}
