/*
 * Shows the numbered icon drawables in a grid, with a cancel button that acts as Back.
 * onCreateView builds the list of resource ids and the adapter in initControls, then wires up
 * cancel in clickEvents, and onResume applies the 24dp notch inset to the header.
 */
package com.elvevo.estimatetracker.fragment;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.ImageAdapter;

import java.util.ArrayList;

public class FragmentImagCategory extends Fragment {

    LinearLayout layout_cancel;
    GridView grid_img;
    ArrayList<Integer> arr_images;
    /**
     * Static, so it is shared across instances of this class and set by the latest onResume.
     */
    public static boolean hasNotch;
    RelativeLayout rl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_grid,container,false);
        initControls(view);
        clickEvents();
        return view;
    }

    private void initControls(View view) {
        layout_cancel=view.findViewById(R.id.layout_cancel);
        rl=view.findViewById(R.id.rl);
        grid_img=view.findViewById(R.id.grid_img);

        arr_images=new ArrayList<>();
        // Resolves icon_1 through icon_123 by name, so i=7 looks up drawable "icon_7".
        // getIdentifier returns 0 for a name with no resource, and that 0 is still added, which
        // keeps 123 entries in order.
        for(int i=1;i<=123;i++){
            arr_images.add(getResources().getIdentifier("icon_"+i, "drawable",   getActivity().getPackageName()));
        }
        ImageAdapter objAdapter=new ImageAdapter(getActivity(),arr_images);
        grid_img.setAdapter(objAdapter);

    }

    private void clickEvents() {
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through the activity's back handling, so it leaves the grid the
                // same way the system Back button does.
                getActivity().onBackPressed();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        INotchScreen.NotchScreenCallback callback = new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch= notchScreenInfo.hasNotch;
                Log.i("hasNotch","Is this screen notch? " + notchScreenInfo.hasNotch);
                if(notchScreenInfo.hasNotch){
                    for (Rect rect : notchScreenInfo.notchRects) {
                        setInsetHeader();
                        Log.i("hasNotch","notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        };
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), callback);
    }
    private void setInsetHeader() {
        // This acts only when the notch callback reported a notch. The fresh params replace rl's
        // existing ones, with WRAP_CONTENT sizes and a 24dp top margin converted to pixels.
        if(hasNotch){
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            rl.setLayoutParams(params);
        }
    }
}
