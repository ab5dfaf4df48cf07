/*
 * Shows a grid of icon drawable ids, each in a fresh ImageView whose size depends on the screen
 * height. Tapping an icon stores its id in the static AddIncomeExpenseActivity.categoryicon and
 * finishes the activity. The constructor's Context must be an Activity, because getView casts it
 * to one.
 */
package com.elvevo.estimatetracker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.elvevo.estimatetracker.estimatetrackers.AddIncomeExpenseActivity;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {


    private Context mContext;
ArrayList<Integer> arr_img;



    public ImageAdapter(Context c, ArrayList<Integer> arr_img) {
        mContext = c;
        this.arr_img=arr_img;

    }

    @Override
    public int getCount() {
        return arr_img.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_img.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, and convertView is not reused.
        ImageView imageView = new ImageView(mContext);

        Picasso.get().load(arr_img.get(position)).into(imageView);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w= size.x;
        int h=size.y;



        // Sizes are in pixels and depend only on the display height. For example, height 800 gives
        // 60x60, 1280 gives 90x90, and 1920 or more gives 150x150.
        if(h<=854)
        {
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
        }
        else if (h>=1920)
        {
            imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
        }

        else {
            imageView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen id is stored before finish() so it is set when this screen closes.
                AddIncomeExpenseActivity.categoryicon=arr_img.get(position);
                 ((Activity)mContext).finish() ;
            }
        });

        return imageView;
    }

}
