package com.elvevo.estimatetracker.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the target TextView and listener in fields set by this constructor rather than in a
 * Bundle. Android recreates it through the empty constructor after a rotation, without either,
 * and a date picked then is dropped.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    TextView txtBirthDate;
    private DialogInterfaceClick dialogInterfaceClick;

    public DatePickerFragment(DialogInterfaceClick dialogInterfaceClick, TextView txtBirthDate) {
        this.txtBirthDate = txtBirthDate;
        this.dialogInterfaceClick=dialogInterfaceClick;
    }

    public DatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {

        // acts only while the picker is on screen and still has its target
        if (view.isShown() && txtBirthDate != null) {
            // DatePicker months are zero-based, e.g. March arrives as 2 and becomes 3 before
            // parsing and display.
            month = month + 1;
            Date currentdatedate = null;
            Date selectedate = null;
            try {
                currentdatedate = new Date();
                // Unpadded parts such as year-3-5 still parse with yyyy-MM-dd, at midnight local
                // time, so today's date compares earlier than now and is accepted.
                selectedate = sdf.parse(year + "-" + month + "-" + day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // a date in the future is rejected
            if (currentdatedate.compareTo(selectedate) == -1) {
                dialogInterfaceClick.dialogClick(getResources().getString(R.string.strDateValidation));
            } else {
                // written as dd/MM/yyyy, e.g. day 5, month 3 gives "05/03/" plus the year
                txtBirthDate.setText(convert_proper_date(day) + "/" + convert_proper_date(month) + "/" + convert_proper_date(year));
            }
        }
    }

    /**
     * Pads 1 to 9 with a leading zero; 0, negatives and values of 10 or more come back unchanged.
     */
    public String convert_proper_date(int date_int) {
        String date_string = "";
        if (date_int > 0 && date_int < 10) {
            date_string = "0" + date_int;
        } else {
            date_string = date_int + "";
        }
        return date_string;
    }

}
