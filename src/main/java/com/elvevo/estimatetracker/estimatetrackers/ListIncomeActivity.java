/*
 * Shows the income category list in a ViewPager filled by ViewPagerAdapter2, with a back button, a
 * banner ad and a header inset on notched screens. onCreate binds the views and the back click,
 * then sets the adapter and picks page 0 for an Income category in CommonData. onRestart looks up
 * the page-0 fragment by tag and asks it to reload. Each onResume queries NotchScreenManager; its
 * callback stores hasNotch and then calls setInsetHeader, which depends on that stored value.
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
import com.elvevo.estimatetracker.adapter.ViewPagerAdapter2;
import com.elvevo.estimatetracker.fragment.FragmeIncomesearchCategorylist;

public class ListIncomeActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayout ivBack;
    /**
     * This field is separate from the same-named fields in the other list activities. This class
     * writes it only in the onResume callback, so it is false before the first result.
     */
    public static boolean hasNotch;
    RelativeLayout rl;
    AdView Adbanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addincomeexpense);
        // Runs after setContentView because its view lookups need the inflated layout. It also
        // runs before clickEvents, which uses the ivBack set here.
        initControls();


        clickEvents();

        viewPager = findViewById(R.id.pager);
        ViewPagerAdapter2 pagerAdapter = new ViewPagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if (CommonData.categoryObject != null) {


            // Only a category of type Income, in any letter case, picks page 0. Any other type, or
            // no category at all, leaves the pager where it is.
            if (CommonData.categoryObject.str_Cat_Type.equalsIgnoreCase("Income")) {
                viewPager.setCurrentItem(0);
            }

        }

    }

    private void initControls() {
        rl = findViewById(R.id.rl);
        ivBack = findViewById(R.id.ivBack);
        Adbanner = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is sent once for each onCreate, and the listener below is attached after
        // loadAd is called.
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
                // A failed load changes nothing here, so the banner keeps whatever visibility it
                // had.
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
        // Returns null when the FragmentManager holds no fragment under the built tag.
        return  getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is reloaded on return from stopped. ViewPagerAdapter2 holds one page, the
        // FragmeIncomesearchCategorylist at position 0.
        FragmeIncomesearchCategorylist firstFragment = (FragmeIncomesearchCategorylist)getActiveFragment(viewPager, 0);
        // Depends on page 0 having been attached under its pager tag by the time the activity
        // restarts.
        firstFragment.getdatarefresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the notch query and the header inset are redone each time
        // the screen returns.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {

                        setInsetHeader();

                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }

                }
            }
        });
    }

    private void setInsetHeader() {
        if (hasNotch == true) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin, 0, 0);
            // The new params carry only the wrap-content size and the top margin, so they replace
            // any RelativeLayout rules rl had from the layout file.
            rl.setLayoutParams(layoutParams);
        }
    }
}
