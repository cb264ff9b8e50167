/*
 * Holds one category record with an id, a name, a date range and two amounts, all as unparsed
 * Strings behind getter and setter pairs. Its toString reports only the name, which lets the
 * object be placed directly in a text-rendering list.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class CategoryHelper
{
    /**
     * Dates and amounts stay as raw text, so callers must parse them; nothing here checks that the
     * from date precedes the to date or that the minimum payable amount is at most the total
     * amount.
     */
    String catagory_id,category_name,category_fromdate,category_todate,category_minpayableamount,category_totalamount;

    public String getCategory_totalamount() {
        return category_totalamount;
    }

    public void setCategory_totalamount(String category_totalamount) {
        this.category_totalamount = category_totalamount;
    }

    public String getCategory_minpayableamount() {
        return category_minpayableamount;
    }

    public void setCategory_minpayableamount(String category_minpayableamount) {
        this.category_minpayableamount = category_minpayableamount;
    }

    public String getCatagory_id() {
        return catagory_id;
    }

    public void setCatagory_id(String catagory_id) {
        this.catagory_id = catagory_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_fromdate() {
        return category_fromdate;
    }

    public void setCategory_fromdate(String category_fromdate) {
        this.category_fromdate = category_fromdate;
    }

    public String getCategory_todate() {
        return category_todate;
    }

    public void setCategory_todate(String category_todate) {
        this.category_todate = category_todate;
    }

    /**
     * Returns only the category name, so an adapter that shows items through toString, such as a
     * default ArrayAdapter, displays the name. If the name was never set, this returns null.
     */
    @Override
    public String toString() {
        return category_name;
    }
}
