/*
 * Shows a swipeable gallery of the media items in the static AllMultipleImage list, opened at
 * SelectedPosition, and lets the user save, share or repost the visible item. The page listener
 * keeps SelectedFile, IsVideo and the button labels matched to the visible page, and counts swipes
 * toward an interstitial. onClick derives a file name from the item's URL, then either uses a file
 * already saved under that name or starts DownloadImage or DownloadVideo. The static flags IsShare
 * and IsRePost carry the chosen action into each task's onPostExecute, which shares, reposts or
 * announces the download. DownloadedFile and FileUri hold the result.
 */
package com.belviria.instadownloader.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.fragments.FragmentImages;
import com.belviria.instadownloader.model.Edge;
import com.belviria.instadownloader.model.Node;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.PhotoFullPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public class MultiplePost extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fabSave)
    FloatingActionButton fabSave;
    @BindView(R.id.lblSave)
    TextView lblSave;
    @BindView(R.id.lblRePost)
    TextView lblRePost;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.fabRePost)
    FloatingActionButton fabRePost;

    @BindView(R.id.btnBanner)
    Button btnBanner;
    /**
     * The caller must fill this list and set SelectedPosition before starting the activity.
     * FirstLoad indexes the list at once, so a null or empty list, or an out-of-range position,
     * throws.
     */
    public static List<Edge> AllMultipleImage;
    public static int SelectedPosition = 0;
    Context context;
    Activity activity;
    /**
     * The item currently on screen. onClick and both download tasks read their URL from it, so it
     * must be set before any button works.
     */
    public static Node SelectedFile;

    CustomPagerAdapter adapter;

    /**
     * Decides which URL is used, video or display image, and which download task runs.
     */
    public static boolean IsVideo = false;

    public static boolean IsRePost = false;

    /**
     * Counts page changes toward the next interstitial and is reset to 0 in each onCreate.
     */
    public static int AdCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_post);
        ButterKnife.bind(this);
        context = this;
        activity = this;
        AdCount = 0;
        GetServices.BannerAD(context, findViewById(R.id.adView));
        // These static flags survive from an earlier visit, so they are cleared before any tap can
        // start a download that reads them.
        IsRePost = false;
        IsDownloaded = false;
        IsShare = false;
        FirstLoad();
    }

    public void FirstLoad() {
        fabSave.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabRePost.setOnClickListener(this);
        adapter = new CustomPagerAdapter(context, AllMultipleImage);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(SelectedPosition);
        // Set directly because the page listener is attached only after setCurrentItem, so
        // onPageSelected does not run for the opening page.
        SelectedFile = AllMultipleImage.get(SelectedPosition).getNode();
        if (SelectedFile.getIsVideo()) {
            IsVideo = true;
            lblSave.setText("Save Video");
            lblRePost.setText("RePost Video");
        } else {
            IsVideo = false;
            lblSave.setText("Save Image");
            lblRePost.setText("RePost Image");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SelectedFile = AllMultipleImage.get(position).getNode();
                if (SelectedFile.getIsVideo()) {
                    IsVideo = true;
                    lblSave.setText("Save Video");
                    lblRePost.setText("RePost Video");
                } else {
                    IsVideo = false;
                    lblSave.setText("Save Image");
                    lblRePost.setText("RePost Image");
                }
                // Every fourth page change shows the interstitial if one is loaded: after swipes
                // 4, 8, 12 and so on. A swipe that hits 4 while no ad is ready still resets the
                // count.
                AdCount++;
                if (AdCount == 4) {
                    AdCount = 0;
                    if (GetServices.interstitialAd != null) {
                        if (GetServices.interstitialAd.isLoaded()) {
                            GetServices.ShowInterstitialAd(context);
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * True when a share was asked for but no saved file existed, so the download's onPostExecute
     * shares the new file instead of announcing it.
     */
    public static boolean IsShare = false;

    @Override
    public void onClick(View v) {
        // Without permission no URL is read and no task starts. The permission is requested
        // instead, and the user has to tap again afterwards.
        if (GetServices.IsPermissionsAllowed(context)) {
            String UrlPath = "";
            if (IsVideo) {
                UrlPath = SelectedFile.getVideoUrl();
            } else {
                UrlPath = SelectedFile.getDisplayUrl();
            }
            String FileName;
            try {
                // The name is the last path segment without its query, as the downloads name it, e.g.
                // ".../v/clip.mp4?x=1" gives "clip.mp4".
                FileName = UrlPath.substring(UrlPath.lastIndexOf('/') + 1);
                if (FileName.contains("?")) FileName = FileName.substring(0, FileName.indexOf("?"));
            } catch (Exception e) {
                // The fallback keeps the whole last segment, query included.
                FileName = UrlPath.substring(UrlPath.lastIndexOf('/') + 1);
            }

            if (v == fabSave) {
                // The existence check goes by file name only. An earlier save of another item with
                // the same name counts as already downloaded.
                if (GetServices.FileExists(context, FileName)) {
                    String Msg = "";
                    if (IsVideo) {
                        Msg = "Video already downloaded";
                    } else {
                        Msg = "Image already downloaded";
                    }
                    GetServices.ShowToast(context, Msg);
                } else {
                    if (IsVideo) {
                        new DownloadVideo().execute();
                    } else {
                        new DownloadImage().execute();
                    }
                }
            }

            if (v == fabShare) {
                // When the file already exists it is shared at once. Otherwise IsShare stays true
                // so the download task shares the file when it finishes.
                IsShare = !GetServices.FileExists(context, FileName);
                File file;
                if (!IsShare) {
                    file = GetServices.GetFile(context, FileName);
                    Uri uri = Uri.fromFile(file);
                    GetServices.shareOthers(context, uri, file, IsVideo);
                } else {
                    if (IsVideo) {
                        new DownloadVideo().execute();
                    } else {
                        new DownloadImage().execute();
                    }
                }
            }

            if (v == fabRePost) {
                // Works like share, except an existing file is also kept in DownloadedFile before
                // it is handed to shareOnInstagram.
                IsRePost = !GetServices.FileExists(context, FileName);
                if (!IsRePost) {
                    DownloadedFile = GetServices.GetFile(context, FileName);
                    Uri uri = Uri.fromFile(DownloadedFile);
                    GetServices.shareOnInstagram(context, uri, DownloadedFile, IsVideo);
                } else {
                    if (IsVideo) {
                        new DownloadVideo().execute();
                    } else {
                        new DownloadImage().execute();
                    }
                }
            }

        } else {
            GetServices.RequestPermission(activity);
        }


    }

    public static Uri FileUri;

    /**
     * Posts a notification with the default sound that clears when tapped. It always uses the id
     * 10255, so each new notification replaces the previous one.
     */
    public static void CreateNotification(Context context, String Title, String Message) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(Title)
                        .setContentText(Message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10255, notificationBuilder.build());

        // Runs only while IsRePost is still set. The flag is cleared first so the file behind
        // FileUri is handed to shareOnInstagram once, and only if it exists on disk.
        if (IsRePost) {
            IsRePost = false;
            DownloadedFile = new File(FileUri.getPath());
            if (DownloadedFile.exists()) {
                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, true);
            }
        }
    }

    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread,
     * which AsyncTask runs after the background step ends.
     */
    public static boolean IsDownloaded = false;


    /**
     * Downloads the selected image, decodes it into a Bitmap and re-encodes it into the app
     * folder. A save, share or repost then follows, chosen by the static flags.
     */
    public class DownloadImage extends AsyncTask<String, String, String> {

        String downloadFileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown here and hidden at the end of onPostExecute on every path,
            // success or failure.
            GetServices.showProgressDialog(context);
            String path = SelectedFile.getDisplayUrl();

            try {
                downloadFileName = GetServices.GetMyFilePath(path);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (path.contains("?")) {
                downloadFileName = path.substring(0, path.indexOf("?"));
                downloadFileName = downloadFileName.substring(downloadFileName.lastIndexOf("/") + 1);
            } else {
                downloadFileName = path.substring(path.lastIndexOf("/") + 1);
            }
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(SelectedFile.getDisplayUrl());
                HttpURLConnection connection =
                        (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // The whole image is decoded into memory. decodeStream returns null for data it
                // cannot decode, so compress below then throws and the catch marks the download
                // failed.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();

                // The file goes to a folder named after the app string at the root of external
                // storage, the same folder DownloadVideo writes to.
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + getString(R.string.app_name)
                        + File.separator+downloadFileName);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // The extension is the last five characters for names ending in "jpeg" and the
                // last four otherwise: "a.jpeg" gives ".jpeg" and "b.png" gives ".png". A name
                // shorter than that throws, which counts as a failure.
                String format = "";
                if (downloadFileName.endsWith("jpeg")) {
                    format = downloadFileName.substring(downloadFileName.length() - 5);
                } else {
                    format = downloadFileName.substring(downloadFileName.length() - 4);
                }

                OutputStream fos = new FileOutputStream(file);
                Bitmap.CompressFormat compressFormat;
                // Only names whose extension holds "png" are written as PNG. Every other extension
                // is re-encoded as JPEG at quality 90, and Android ignores the quality value for
                // PNG.
                if (format.contains("png")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                }
                myBitmap.compress(compressFormat, 90, fos);
                fos.close();

                DownloadedFile = file;
                IsDownloaded = true;
            } catch (Exception e) {
                IsDownloaded = false;
                DownloadedFile = null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            // On success exactly one of three actions runs, checked in order: share, repost, or a
            // plain save with a toast and a notification.
            if (IsDownloaded) {
                IsDownloaded = false;
                // FileUri is stored statically so the delayed repost below and CreateNotification
                // can reach the new file.
                FileUri = Uri.fromFile(DownloadedFile);
                if (IsShare) {
                    IsShare = false;
                    GetServices.shareOthers(context, Uri.fromFile(DownloadedFile),
                            DownloadedFile, IsVideo);

                } else if (IsRePost) {
                    IsRePost = false;
                    if (IsVideo) {
                        // The repost waits 100 ms, so it runs after onPostExecute has returned and
                        // the progress dialog has been hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, true);
                            }
                        }, 100);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, false);
                            }
                        }, 100);
                    }

                } else {
                    GetServices.ShowToast(context, "Image Download Successfully");
                    CreateNotification(context, "Image Download Successfully",
                            downloadFileName);
                }
                // Raised after any successful image save, share or repost.
                FragmentImages.IsNewDownload = true;
            } else {
                // The failure toast appears one second later, after the dialog has closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetServices.ShowToast(context, "Oops!! Please try after some time");
                    }
                }, 1000);
            }
            GetServices.hideProgressDialog();
        }

    }

    /**
     * Streams the selected video's bytes straight to a file without decoding them. The follow-up
     * action after success matches DownloadImage's.
     */
    public class DownloadVideo extends AsyncTask<Void, Void, Void> {
        File appFolder = null;
        File outputFile = null;
        String downloadFileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GetServices.showProgressDialog(context);
            String path = SelectedFile.getVideoUrl();

            try {
                downloadFileName = GetServices.GetMyFilePath(path);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (path.contains("?")) {
                downloadFileName = path.substring(0, path.indexOf("?"));
                downloadFileName = downloadFileName.substring(downloadFileName.lastIndexOf("/") + 1);
            } else {
                downloadFileName = path.substring(path.lastIndexOf("/") + 1);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(SelectedFile.getVideoUrl());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // The status code is not checked here. For an error status, getInputStream below
                // throws, which leads to the catch.
                c.getResponseCode();
                appFolder = new File(
                        Environment.getExternalStorageDirectory() + File.separator
                                + getString(R.string.app_name));
                // mkdir creates a single level, the app folder directly under external storage.
                if (!appFolder.exists()) {
                    appFolder.mkdir();
                }

                // An existing file with this name is reused, and FileOutputStream truncates it
                // before writing.
                outputFile = new File(appFolder, downloadFileName);

                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();

                // Copies in 1 KB chunks, so memory use stays fixed whatever the video's size.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();

                DownloadedFile = outputFile;
                IsDownloaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                // A part-written file would pass for a saved one on the next tap, so it goes.
                if (outputFile != null) outputFile.delete();
                // A null outputFile is how onPostExecute tells that the download failed.
                outputFile = null;
                IsDownloaded = false;
                DownloadedFile = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Success is judged by outputFile, not IsDownloaded, so the cleanup in
                // doInBackground's catch is what routes a failure to the toast.
                if (outputFile != null) {
                    FileUri = Uri.fromFile(DownloadedFile);
                    if (IsShare) {
                        IsShare = false;
                        GetServices.shareOthers(context, Uri.fromFile(outputFile),
                                outputFile, IsVideo);
                    } else if (IsRePost) {
                        IsRePost = false;
                        if (IsVideo) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GetServices.shareOnInstagram(context, Uri.fromFile(DownloadedFile), DownloadedFile, true);
                                }
                            }, 100);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GetServices.shareOnInstagram(context, Uri.fromFile(DownloadedFile), DownloadedFile, false);
                                }
                            }, 100);
                        }

                    } else {
                        GetServices.ShowToast(context, "Video Download Successfully");
                        CreateNotification(context, "Video Download Successfully",
                                downloadFileName);
                    }
                    FragmentImages.IsNewDownload = true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GetServices.ShowToast(context, "Oops!! Please try after some time");
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetServices.ShowToast(context, "Oops!! Please try after some time");
                    }
                }, 1000);
            }
            GetServices.hideProgressDialog();
        }
    }

    /**
     * The last file that was saved or picked for reposting. It is static, so the delayed runnables
     * and CreateNotification can read it after their task has finished.
     */
    public static File DownloadedFile;

    /**
     * Builds one page per item in the list it was given, which is the same list the page listener
     * indexes, so the positions match.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context AdapterContext;
        List<Edge> AdapterList;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context, List<Edge> dataList) {
            this.AdapterContext = context;
            this.AdapterList = dataList;
            mLayoutInflater = (LayoutInflater) AdapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AdapterList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which must be a RelativeLayout for the cast
            // in destroyItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.show_images_cell, container, false);
            ImageView imgData = itemView.findViewById(R.id.imgData);
            ImageView imgVideoData = itemView.findViewById(R.id.imgVideoData);
            // The overlay is shown only on video items. The preview below always loads the display
            // URL, for videos as well.
            if (AdapterList.get(position).getNode().getIsVideo()) {
                imgVideoData.setVisibility(View.VISIBLE);
            } else {
                imgVideoData.setVisibility(View.GONE);
            }


            Glide.with(AdapterContext).load(AdapterList.get(position).getNode().getDisplayUrl())
                    .apply(new RequestOptions().
                            diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            placeholder(R.drawable.loading).
                            centerCrop()).into(imgData);

            imgData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a video opens ViewVideo with its URL under the "VideoUri" key and a
                    // custom transition. Tapping an image opens it in a full-size popup.
                    if (AdapterList.get(position).getNode().getIsVideo()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("VideoUri", AdapterList.get(position).getNode().getVideoUrl());
                        GetServices.NewIntentWithBundle(context, ViewVideo.class, bundle);
                        overridePendingTransition(R.anim.animation_one,
                                R.anim.animation_two);
                    } else {
                        new PhotoFullPopupWindow(context,
                                R.layout.popup_photo_full, v, AdapterList.get(position).getNode().getDisplayUrl(), null);
                    }
                }
            });

            // The page is added to the container and returned as its own key, which
            // isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called first, so leaving this screen always ends this activity.
        finish();
        super.onBackPressed();
    }

}
