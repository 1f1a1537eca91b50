/*
 * Plays one local video whose path arrives in the "VideoUri" extra, as ShowPost sends it, in a
 * CustomVideoView with standard media controls. onCreate sets up the toolbar and a banner ad,
 * which loads only when GetServices reports a network connection. It then calls FirstLoad to
 * attach the player and its listeners, so playback starts as soon as the video is prepared.
 */
package com.belviria.instadownloader.activities;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.controller.CustomVideoView;
import com.belviria.instadownloader.services.GetServices;

public class ViewVideo extends AppCompatActivity {
    public Toolbar toolbar;
    Context context;
    Activity activity;
    CustomVideoView videoData;
    Uri VideoPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video);
        context=this;
        activity=this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GetServices.ChangeToolbarFont(toolbar, activity);
        setTitle("Instagram Video");

        // The launching intent must carry extras with a "VideoUri" string; ShowPost passes the
        // file's absolute path.
        VideoPath = Uri.parse(getIntent().getExtras().getString("VideoUri"));
        if(VideoPath==null){finish();}
        else{
            adView=findViewById(R.id.adView);
            // Without a connection the ad view is hidden rather than left as an empty slot.
            if(GetServices.GetNetworkStatus(context))
            {AdRequest adRequest = new AdRequest.Builder().build();adView.loadAd(adRequest);}
            else
            {adView.setVisibility(View.GONE);}
            FirstLoad();
        }
    }
    AdView adView;

    public void FirstLoad() {
        videoData=findViewById(R.id.videoData);
        videoData.setMediaController(new MediaController(context));
        videoData.setVideoURI(VideoPath);
        videoData.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }
        });
        // Playback starts only from the prepared callback, once the player can actually play the
        // video.
        videoData.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoData.start();
            }
        });
        videoData.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false leaves the error to VideoView's own default handling.
                return false;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back key, closing the player.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
