package com.elvevo.estimatetracker.interfaces;

import android.widget.LinearLayout;

/**
 * Lets an adapter tell its fragment that a row's layout changed, e.g. after a delete.
 */
public interface AdapterToFragment {
    void adapterNotified(LinearLayout linearLayout);
}
