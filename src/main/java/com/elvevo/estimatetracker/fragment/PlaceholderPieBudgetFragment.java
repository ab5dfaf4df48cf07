/*
 * Supplies the parent's chart with one slice for every budget in the database, in place of its
 * month and type query. Slice colours follow the list order.
 */
package com.elvevo.estimatetracker.fragment;

import com.elvevo.estimatetracker.custom.Budget;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

/**
 * Pie chart of the stored budgets, one slice per budget category.
 */
public class PlaceholderPieBudgetFragment extends PlaceholderPieFragment {
    @Override
    protected List<SliceValue> generateValues() {
        List<SliceValue> values = new ArrayList<>();
        for (Budget budget : new DatabaseHandler(getActivity()).Get_Budget_Graph()) {
            // values.size() before the add is the new slice's index, so the first five budgets
            // take the fixed palette. amount must parse as a float, or slice throws.
            values.add(slice(values.size(), budget.category.str_Cat_Name, budget.amount));
        }
        return values;
    }
}
