/*
 * Holds one item row with an id, a donation name, an amount, a photo, a quantity, a total amount
 * and a user id. All are kept as Strings behind getter and setter pairs with no derived values.
 */
package com.lordatro.acharyakaushikproject.HELPER;

public class ItemListHelper
{
    /**
     * Quantity and TotalAmount are separate raw strings. Setting the amount or the quantity does
     * not recompute TotalAmount, so whoever fills the object must keep them in agreement, for
     * example amount "50" with quantity "2" giving total "100".
     */
    String ItemList_Id,ItemList_DonationName,ItemList_Amount,ItemList_Photo,Quatity,TotalAmount,UserId;

    public String getItemList_Id() {
        return ItemList_Id;
    }

    public void setItemList_Id(String itemList_Id) {
        ItemList_Id = itemList_Id;
    }

    public String getItemList_DonationName() {
        return ItemList_DonationName;
    }

    public void setItemList_DonationName(String itemList_DonationName) {
        ItemList_DonationName = itemList_DonationName;
    }

    public String getItemList_Amount() {
        return ItemList_Amount;
    }

    public void setItemList_Amount(String itemList_Amount) {
        ItemList_Amount = itemList_Amount;
    }

    public String getItemList_Photo() {
        return ItemList_Photo;
    }

    public void setItemList_Photo(String itemList_Photo) {
        ItemList_Photo = itemList_Photo;
    }

    public String getQuatity() {
        return Quatity;
    }

    public void setQuatity(String quatity) {
        Quatity = quatity;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
