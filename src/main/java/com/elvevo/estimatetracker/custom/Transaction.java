/*
 * Serializable record of one money transaction, with its category shown by name, id and icon
 * resource.
 */
package com.elvevo.estimatetracker.custom;

import java.io.Serializable;

public class Transaction implements Serializable {
    public String str_Id, str_Amount, str_Date,
            str_Type, str_Title, str_Category,str_CategoryId;
    /**
     * `isrecurring` and `transactionId` start as "0" and "" rather than null.
     */
    public String isrecurring = "0";
    public String transactionId = "";
    public int strcategory_icon;



    /**
     * Defers to Object, so the result is the class name plus hash code, not the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
