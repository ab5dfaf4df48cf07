/*
 * Shows the expense category list in a ViewPager filled by ViewPagerAdapter1, with a back button,
 * a banner ad and a header that moves down on screens with a notch. onCreate binds the views and
 * the back click, then sets the pager adapter. onRestart finds the page-0 fragment by its pager
 * tag and has it reload. onResume stores the notch result from NotchScreenManager in the static
 * hasNotch before calling setInsetHeader, which reads that field.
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
import com.elvevo.estimatetracker.adapter.ViewPagerAdapter1;
import com.elvevo.estimatetracker.fragment.FragmeExpensebudgetCategorylist;

public class ListExpenseActivity extends FragmentActivity {

    private ViewPager viewPager;
    private LinearLayout ivBack;
    /**
     * Public and static, so all instances of this activity share one value. This class sets it
     * only in the onResume notch callback, and it holds Java's default false until then.
     */
    public static boolean hasNotch;
    RelativeLayout rl;
    AdView Adbanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because initControls and the pager lookup find their views in this
        // layout.
        setContentView(R.layout.activity_addincomeexpense);

        initControls();

        clickEvents();

        viewPager = findViewById(R.id.pager);
        ViewPagerAdapter1 pagerAdapter = new ViewPagerAdapter1(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        if (CommonData.categoryObject != null) {

            // The comparison ignores case, so "expense" or "EXPENSE" also selects page 0.
            if (CommonData.categoryObject.str_Cat_Type.equalsIgnoreCase("Expense")) {
                viewPager.setCurrentItem(0);
            }
        }
    }
    private void initControls() {
        rl = findViewById(R.id.rl);
        ivBack = findViewById(R.id.ivBack);

        Adbanner = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        Adbanner.loadAd(adRequest);
        Adbanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only a GONE banner is made VISIBLE; an INVISIBLE one stays as it is.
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
        return  getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        // Builds the tag from the pager's view id and the page index; for example, id 100 and
        // index 1 give "android:switcher:100:1". A fragment is found only if it was added under
        // exactly this tag.
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list when the screen returns from stopped. ViewPagerAdapter1 holds one
        // page, the FragmeExpensebudgetCategorylist at position 0.
        FragmeExpensebudgetCategorylist firstFragment = (FragmeExpensebudgetCategorylist)getActiveFragment(viewPager, 0);
        // Page 0 must already be attached under its tag when the activity restarts.
        firstFragment.getdatarefresh();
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
                    // setInsetHeader runs once for each notch rectangle. Each call sets the same
                    // params, so two cutouts give the same layout as one.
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
            // 24 dp is scaled by the screen density and the cast drops the fraction; for example,
            // 24 × 1.33 = 31.92 becomes 31 px.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, margin, 0, 0);
            rl.setLayoutParams(layoutParams);
        }
    }
}
