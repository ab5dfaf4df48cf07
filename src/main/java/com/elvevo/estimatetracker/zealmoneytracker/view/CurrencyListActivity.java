/*
 * Builds a list of currencies from the platform's locales and shows one row for each. A tap saves
 * the chosen entry in the preferences and closes the screen. getCurrencies runs once, in onCreate.
 * The adapter and the click listener share its list, so a row position picks the same entry in
 * both. The current currency is marked by comparing display names, not codes, with the intent
 * extra.
 */
package com.elvevo.estimatetracker.zealmoneytracker.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.CurrencyDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the platform's currencies, the one named by the "countyname" extra marked. A tap stores
 * its symbol and name in the "UserDetail" preferences and closes the screen.
 */
public class CurrencyListActivity extends Activity {
    private String strSelected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_list);
        if (getIntent().hasExtra("countyname")) {
            // Without the extra, strSelected stays empty, and each row compares its name with that
            // empty string.
            strSelected = getIntent().getStringExtra("countyname");
        }
        final ArrayList<CurrencyDetail> arrCurrency = getCurrencies();
        ListView lstCurrency = findViewById(R.id.lstCurrency);
        lstCurrency.setAdapter(new CurrencyAdapter(arrCurrency));
        lstCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = getSharedPreferences("UserDetail", MODE_PRIVATE).edit();
                editor.putString("CurrencySymboleName", arrCurrency.get(position).symbol);
                editor.putString("CurrencyName", arrCurrency.get(position).name);
                // commit writes synchronously, so the new symbol and name are stored before finish
                // is called.
                editor.commit();
                finish();
            }
        });
    }

    /**
     * One entry per currency that a country locale uses, with the symbol as that country writes it,
     * sorted by name.
     */
    private ArrayList<CurrencyDetail> getCurrencies() {
        // Entries are keyed by currency code, so a code that many countries share appears once.
        // The first locale met for that code decides its symbol. LinkedHashMap keeps that
        // first-seen order until the sort.
        Map<String, CurrencyDetail> byCode = new LinkedHashMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            Currency currency;
            try {
                // A locale with only a language has no country code, so getInstance is skipped for
                // it. getInstance throws for a country code it does not support and returns null
                // for a region without a currency. Both cases end as null and add nothing.
                currency = locale.getCountry().isEmpty() ? null : Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                currency = null;
            }
            if (currency != null && !byCode.containsKey(currency.getCurrencyCode())) {
                CurrencyDetail detail = new CurrencyDetail();
                // The symbol is the one the first matching locale uses. The name is always
                // English, so the sort and the match with strSelected do not depend on the device
                // language.
                detail.symbol = currency.getSymbol(locale);
                detail.name = currency.getDisplayName(Locale.ENGLISH);
                byCode.put(currency.getCurrencyCode(), detail);
            }
        }
        ArrayList<CurrencyDetail> arrCurrency = new ArrayList<>(byCode.values());
        Collections.sort(arrCurrency, new Comparator<CurrencyDetail>() {
            @Override
            public int compare(CurrencyDetail c1, CurrencyDetail c2) {
                // Case is ignored. Collections.sort is stable, so equal names keep their map
                // order.
                return c1.name.compareToIgnoreCase(c2.name);
            }
        });
        return arrCurrency;
    }

    private class CurrencyAdapter extends ArrayAdapter<CurrencyDetail> {
        CurrencyAdapter(ArrayList<CurrencyDetail> arrCurrency) {
            super(CurrencyListActivity.this, R.layout.row_currency, arrCurrency);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is refilled, so every field is set on each call, the mark's
            // visibility included; otherwise an old mark would stay on screen.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_currency, parent, false);
            }
            CurrencyDetail detail = getItem(position);
            ((ImageView) view.findViewById(R.id.imgFlag)).setImageResource(detail.flagName);
            ((TextView) view.findViewById(R.id.txtSymbol)).setText(detail.symbol);
            ((TextView) view.findViewById(R.id.txtName)).setText(detail.name);
            view.findViewById(R.id.imgSelected).setVisibility(
                    detail.name.equalsIgnoreCase(strSelected) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
