/*
 * Serializable pairing of one date string with a list of Transaction objects under it.
 */
package com.elvevo.estimatetracker.custom;

import java.io.Serializable;
import java.util.ArrayList;

public class Transaction_new implements Serializable {
    public String str_date;
    public ArrayList<Transaction> arr_transaction = new ArrayList<>();
}
