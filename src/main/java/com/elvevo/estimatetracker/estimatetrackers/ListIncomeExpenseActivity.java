/*
 * Shows two category lists in a ViewPager, with income at page 0 and expense at page 1, under a
 * back button, a banner ad and a header that is inset on notched screens. onCreate chooses the
 * starting page from the shared CommonData.categoryObject. onRestart fetches both pages by their
 * pager tags and has each reload. onResume sets the static hasNotch from the notch callback, and
 * setInsetHeader relies on it to push the header down.
 */
package com.elvevo.estimatetracker.estimatetrackers;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.adapter.ViewPagerAdapter;
import com.elvevo.estimatetracker.fragment.FragmeExpenseCategorylist;
import com.elvevo.estimatetracker.fragment.FragmeIncomeCategorylist;

public class ListIncomeExpenseActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayout ivBack;
    /**
     * Public and static, so one value is shared by every instance. This class sets it only in the
     * onResume callback, and it stays false until that callback runs.
     */
    public static  boolean hasNotch;
    RelativeLayout rl;
    AdView Adbanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addincomeexpense);
        initControls();


        clickEvents();

        viewPager = findViewById(R.id.pager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // "Income" in any case opens page 0. "Expense" or any other type opens page 1, and with no
        // category object the pager also opens on page 1.
        if (CommonData.categoryObject != null) {


            if (CommonData.categoryObject.str_Cat_Type.equalsIgnoreCase("Income")) {
                viewPager.setCurrentItem(0);
            }else {
                viewPager.setCurrentItem(1);
            }

        }else {

            viewPager.setCurrentItem(1);
        }

    }

    private void initControls() {
        ivBack = findViewById(R.id.ivBack);
        rl = findViewById(R.id.rl);

        Adbanner = findViewById(R.id.adView);

        // The banner request is made once for each onCreate. The listener below changes visibility
        // only after a successful load.
        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (Adbanner.getVisibility() == View.GONE)
                    Adbanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });

    }

    private void clickEvents() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }
    public Fragment getActiveFragment(ViewPager container, int position) {
        String name = makeFragmentName(container.getId(), position);
        // Returns null when nothing is registered under the tag built for this pager and position.
        return  getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        // For example, pager id 100 and index 1 give "android:switcher:100:1". The adapter must
        // add its fragments under this same pattern, or the lookups in onRestart find nothing.
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FragmeIncomeCategorylist firstFragment = (FragmeIncomeCategorylist)getActiveFragment(viewPager, 0);
        // Both pages must already be attached under their tags for the two casts and reload calls
        // to succeed.
        firstFragment.getdatarefresh();

        FragmeExpenseCategorylist secondFragment = (FragmeExpenseCategorylist)getActiveFragment(viewPager, 1);
        secondFragment.getdatarefresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // setInsetHeader is repeated once for each cutout rectangle. The params are
                    // the same on each pass, so the result does not depend on how many rectangles
                    // there are.
                    for (Rect rect : notchScreenInfo.notchRects) {

                        setInsetHeader();

                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    private void setInsetHeader() {
        if (hasNotch) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Converts 24 dp to pixels for this screen's density and truncates the result; for
            // example, density 2.75 gives exactly 66 px, while 1.33 gives 31.92, which becomes 31.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin, 0, 0);
            // Replaces rl's layout params as a whole, so any alignment rules from the layout file
            // are dropped and only the size and top margin remain.
            rl.setLayoutParams(layoutParams);
        }
    }
}
