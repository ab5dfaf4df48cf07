/*
 * Serializable record of one category's id, name, type, lock flag and icon resource id.
 */
package com.elvevo.estimatetracker.custom;

import java.io.Serializable;

public class Category implements Serializable {
    /**
     * Only `str_Cat_Type` starts as the empty string; `str_Id` and `str_Cat_Name` start null.
     */
    public String str_Id, str_Cat_Name, str_Cat_Type = "";

    public String islock = "0";
    public int category_icon;
}
