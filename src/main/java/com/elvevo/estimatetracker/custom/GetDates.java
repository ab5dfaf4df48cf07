/*
 * Groups a date string with the list of transactions that belong to it.
 */
package com.elvevo.estimatetracker.custom;

import java.util.ArrayList;

public class GetDates {
    public String dates;
    public ArrayList<Transaction> arr_trans = new ArrayList<>();
}
