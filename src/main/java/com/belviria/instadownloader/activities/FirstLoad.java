/*
 * Home screen activity: it syncs an auto-download switch with a stored flag and starts or stops
 * ClipboardMonitorService to match, fills a horizontal strip with today's saved posts, and routes
 * taps on tiles and drawer items to other screens, store pages or a permission request. onCreate
 * binds the views, runs FirstLoad() for the one-time wiring and records today as the last launch
 * date. onResume rebuilds the strip and a pager adapter over all saved files, and the static
 * PagerDialog later shows that pager. A back press first closes the drawer, may then show a
 * one-time rating dialog, and after that needs a second press within two seconds to exit.
 */
package com.belviria.instadownloader.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.controller.HorizontalListView;
import com.belviria.instadownloader.controller.SquareImageView;
import com.belviria.instadownloader.services.ClipboardMonitorService;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.SaveData;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the drawer's item listener and the click listener for every tappable home view, so
 * onClick is the single dispatch point for taps.
 */
public class FirstLoad extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.switchAutoDownload)
    Switch switchAutoDownload;
    @BindView(R.id.BindData)
    HorizontalListView BindData;
    @BindView(R.id.divStartInstagram)
    ImageView divStartInstagram;
    @BindView(R.id.divNewPost)
    LinearLayout divNewPost;
    @BindView(R.id.divSavedPost)
    LinearLayout divSavedPost;
    @BindView(R.id.divHelp)
    LinearLayout divHelp;
    @BindView(R.id.app1)
    LinearLayout app1;
    @BindView(R.id.app2)
    LinearLayout app2;
    @BindView(R.id.btnBanner)
    Button btnBanner;

    /**
     * Shared across instances; each PagerDialog call overwrites it with a new dialog.
     */
    public static Dialog dialog;
    /**
     * Every saved file, reloaded from GetServices on each onResume and handed to the pager
     * adapter.
     */
    public static ArrayList<File> AllPost;
    ListViewAdapter adapter;
    /**
     * Paths for the strip. Index 0 is never loaded as an image, because the adapter draws a fixed
     * drawable in that slot.
     */
    List<String> AllTodayPost;
    /**
     * Built in GetTodayPost, so it is null until the first onResume; PagerDialog reads it from
     * here.
     */
    CustomPagerAdapter pagerAdapter;
    /**
     * Lets the rating check in onBackPressed run at most once per onCreate: it is set to true
     * there and cleared on the first back press that passes the date check. Being static, the
     * value is shared by every FirstLoad instance.
     */
    static boolean IsFirstTime = true;

    Activity activity;
    Context context;
    ActionBarDrawerToggle toggle;
    public Menu nav_Menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_load);
        ButterKnife.bind(this);
        context = FirstLoad.this;
        activity = FirstLoad.this;
        IsFirstTime = true;

        AdView adView = findViewById(R.id.adView);
        GetServices.BannerAD(context, adView);

        // Must come after ButterKnife.bind, because it dereferences the bound views, and only
        // toolbar and navigationView are null-checked.
        FirstLoad();

        //Store last launch date
        SaveData.setLastLaunchDate(context, GetServices.GetTodayDate("dd/MM/yyyy", ""));
    }


    /**
     * Applies the stored auto-download choice to both the switch and the service, wires the drawer
     * toggle, and registers this activity as click listener on each tappable view.
     */
    public void FirstLoad() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle("");
        }

        // The stored flag overrides whatever state the switch had. The service is started or
        // stopped only when its running state differs from the flag, and a toast reports the state
        // on every launch.
        if (SaveData.getIsAutoDownload(context)) {
            switchAutoDownload.setChecked(true);

            if (!isMyServiceRunning(ClipboardMonitorService.class))
                startService(new Intent(context, ClipboardMonitorService.class));
            GetServices.ShowToast(context, "'Copy Link' service is start");
        } else {
            switchAutoDownload.setChecked(false);

            if (isMyServiceRunning(ClipboardMonitorService.class))
                stopService(new Intent(context, ClipboardMonitorService.class));
            GetServices.ShowToast(context, "'Copy Link' service is stop");
        }

        // Both drawer callbacks hide the soft keyboard using the drawer's window token, so an open
        // keyboard is dismissed whenever the drawer opens or closes.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager imm = (InputMethodManager) FirstLoad.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                InputMethodManager imm = (InputMethodManager) FirstLoad.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            }
        };
        drawer.addDrawerListener(toggle);
        // Tints the drawer toggle icon white; syncState then sets the icon's initial state from
        // whether the drawer is open.
        toggle.getDrawerArrowDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        toggle.syncState();

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            // Assumes a header view exists at index 0; without one, headerView is null and the
            // findViewById call below fails.
            View headerView = navigationView.getHeaderView(0);
            nav_Menu = navigationView.getMenu();

            TextView lblAppName = headerView.findViewById(R.id.lblAppName);
            lblAppName.setTypeface(GetServices.CustomFont(context));
            // Passing null removes the default tint, so menu icons keep their own colours.
            navigationView.setItemIconTintList(null);
        }

        switchAutoDownload.setOnClickListener(this);
        app1.setOnClickListener(this);
        app2.setOnClickListener(this);
        divStartInstagram.setOnClickListener(this);
        divNewPost.setOnClickListener(this);
        divSavedPost.setOnClickListener(this);
        divHelp.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding here rather than in onCreate picks up posts saved while another screen was in
        // front.
        GetTodayPost();
    }

    /**
     * Replaces both the strip's adapter and the pager adapter with fresh ones built from current
     * storage, and sets the strip's item click handler again.
     */
    public void GetTodayPost() {
        AllTodayPost = GetServices.GetTodayPost(context);

        adapter = new ListViewAdapter(AllTodayPost, context);
        BindData.setAdapter(adapter);
        BindData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                view.startAnimation(GetServices.ButtonPress(context));

                // Tile 0 is the fixed image and opens the download screen; any other tile opens
                // the saved-posts screen at that post. Example: tapping tile 3 sets PostPosition
                // to 2, and sets TabPosition to 1 if that path ends in .mp4, otherwise 0.
                if (position == 0) {
                    // Goes through onClick, so the permission check and the interstitial ad apply
                    // here as well.
                    onClick(divNewPost);
                } else {
                    MainActivity.PostPosition = position - 1;
                    if (AllTodayPost.get(position).endsWith(".mp4"))
                        MainActivity.TabPosition = 1;
                    else
                        MainActivity.TabPosition = 0;

                    onClick(divSavedPost);
                }
            }
        });


        // The pager covers the full saved list, not only today's posts.
        AllPost = GetServices.GetSavedImages(context);

        pagerAdapter = new CustomPagerAdapter(context, AllPost);
    }

    /**
     * Compares the given class's fully qualified name with the component class name of each
     * running service, returning true on the first match and false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order. The two app links, help and the switch work without permissions
     * and return early. The remaining three tiles need GetServices.IsPermissionsAllowed; without
     * it a permission request is made and nothing opens.
     */
    @Override
    public void onClick(View v) {
        // The press animation plays on every view, including the switch and views passed in from
        // the drawer or the strip.
        v.startAnimation(GetServices.ButtonPress(context));

        if (v == app1) {
            GetServices.GoToApp(context, "com.example.status.downloader");
            return;
        } else if (v == app2) {
            GetServices.GoToApp(context, "com.example.puzzle.endless.plus");
            return;
        }

        if (v == divHelp) {
            // This activity is finished before HintActivity starts. HintActivity's finish button
            // then starts a new FirstLoad, which runs onCreate again.
            finish();
            GetServices.NewIntent(context, HintActivity.class);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }

        // The Switch has already toggled by the time the click listener runs, so isChecked is the
        // new state. The choice is saved first so the next FirstLoad() applies it.
        if (v == switchAutoDownload) {
            if (switchAutoDownload.isChecked()) {
                SaveData.setIsAutoDownload(context, true);

                switchAutoDownload.setChecked(true);
                if (!isMyServiceRunning(ClipboardMonitorService.class)) {
                    startService(new Intent(context, ClipboardMonitorService.class));
                }

                GetServices.ShowToast(context, "'Copy Link' service is start");
            } else {
                SaveData.setIsAutoDownload(context, false);

                switchAutoDownload.setChecked(false);
                if (isMyServiceRunning(ClipboardMonitorService.class))
                    stopService(new Intent(context, ClipboardMonitorService.class));

                GetServices.ShowToast(context, "'Copy Link' service is stop");
            }
            return;
        }

        if (GetServices.IsPermissionsAllowed(context)) {
            if (v == divStartInstagram)
                GetServices.OpenInstagram(context);
            // New-post and saved-post set the slide transition and then show an interstitial ad.
            if (v == divNewPost) {
                GetServices.NewIntent(context, PostDownload.class);
                overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                GetServices.ShowInterstitialAd(context);
            }
            if (v == divSavedPost) {
                GetServices.NewIntent(context, MainActivity.class);
                overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                GetServices.ShowInterstitialAd(context);
            }
        } else {
            GetServices.RequestPermission(activity);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Keeps the soft keyboard hidden for this window whichever item is chosen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Four items pass the bound view to onClick, so they share its behaviour, press animation
        // included. Any other id falls through and only closes the drawer.
        switch (menuItem.getItemId()) {
            case R.id.menuMoreApp:
                GetServices.MoreApp(context);
                break;
            case R.id.menuHowToUse:
                onClick(divHelp);
                break;
            case R.id.menuApp1:
                onClick(app1);
                break;
            case R.id.menuApp2:
                onClick(app2);
                break;
            case R.id.menuShareApp:
                GetServices.ShareMyApp(context);
                break;
            case R.id.menuRateUs:
                GetServices.RatingMyApp(context);
                break;
        }

        drawer.closeDrawers();
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back runs in three stages. An open drawer is closed. The first press after onCreate on
        // the stored launch day may show the rating dialog. Otherwise two presses within 2000 ms
        // are needed to exit.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers();
            return;
        }

        String LastLaunchDate = SaveData.getLastLaunchDate(context);

        // The comparison matches only when SaveData holds the same dd/MM/yyyy text that
        // GetTodayDate wrote in onCreate.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String TodayDate = sdf.format(new Date());
        // IsFirstTime is cleared even when the stored first-open flag is false, so this check runs
        // at most once per onCreate.
        if (LastLaunchDate.equals(TodayDate) && IsFirstTime) {
            IsFirstTime = false;
            if (SaveData.getFirstTimeOpen(context)) {
                LovelyStandardDialog rate_dialog = new LovelyStandardDialog(FirstLoad.this);
                // Not cancelable, so it closes only through one of its three buttons. The negative
                // button has no listener and stores nothing.
                rate_dialog
                        .setCancelable(false)
                        .setTopColorRes(R.color.colorAccent)
                        .setButtonsColorRes(R.color.colorPrimaryDark)
                        .setIcon(R.mipmap.ic_star)
                        .setTitle(getString(R.string.rate_title) + " " + getString(R.string.app_name))
                        .setMessage(getString(R.string.rate_message))
                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the flag before opening the store listing keeps the
                                // dialog from appearing on later launches.
                                SaveData.setFirstTimeOpen(context, false);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setNeutralButton("Later", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores tomorrow's date in the same pattern as the last launch
                                // date, so the comparison with today's date fails until onCreate
                                // writes today's date again.
                                SaveData.setLastLaunchDate(context, GetServices.DayIncrement("dd/MM/yyyy", "", 1));
                            }
                        })
                        .show();
                // Returns so that this press neither exits nor sets the double-press flag.
                return;
            }
        }

        // Example: a press at 0 ms sets the flag and shows the snackbar, and another at 1500 ms
        // exits. If the second press comes at 2500 ms, the flag has already been reset, so it only
        // shows the snackbar again.
        if (doubleBackToExitPressedOnce) {
            finish();
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;

        Snacky.builder().setActivty(this).setText("Click again to exit").success().show();

        // A no-argument Handler uses the looper of the thread creating it, here the UI thread, so
        // the reset runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Set by the first back press and cleared 2000 ms later by the posted runnable.
     */
    boolean doubleBackToExitPressedOnce = false;


    /**
     * Feeds the horizontal strip. Position 0 always shows a fixed drawable, and every other
     * position loads the path at that index; each image is circle-cropped.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context AdapterContext;
        List<String> AdapterList;

        /**
         * Last position bound, used only to choose the entry animation direction. Starting at -1
         * makes the first bound view count as moving forward.
         */
        int lastPosition = -1;

        public ListViewAdapter(List<String> list, Context context) {
            this.AdapterContext = context;
            this.AdapterList = list;
        }

        @Override
        public int getCount() {
            return this.AdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return AdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "ViewHolder", "UseCompatLoadingForDrawables"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused. Inflating with a null parent drops the layout params of
            // the cell's root.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) AdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.today_post_cell, null);
            }

            SquareImageView imgTodayPost = convertView.findViewById(R.id.imgTodayPost);

            Object ImageSource;
            // List index 0 is never loaded; its slot shows the saved_post drawable, which the
            // click handler treats as the new-post tile.
            if (position == 0)
                ImageSource = R.drawable.saved_post;
            else
                ImageSource = AdapterList.get(position);

            // Glide loads asynchronously into the view, showing the round placeholder meanwhile
            // and the launcher icon if loading fails.
            Glide.with(AdapterContext)
                    .load(ImageSource)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .circleCrop()
                            .placeholder(R.drawable.round)
                            .error(R.mipmap.ic_launcher_round))
                    .into(imgTodayPost);

            // Example: binding 4 after 3 plays up_from_bottom, and binding 2 after that plays
            // down_from_top. The animation runs on every bind, recycled views included.
            Animation animation = AnimationUtils.loadAnimation(AdapterContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;

            return convertView;
        }
    }

    /**
     * Pages through every saved file for the dialog built by PagerDialog. Each page is a freshly
     * inflated view that serves as both the page and its key.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context AdapterContext;
        ArrayList<File> AdapterList;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context, ArrayList<File> ImageList) {
            this.AdapterContext = context;
            this.AdapterList = ImageList;
            mLayoutInflater = (LayoutInflater) AdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AdapterList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // destroyItem casts the page back, so show_images_cell's root must be a RelativeLayout.
            return view == object;
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added to the container explicitly, because
            // a PagerAdapter must add its own page view.
            View itemView = mLayoutInflater.inflate(R.layout.show_images_cell, container, false);
            ImageView imgData = itemView.findViewById(R.id.imgData);
            ImageView imgVideoData = itemView.findViewById(R.id.imgVideoData);

            Object ImageSource = AdapterList.get(position);

            // Paths ending in mp4 show the video overlay icon; any other path hides it.
            if (AdapterList.get(position).getAbsolutePath().endsWith("mp4"))
                imgVideoData.setVisibility(View.VISIBLE);
            else
                imgVideoData.setVisibility(View.GONE);

            Glide.with(AdapterContext)
                    .load(ImageSource)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.loading)
                            .centerCrop())
                    .into(imgData);

            container.addView(itemView);

            // The view itself is the key that the pager hands back to isViewFromObject and
            // destroyItem.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }


    /**
     * Replaces the shared static dialog on every call. Touching outside the dialog dismisses it.
     * The context is the FirstLoad it shows over, whose saved images the pager pages through.
     */
    public static void PagerDialog(final Context context) {
        dialog = new Dialog(context, R.style.Theme_Close_CustomDialog);
        dialog.setContentView(R.layout.pager);
        ((ViewPager) dialog.findViewById(R.id.pager)).setAdapter(((FirstLoad) context).pagerAdapter);

        dialog.setCanceledOnTouchOutside(true);
        // Set after setContentView so the pager's window fills the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }
}
