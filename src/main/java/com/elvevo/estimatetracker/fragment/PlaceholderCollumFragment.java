/*
 * Draws a hellocharts column chart with one column per entry that DatabaseHandler.get_uniqueDate
 * returns for the chosen kind and date. Each column holds one subcolumn value per matching
 * transaction, and values are coloured from a small palette. The constructor stores position and
 * date in the fragment arguments, and onCreateView reads them back before generateData builds the
 * chart; position 0 means Expense, 1 Income, and any other value Both. Entries are sorted by
 * CustomComparator and labelled day-month on the X axis. The Y axis label width follows the
 * longest amount string.
 */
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Lint is suppressed because the fragment has a constructor with parameters; the values it needs
 * are also copied into the arguments.
 */
@SuppressLint("ValidFragment")
public class PlaceholderCollumFragment extends Fragment {
    private ColumnChartView chart;
    private ColumnChartData data;
    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = true;
    /**
     * Starts as SUBCOLUMNS_DATA. generateData sends 0, 1 and unknown values to
     * generateSubcolumnsData, while 2 to 4 build no chart.
     */
    private int dataType = SUBCOLUMNS_DATA;
    String[] arr_month = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct",
            "Nov", "Dec"};
    int numSubcolumns, position;
    String date;
    /**
     * Colours already given out in this instance; getColor checks it to avoid repeats and adds to
     * it.
     */
    ArrayList<Integer> arrcolor;
    ArrayList<Integer> predefine_color;

    private static final int DEFAULT_DATA = 0;
    private static final int SUBCOLUMNS_DATA = 1;
    private static final int STACKED_DATA = 2;
    private static final int NEGATIVE_SUBCOLUMNS_DATA = 3;
    private static final int NEGATIVE_STACKED_DATA = 4;

    /**
     * Five fixed palette colours are prepared here; getColor draws from them before moving to
     * library colours.
     */
    @SuppressLint("ValidFragment")
    public PlaceholderCollumFragment(int numSubcolumns, int position, String date) {
        super();
        this.numSubcolumns = numSubcolumns;
        this.position = position;
        this.date = date;
        arrcolor = new ArrayList<Integer>();
        predefine_color = new ArrayList<Integer>();
        predefine_color.add(Color.parseColor("#4ec69e"));
        predefine_color.add(Color.parseColor("#3cb9b7"));
        predefine_color.add(Color.parseColor("#074e5c"));
        predefine_color.add(Color.parseColor("#f37b23"));
        predefine_color.add(Color.parseColor("#ed4b1d"));


        arrcolor.clear();

        // position and date go in the arguments too, so that a recreated fragment finds them.
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("date", date);
        setArguments(arguments);
    }

    /**
     * Android recreates the fragment through this after a rotation; onCreateView then reads the
     * position and date back from the arguments.
     */
    public PlaceholderCollumFragment() {
        // Passes a null date, but onCreateView reads position and date from the restored
        // arguments, which replace these values.
        this(1, 0, null);
    }

    // Picks a color not yet used in this chart, preferring the predefined palette
    private int getColor() {
        int color;

        // Once five colours, the palette size, have been handed out, picks come from
        // ChartUtils.pickColor instead of the palette.
        if (arrcolor.size() > predefine_color.size() - 1) {
            color = ChartUtils.pickColor();
        } else {
            color = Colorinarray();
        }
        // Retries recursively while a colour is still unused, so each bar in this chart gets a
        // distinct colour until the palette and the library's colours are all taken; after that
        // colours repeat.
        if (arrcolor.contains(color) && arrcolor.size() < predefine_color.size() + ChartUtils.COLORS.length) {
            color = getColor();
        } else {
            arrcolor.add(color);
        }
        return color;
    }

    /**
     * Returns a uniformly random palette entry, so repeats are possible and are filtered out by
     * getColor.
     */
    public int Colorinarray() {
        Random random = new Random();
        int p = random.nextInt(predefine_color.size());
        return predefine_color.get(p);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The arguments take precedence over the constructor fields, which keeps a recreated
        // instance consistent.
        position = getArguments().getInt("position");
        date = getArguments().getString("date");

        final View rootView = inflater.inflate(R.layout.fragment_column_chart, container, false);

        chart = rootView.findViewById(R.id.chart);
        // The listener's callbacks are empty, so touching a column changes nothing beyond the
        // library's own selection handling.
        chart.setOnValueTouchListener(new ValueTouchListener());

        generateData();

        return rootView;
    }

    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
        }

        @Override
        public void onValueDeselected() {

        }

    }

    private void reset() {
        hasAxes = true;
        hasAxesNames = true;
        hasLabels = true;
        hasLabelForSelected = false;
        dataType = DEFAULT_DATA;
        chart.setValueSelectionEnabled(hasLabelForSelected);
    }

    private void generateSubcolumnsData() {
        DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
        ArrayList<String> arr_both = new ArrayList<>();
        String arr_value = "";


        // Chooses the same kind mapping as FragmentTrends: 1 means Income, 0 Expense, anything
        // else Both.
        if (position == 1) {
            arr_both = dbHandler.get_uniqueDate("Income", date);
            arr_value = "Income";

        } else if (position == 0) {
            arr_both = dbHandler.get_uniqueDate("Expense", date);
            arr_value = "Expense";

        } else {
            arr_both = dbHandler.get_uniqueDate("Both", date);
            arr_value = "Both";
        }

        int max_amount_length = 0;
        // Sorts entries in ascending date order so columns run left to right by date.
        Collections.sort(arr_both, new CustomComparator());
        // This local value is 1, so the inner loop runs once per column and every transaction for
        // that entry goes into a single column.
        int numSubcolumns = 1;
        int numColumns = arr_both.size();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < numColumns; ++i) {
            String arr = arr_both.get(i);
            String[] array = arr.split("/");

            // Builds the axis label from the first two "/" parts, for example "15/03/..." becomes
            // "15-Mar". A month outside 1..12 or a missing second part throws.
            String mydate = array[0] + "-" + arr_month[Integer.parseInt(array[1]) - 1];

            axisValues.add(new AxisValue(i).setLabel(mydate.toCharArray()));
            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                System.out.println("=========" + arr_both.get(i));
                DatabaseHandler db_income = new DatabaseHandler(getActivity());

                ArrayList<Transaction> arr_inc;

                // The combined view loads every transaction for the entry; other kinds filter by
                // type.
                if (position == 2) {

                    arr_inc = db_income.Get_Transaction(arr_both.get(i));

                } else {
                    arr_inc = db_income.Get_TransactionWithtype(arr_both.get(i), arr_value);
                }
                for (int kk = 0; kk < arr_inc.size(); kk++) {
                    String vl = arr_inc.get(kk).str_Amount;

                    // Tracks the longest amount string for the Y axis label width, for example
                    // "1250.50" gives 7.
                    if (vl.length() > max_amount_length) {
                        max_amount_length = vl.length();
                    }


                    // Only rows typed Income or Expense become values; other types are skipped.
                    // Each value calls getColor, so each value gets its own colour until colours
                    // run out.
                    if (arr_inc.get(kk).str_Type.equalsIgnoreCase("Income")) {
                        // The amount is parsed with Float.parseFloat, so a non-numeric amount
                        // throws NumberFormatException.
                        SubcolumnValue income = new SubcolumnValue(Float.parseFloat(arr_inc.get(kk).str_Amount), getColor());
                        income.setLabel(arr_inc.get(kk).str_Category.toCharArray());
                        values.add(income);

                    } else if (arr_inc.get(kk).str_Type.equalsIgnoreCase("Expense")) {
                        SubcolumnValue expense = new SubcolumnValue(Float.parseFloat(arr_inc.get(kk).str_Amount), getColor());
                        expense.setLabel(arr_inc.get(kk).str_Category.toCharArray());
                        values.add(expense);
                    }
                }
            }

            // An entry with no matching rows produces an empty column that still occupies an axis
            // slot.
            Column column = new Column(values);
            column.setHasLabels(hasLabels);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues);
            Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(max_amount_length);
            if (hasAxesNames) {
                axisX.setName("");
                // The Y axis name is three dots on separate lines, with no words.
                axisY.setName(".\n" + ".\n" + ".");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        chart.setColumnChartData(data);

        chart.startDataAnimation();
        // Zoom is turned off after the animation starts, so the chart cannot be zoomed.
        chart.setZoomEnabled(false);
    }


    public class CustomComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            Integer i = 0;
            try {
                SimpleDateFormat curFormatter = new SimpleDateFormat("dd/MM/yyyy");
                Date dateObj1 = curFormatter.parse(o1);
                Date dateObj2 = curFormatter.parse(o2);

                // Divides milliseconds by 100000 so the value fits in an int. One day is 86400000
                // ms, or 864 units, so day-level order is kept.
                i = (int) (dateObj1.getTime() / 100000);
                Integer ii = (int) (dateObj2.getTime() / 100000);

                return i.compareTo(ii);
            } catch (Exception e) {
                e.printStackTrace();
                // Returns +1 for any pair that fails to parse, so unparseable entries are ordered
                // as if the first argument were later.
                return +1;
            }
        }
    }

    /**
     * Only DEFAULT_DATA, SUBCOLUMNS_DATA and unknown values build a chart; the other three cases
     * leave the chart empty.
     */
    private void generateData() {
        switch (dataType) {
            case DEFAULT_DATA:
                generateSubcolumnsData();
                break;
            case SUBCOLUMNS_DATA:
                generateSubcolumnsData();
                break;
            case STACKED_DATA:
                break;
            case NEGATIVE_SUBCOLUMNS_DATA:
                break;
            case NEGATIVE_STACKED_DATA:
                break;
            default:
                generateSubcolumnsData();
                break;
        }
    }


}
