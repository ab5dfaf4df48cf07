/*
 * Each item is a date string of the form day/month/year. Its row shows that date, loads the day's
 * transactions from DatabaseHandler and adds one child view per transaction, with a net total. The
 * filter comes from the host activity's intent. A "type" of "Both" loads every transaction, and
 * any other value is passed on together with "strcat" to filter by type and category.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.custom.Transaction;
import com.elvevo.estimatetracker.estimatetrackers.DatabaseHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Search_adapter extends BaseAdapter {

	ArrayList<String> array_data;
	private LayoutInflater rowInflater, transactionInflater;
	private Activity activity;
	private int lastPosition = 0;
	private BigDecimal total_balance = new BigDecimal("0");
	/**
	 * Indexed by the month number minus one, so a month part of 3 gives "Mar".
	 */
	String[] arr_month = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July",
			"Aug", "Sep", "Oct", "Nov", "Dec" };
	DatabaseHandler dh;
	int i;

	public Search_adapter(Activity activity, ArrayList<String> array_data) {
		super();
		this.array_data = array_data;

		this.activity = activity;
	}

	@Override
	public int getCount() {
		return array_data.size();
	}

	@Override
	public String getItem(int position) {
		return array_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String date_str="";
		BigDecimal balance = new BigDecimal("0");
		 i=0;
		if (convertView == null) {
			holder = new ViewHolder();
			rowInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = rowInflater.inflate(R.layout.raw_transaction, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_date = convertView.findViewById(R.id.txt_date);
		holder.txt_total = convertView.findViewById(R.id.txt_total);
		holder.txt_header = convertView.findViewById(R.id.txt_header);

		holder.layoutt_Transaction = convertView.findViewById(R.id.layoutt_Transaction);
         holder.layout_header=convertView.findViewById(R.id.layout_header);
		holder. layout_header.setVisibility(View.GONE);
		// A recycled row still holds the previous date's transaction views, so they are cleared
		// before refilling.
		holder.layoutt_Transaction.removeAllViews();
		System.out.print("eeeeee "+array_data.get(position));
		// Splitting on "/" expects three parts with a numeric month from 1 to 12. A month part of
		// 3 renders as day-Mar, year.
		String[] result = array_data.get(position).split("/");
		date_str= result[0] + "-" + arr_month[Integer.parseInt(result[1])-1] + ", " + result[2];

		holder.txt_date.setText(date_str);

		dh = new DatabaseHandler(activity);

		ArrayList<Transaction> transactionDetail;
		// The header shows the type extra, and "Both" is relabelled "ALL".
		holder.txt_header.setText(activity.getIntent().getStringExtra("type"));

		if(activity.getIntent().getStringExtra("type").equalsIgnoreCase("Both"))
		{
			holder.txt_header.setText("ALL");
			transactionDetail = dh.Get_Transaction(array_data.get(position));

		}
		else {


			transactionDetail = dh.Get_TransactionWithtypes(
					array_data.get(position),
					activity.getIntent().getStringExtra("type"),
					activity.getIntent().getStringExtra("strcat"));


		}
		// A date with no matching transactions is dropped from the list, and notifyDataSetChanged
		// redraws without it.
		if(transactionDetail.size()==0)
		{
			array_data.remove(position);
			this.notifyDataSetChanged();
		}
		 i = 0;

		while (i < transactionDetail.size()) {
			transactionInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View v1 = transactionInflater.inflate(
					R.layout.add_transaction, holder.layoutt_Transaction, false);


			LinearLayout relative_main = v1
					.findViewById(R.id.layout_main);
			TextView txt_title = v1.findViewById(R.id.txt_title);
			// Each child view takes the transaction's id, so str_Id must parse as an int.
			v1.setId(Integer
					.parseInt(transactionDetail.get(i).str_Id));
			ImageView img_cat_icon=v1.findViewById(R.id.img_cat_icon);
			Picasso.get().load(transactionDetail.get(i).strcategory_icon).error(R.drawable.icon_1).into(img_cat_icon);
			 TextView txt_amount = v1
					.findViewById(R.id.txt_amount);
			 TextView txt_catname= v1
					 .findViewById(R.id.txt_catname);

			txt_title.setText(transactionDetail.get(i).str_Title);

			 // Commas are stripped and the amount is rounded up to two places toward positive
			 // infinity, so "1,234.561" becomes 1234.57.
			 BigDecimal bg = new BigDecimal(transactionDetail.get(i).str_Amount.replaceAll(",",""))
					 .setScale(2, RoundingMode.CEILING);
			DecimalFormat decfor = new DecimalFormat("#,###.##");



			 txt_catname.setText(transactionDetail.get(i).str_Category);
			 txt_amount.setText(decfor.format(Double.parseDouble(bg.toString())));
			// Income adds to the day's balance, and every other type subtracts. For example,
			// income 100.00 and an expense of 30.50 give 69.50.
			if (transactionDetail.get(i).str_Type.equalsIgnoreCase("Income")) {
				txt_amount.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));



				balance = balance.add(bg).setScale(2,
						RoundingMode.CEILING);
				total_balance=balance;
			} else {
				txt_amount.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
				balance = balance.subtract(bg).setScale(2,
						RoundingMode.CEILING);
				total_balance=balance;
			}



			holder.layoutt_Transaction.addView(v1);
			i++;
		}
		 // The total is shown without decimals and with the minus sign removed, so the sign shows
		 // only through colour. For example, -69.50 formats as "-70" and is displayed as "70" in
		 // the expense colour.
		 DecimalFormat decfor = new DecimalFormat("#,###");
		 if(balance.signum()>=0)
		 holder.txt_total.setTextColor(activity.getResources().getColor(R.color.netincome_text_color));
		 else
			 holder.txt_total.setTextColor(activity.getResources().getColor(R.color.expense_text_color));
		String str= decfor.format(balance);
		holder.txt_total.setText(str.replace("-",""));

		convertView.setTag(holder);

		return convertView;
	}
	/**
	 * Cached in the row's tag, and its views are refreshed on each bind.
	 */
	public static class ViewHolder {
		public TextView txt_date, txt_total,txt_header;
		public LinearLayout layoutt_Transaction,layout_header;
	}
}
