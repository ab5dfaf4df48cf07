/*
 * Holds a currency's display symbol, name and a drawable resource id for its flag.
 */
package com.elvevo.estimatetracker.custom;

import com.elvevo.estimatetracker.R;

public class CurrencyDetail {
    public String symbol = "Hi";
    public String name = "Symbol";
    /**
     * Defaults to the app icon drawable until a flag is assigned.
     */
    public int flagName = R.drawable.application_icon;
}
