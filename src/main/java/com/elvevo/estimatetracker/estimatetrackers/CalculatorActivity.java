package com.elvevo.estimatetracker.estimatetrackers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvevo.estimatetracker.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Calculator for an amount. It starts from CommonData.amount, works out + - x /, and on Done hands
 * the result back in CommonData.amount as a plain number, then closes.
 */
public class CalculatorActivity extends Activity {
    private TextView txtDisplay;
    private BigDecimal total = BigDecimal.ZERO;
    private String operator = "";
    private String entry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        txtDisplay = findViewById(R.id.txtDisplay);
        String amount = CommonData.amount == null ? "" : CommonData.amount.replace(",", "").trim();
        try {
            total = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            total = BigDecimal.ZERO;
        }
        txtDisplay.setText(plain(total));
    }

    /**
     * Every key of activity_calculator calls this with its own label.
     */
    public void onKey(View view) {
        String key = ((Button) view).getText().toString();
        if (key.matches("[0-9]")) {
            entry = entry.equals("0") ? key : entry + key;
            txtDisplay.setText(entry);
        } else if (key.equals(".")) {
            if (!entry.contains(".")) {
                entry = (entry.isEmpty() ? "0" : entry) + ".";
            }
            txtDisplay.setText(entry);
        } else if (key.equals("C")) {
            total = BigDecimal.ZERO;
            operator = "";
            entry = "";
            txtDisplay.setText("0");
        } else {
            calculate();
            if (key.equals("Done")) {
                CommonData.amount = plain(total);
                finish();
            } else {
                operator = key.equals("=") ? "" : key;
            }
        }
    }

    /**
     * Applies the pending operator to the running total and the number being typed. With no
     * operator pending, a typed number replaces the total.
     */
    private void calculate() {
        if (!entry.isEmpty()) {
            BigDecimal value = new BigDecimal(entry);
            if (operator.equals("+")) {
                total = total.add(value);
            } else if (operator.equals("-")) {
                total = total.subtract(value);
            } else if (operator.equals("x")) {
                total = total.multiply(value);
            } else if (operator.equals("/")) {
                total = value.signum() == 0 ? BigDecimal.ZERO : total.divide(value, MathContext.DECIMAL64);
            } else {
                total = value;
            }
            entry = "";
        }
        txtDisplay.setText(plain(total));
    }

    private static String plain(BigDecimal value) {
        BigDecimal rounded = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }
}
