/*
 * Shows a two-tab screen, "Images" and "Videos", where the tabs drive a ViewPager of fragments and
 * some tab selections trigger an interstitial ad. onCreate binds the views, loads a banner ad and
 * calls FirstLoad. FirstLoad builds the tabs with styled text views, colours them, attaches the
 * pager adapter and links the tab and page listeners both ways. The static TabPosition is shared
 * by the tab listener, SetTabColor and the final setCurrentItem. The static ShowAd counter is
 * reset in each onCreate and counts tab selections up to three.
 */
package com.belviria.instadownloader.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.fragments.FragmentImages;
import com.belviria.instadownloader.fragments.FragmentVideos;
import com.belviria.instadownloader.services.GetServices;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.btnBanner)
    Button btnBanner;
    /**
     * Static, so the last chosen tab outlives this instance: FirstLoad reopens that page and
     * SetTabColor highlights that tab.
     */
    public static int TabPosition = 0;
    public static int PostPosition = 0;

    CustomPagerAdapter adapter;
    Context context;
    /**
     * Counts tab selections toward the next interstitial. It cycles 0 to 3 and is reset to 0 at
     * the third selection.
     */
    public static int ShowAd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView so the @BindView fields resolve against the
        // inflated layout. FirstLoad dereferences tabLayout and viewPager at once.
        ButterKnife.bind(this);
        context = this;
        // Starts each new activity counting from zero, since the static value would otherwise
        // carry over from an earlier instance.
        ShowAd = 0;
        GetServices.BannerAD(context,findViewById(R.id.adView));
        FirstLoad();
    }

    public void FirstLoad() {
        tabLayout.addTab(tabLayout.newTab().setText("Images"));
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));

        // Each tab gets its own TextView as its custom view so the font, size and colour can be
        // set. SetTabColor later casts these views back to TextView, so this loop must run before
        // it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView textView = new TextView(context);
            textView.setText(tabLayout.getTabAt(i).getText());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            textView.setTypeface(GetServices.CustomFont(context));
            tabLayout.getTabAt(i).setCustomView(textView);
        }
        SetTabColor();

        // The page count equals the tab count, two here, which matches the two positions getItem
        // can build.
        adapter = new CustomPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the selected tab through this listener, and the tab listener below moves the
        // pager, which keeps both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabPosition = tab.getPosition();
                SetTabColor();
                viewPager.setCurrentItem(TabPosition);
                // Every third selection shows an ad. Selections 1, 2 and 3 raise the counter to 1,
                // 2 and 3, the third resets it to 0, and the next ad comes at the sixth selection.
                ShowAd++;
                if (ShowAd == 3) {
                    ShowAd = 0;
                    // The ad is shown one second later, and only if an interstitial exists and has
                    // finished loading. Otherwise that turn is skipped and counting starts again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GetServices.interstitialAd != null) {
                                if (GetServices.interstitialAd.isLoaded()) {
                                    GetServices.ShowInterstitialAd(context);
                                }
                            }

                        }
                    }, 1000);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Restores the page saved in the static TabPosition. On a first launch that value is 0,
        // the Images page.
        viewPager.setCurrentItem(TabPosition);
    }

    /**
     * Gives the tab at TabPosition full white and every other tab the lighter white. It relies on
     * each tab's custom view being a TextView.
     */
    public void SetTabColor() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) tabLayout.getTabAt(i).getCustomView();
            if (i == TabPosition) {
                tv.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            } else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.colorLightWhite));
            }
        }
    }

    /**
     * A new fragment is created each time the pager asks for a page. Any position other than 0 or
     * 1 yields null, so the count passed in must not exceed two.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        int tabCount;

        public CustomPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.tabCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentImages();
                case 1:
                    return new FragmentVideos();

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

    }


}
