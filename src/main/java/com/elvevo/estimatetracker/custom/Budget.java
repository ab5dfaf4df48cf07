/*
 * Plain serializable holder for one budget entry: id, amount, title, a `strrange` string and its
 * own Category.
 */
package com.elvevo.estimatetracker.custom;

import java.io.Serializable;

public class Budget implements Serializable {
    public String budgetId;
    public String amount;
    /**
     * Starts as an empty Category, so reading its fields never hits a null category.
     */
    public Category category=new Category();
    public String title;
    public String strrange;

}
