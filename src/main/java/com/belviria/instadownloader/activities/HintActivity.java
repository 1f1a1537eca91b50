/*
 * Intro screen with three swipeable hint pages, a dot indicator, and a finish button that appears
 * on the last page. On create it sets the stored active flag to true, draws the dots for page 0,
 * and attaches an adapter that builds one HintFragment per page with that page's index as an
 * argument. Page changes redraw the dots. Finishing clears the flag, shows an interstitial ad,
 * closes this screen and starts FirstLoad.
 */
package com.belviria.instadownloader.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.fragments.HintFragment;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.SaveData;

import java.util.ArrayList;

public class HintActivity extends AppCompatActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.divIndicator)
    LinearLayout divIndicator;
    @BindView(R.id.fabFinish)
    FloatingActionButton fabFinish;

    CustomPagerAdapter adapter;
    Context context;
    ArrayList<String> slider_image_list;
    /**
     * Rebuilt on every page change, one bullet per page.
     */
    private TextView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_activity);
        ButterKnife.bind(this);
        context = HintActivity.this;

        SaveData.setIsActive(context, true);

        // Runs before the adapter is attached, so the first page's dot is highlighted before any
        // page-change event.
        addBottomDots(0);

        adapter = new CustomPagerAdapter(getSupportFragmentManager(), context);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the page at the left edge, so the button shows only while
                // page 2, the last, is leftmost. Dragging from page 2 back toward page 1 reports 1
                // and hides it.
                if (position == 2)
                    fabFinish.setVisibility(View.VISIBLE);
                else
                    fabFinish.setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fabFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flag before leaving, undoing the true set in onCreate.
                SaveData.setIsActive(context, false);
                GetServices.ShowInterstitialAd(context);

                finish();
                GetServices.NewIntent(context, FirstLoad.class);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Replaces all indicator children with three grey bullets, then turns the bullet at
     * currentPage white. Example: page 1 gives grey, white, grey. currentPage must be 0 to 2, or
     * the array access throws.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[3];

        divIndicator.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(context, R.color.colorDarkGrey));
            divIndicator.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    public class CustomPagerAdapter extends FragmentPagerAdapter {
        protected Context mContext;

        public CustomPagerAdapter(@NonNull FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment and stores its page index under the key "position".
            Fragment fragment = new HintFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three dots and the page-2 check for the finish button.
            return 3;
        }
    }

}
