/*
 * Shows saved media files in a swipeable pager, opened at a chosen index, with a dot indicator and
 * a row of share buttons. Callers fill the static AllPost and SelectedPosition before starting it.
 * onCreate binds the views, loads a banner ad and calls FirstLoad, which builds the adapter and
 * listeners. Scrolling updates SelectedFile, which each share button passes to GetServices. Every
 * third share click, and every third page tap, shows an interstitial ad, and tapping a page opens
 * a video in ViewVideo or a photo in a full-screen popup.
 */
package com.belviria.instadownloader.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.PhotoFullPopupWindow;

import java.io.File;
import java.util.ArrayList;

public class ShowPost extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    CustomPagerAdapter adapter;
    Context context;
    /**
     * The file the share buttons act on; set from AllPost when the screen loads and again on each
     * onPageScrolled call.
     */
    File SelectedFile;
    @BindView(R.id.divIndicator)
    LinearLayout divIndicator;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    private TextView[] dots;
    /**
     * Static hand-off from the starting screen: AllPost must be non-empty and SelectedPosition a
     * valid index into it before onCreate, or FirstLoad's get call throws.
     */
    public static ArrayList<File> AllPost;
    public static int SelectedPosition;
    /**
     * Interstitial pacing counters: ButtonClick counts share clicks and AdClick counts page taps;
     * each goes back to zero when it reaches 3.
     */
    public int ButtonClick=0,AdClick=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_images);
        ButterKnife.bind(this);
        context=this;
        ButtonClick=0;AdClick=0;
        AdView adView=findViewById(R.id.adView);
        GetServices.BannerAD(context,adView);
        FirstLoad();
    }

    /**
     * Needs the bound toolbar, viewPager and divIndicator, so it must run after ButterKnife.bind.
     */
    public void FirstLoad(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addBottomDots(SelectedPosition);
        adapter=new CustomPagerAdapter(context,AllPost);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(SelectedPosition);
        // Seeds SelectedFile because no scroll callback has fired yet, so a share tap right after
        // opening still has a file.
        SelectedFile=AllPost.get(SelectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the index of the first page currently displayed, so once a
                // scroll settles this equals the shown page.
                SelectedFile=AllPost.get(position);
            }
            @Override
            public void onPageSelected(int position) {
                // Redraws the whole indicator so only the newly selected page's dot is white.
                addBottomDots(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All eight share icons go to onClick, which tells them apart by comparing the clicked
        // view.
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgFBMessenger).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgTwitter).setOnClickListener(this);
        findViewById(R.id.imgGooglePlus).setOnClickListener(this);
        findViewById(R.id.imgHike).setOnClickListener(this);
        findViewById(R.id.imgShareOther).setOnClickListener(this);
    }


    private void addBottomDots(int position) {
        // Rebuilds everything on each call: it clears the container and adds one grey bullet per
        // file. With 5 files and position 2 this gives five grey dots, then the third turns white.
        dots = new TextView[AllPost.size()];
        divIndicator.removeAllViews();
        for (int i=0; i<dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(context,R.color.colorDarkGrey));
            divIndicator.addView(dots[i]);
        }
        // Skips highlighting for an empty list; otherwise position must be below AllPost.size().
        if (dots.length > 0) {
            dots[position].setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
        }
    }

    @Override
    public void onClick(View v) {
        // For every target, a ".mp4" in the file name tells GetServices to share it as a video
        // rather than an image.
        Uri uri=Uri.fromFile(SelectedFile);
        // Each test compares v with a fresh findViewById lookup; the ids differ, so at most one
        // share call runs per click.
        if(v==findViewById(R.id.imgWhatsApp)){GetServices.shareOnWhatsApp(context,uri,SelectedFile,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgFacebook)){GetServices.shareOnFacebook(context,uri,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgFBMessenger)){GetServices.shareOnFBMessenger(context,uri,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgInstagram)){GetServices.shareOnInstagram(context,uri,SelectedFile,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgTwitter)){GetServices.shareOnTwitter(context,uri,SelectedFile,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgGooglePlus)){GetServices.shareOnGooglePlus(context,uri,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgHike)){GetServices.shareOnHike(context,uri,SelectedFile.getName().contains(".mp4"));}
        if(v==findViewById(R.id.imgShareOther)){GetServices.shareOthers(context,uri,SelectedFile,SelectedFile.getName().contains(".mp4"));}

        // Counted for any click: the first and second do nothing, and the third shows an
        // interstitial and resets the count to 0.
        ButtonClick++;
        if(ButtonClick==3) {
            ButtonClick=0;
            GetServices.ShowInterstitialAd(context);
        }
    }

    /**
     * An inner class, so the page tap handler can reach the activity's context, AdClick and
     * overridePendingTransition.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        Context AdapterContext;
        LayoutInflater mLayoutInflater;
        ArrayList<File> AdapterList;

        public CustomPagerAdapter(Context c,ArrayList<File> AllData) {
            AdapterContext = c;
            // Stores the list reference itself, so getCount and each page read AllPost directly.
            AdapterList=AllData;
            mLayoutInflater = (LayoutInflater) AdapterContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AdapterList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // destroyItem's cast requires every page root in show_images_cell to be a
            // RelativeLayout.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added to the container below, so the returned
            // view is the object isViewFromObject compares.
            View itemView = mLayoutInflater.inflate(R.layout.show_images_cell, container, false);
            ImageView imgData = itemView.findViewById(R.id.imgData);
            ImageView imgVideoData=itemView.findViewById(R.id.imgVideoData);
            // Shows the video marker when "mp4" appears anywhere in the full path; sharing instead
            // tests the file name for ".mp4".
            if (AdapterList.get(position).getAbsolutePath().contains("mp4")) {imgVideoData.setVisibility(View.VISIBLE);} else {imgVideoData.setVisibility(View.GONE);}
            // Glide loads the file into imgData with centre crop, the loading drawable as
            // placeholder and automatic disk caching.
            Glide.with(AdapterContext).load(AdapterList.get(position)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.loading).centerCrop()).into(imgData);
            imgData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Videos go to ViewVideo with the absolute path under the "VideoUri" key,
                    // which ViewVideo reads back; anything else opens in PhotoFullPopupWindow.
                    if (AdapterList.get(position).getAbsolutePath().contains("mp4")) {
                        Bundle b = new Bundle();
                        b.putString("VideoUri", AdapterList.get(position).getAbsolutePath());
                        GetServices.NewIntentWithBundle(context, ViewVideo.class, b);
                        overridePendingTransition(R.anim.animation_one,R.anim.animation_two);
                    }
                    else{new PhotoFullPopupWindow(context, R.layout.popup_photo_full, v, AdapterList.get(position).getAbsolutePath(), null);}
                    // One counter is shared across all pages, so the third tap on any pages shows
                    // an interstitial.
                    AdClick++;
                    if(AdClick==3) {
                        AdClick=0;
                        GetServices.ShowInterstitialAd(context);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back key, closing this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
