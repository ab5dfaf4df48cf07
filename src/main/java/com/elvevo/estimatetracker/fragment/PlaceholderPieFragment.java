package com.elvevo.estimatetracker.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Pie chart for one "MM/yyyy" month, one slice per category. position selects the query: 0
 * Expense, 1 Income, anything else Both.
 */
@SuppressLint("ValidFragment")
public class PlaceholderPieFragment extends Fragment {
    /**
     * The palette PlaceholderCollumFragment uses for its bars; later slices take the library's
     * colours.
     */
    private static final String[] PREDEFINE_COLOR = {"#4ec69e", "#3cb9b7", "#074e5c", "#f37b23", "#ed4b1d"};

    public PlaceholderPieFragment() {
    }

    /**
     * position and date go in the arguments, so that a fragment recreated after a rotation finds
     * them; numSubcolumns is not used by a pie.
     */
    @SuppressLint("ValidFragment")
    public PlaceholderPieFragment(int numSubcolumns, int position, String date) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("date", date);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        PieChartView chart = rootView.findViewById(R.id.chart);
        PieChartData data = new PieChartData(generateValues());
        data.setHasLabels(true);
        chart.setPieChartData(data);
        return rootView;
    }

    protected List<SliceValue> generateValues() {
        int position = getArguments().getInt("position");
        String date = getArguments().getString("date");
        String type = position == 0 ? "Expense" : position == 1 ? "Income" : "Both";
        List<SliceValue> values = new ArrayList<>();
        for (Transaction transaction : new DatabaseHandler(getActivity()).Get_Transaction_Graph_Type(date, type)) {
            values.add(slice(values.size(), transaction.str_Category, transaction.str_Amount));
        }
        return values;
    }

    protected SliceValue slice(int index, String label, String amount) {
        int color = index < PREDEFINE_COLOR.length ? Color.parseColor(PREDEFINE_COLOR[index]) : ChartUtils.pickColor();
        return new SliceValue(Float.parseFloat(amount), color).setLabel(label);
    }
}
