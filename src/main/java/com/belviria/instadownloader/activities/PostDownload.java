/*
 * Takes a post link from the clipboard or the paste button, fetches the post's JSON form, shows a
 * preview, and saves, shares or reposts the image or video behind it. onResume and the paste
 * button put a link into lblUrl. The check button passes it to GetPostData, whose asynchronous
 * response fills GetPostUrl, IsVideo, IsMultiple and MultipleImage. The save, share and repost
 * buttons derive a file name from GetPostUrl and either reuse a file that already exists or start
 * DownloadImage or DownloadVideo. Those tasks return their result through the static fields
 * DownloadedFile, IsDownloaded and FileUri, and read IsShare and IsRePost to decide what to do
 * once the file is written.
 */
package com.belviria.instadownloader.activities;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.controller.SquareImageView;
import com.belviria.instadownloader.fragments.FragmentImages;
import com.belviria.instadownloader.model.DateResponse;
import com.belviria.instadownloader.model.Edge;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.PhotoFullPopupWindow;
import com.belviria.instadownloader.services.SaveData;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostDownload extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static flags shared by onClick, the response handler and the download tasks. IsVideo and
     * IsMultiple describe the last parsed post, and they outlive this activity instance because
     * they are static.
     */
    public static boolean IsVideo = false;
    public static boolean IsRePost = false;
    /**
     * Set by onClick just before a download starts and cleared in onPostExecute; true means the
     * finished file goes to a share sheet instead of a plain save.
     */
    public static boolean IsShare = false;
    /**
     * True lets onResume load the built-in sample post when the clipboard holds no post link;
     * cleared after that one load and set again when the user leaves for the Instagram app.
     */
    public static boolean IsFirstTime = true;
    public static boolean IsMultiple = false;
    public static boolean IsDownloaded = false;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute, which AsyncTask runs
     * only after doInBackground returns.
     */
    public static File DownloadedFile = null;
    public static Uri FileUri = null;
    public static List<Edge> MultipleImage;
    /**
     * GetPostUrl is the media URL of the last parsed post: the video URL for videos, the display
     * image URL otherwise. LastUrl is the last clipboard link that started a lookup; onResume uses
     * it to avoid fetching the same link twice.
     */
    public static String GetPostUrl = "", LastUrl = "";

    ClipboardManager clipboard;
    ClipData cd;
    DownloadManager downloadManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Context context;
    @BindView(R.id.lblUrl)
    TextView lblUrl;
    @BindView(R.id.btnCheckURL)
    Button btnCheckURL;
    @BindView(R.id.btnOpenInstagram)
    Button btnOpenInstagram;
    @BindView(R.id.divResult)
    LinearLayout divResult;
    @BindView(R.id.divNormalPost)
    LinearLayout divNormalPost;
    @BindView(R.id.divMultiPost)
    LinearLayout divMultiPost;
    @BindView(R.id.imgData)
    SquareImageView imgData;
    @BindView(R.id.lblSave)
    TextView lblSave;
    @BindView(R.id.lblRePost)
    TextView lblRePost;
    @BindView(R.id.imgVideo)
    SquareImageView imgVideo;


    @BindView(R.id.fabPaste)
    FloatingActionButton fabPaste;
    @BindView(R.id.fabSave)
    FloatingActionButton fabSave;
    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;
    @BindView(R.id.fabRePost)
    FloatingActionButton fabRePost;
    @BindView(R.id.fabMultiPost)
    FloatingActionButton fabMultiPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_download);
        ButterKnife.bind(this);
        // Used by every callback and task below for toasts, dialogs, Glide loads and intents.
        context = PostDownload.this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Banner Ad
        AdView adView = findViewById(R.id.adView);
        GetServices.BannerAD(this, adView);
        // Must run after ButterKnife.bind, because it attaches listeners to the bound views, and
        // before onResume, which uses the clipboard manager it fetches.
        FirstLoad();
    }

    /**
     * Gets the clipboard manager and resets the static flags, which still hold values from an
     * earlier visit. It then routes every clickable view to onClick.
     */
    public void FirstLoad() {
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) cd = clipboard.getPrimaryClip();
        IsVideo = false;
        IsRePost = false;
        IsShare = false;
        IsFirstTime = true;
        IsMultiple = false;
        fabPaste.setOnClickListener(this);
        btnCheckURL.setOnClickListener(this);
        btnOpenInstagram.setOnClickListener(this);
        imgData.setOnClickListener(this);
        fabMultiPost.setOnClickListener(this);
        fabSave.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabRePost.setOnClickListener(this);
    }


    public boolean IsVisible = false;
    private boolean isDownloading = false;

    @Override
    public void onResume() {
        super.onResume();
        String tempResume = "";
        // Only the first clip item is read, and only when the clip is plain text; any other clip
        // leaves tempResume empty.
        if (clipboard.hasPrimaryClip()) {
            cd = clipboard.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            ClipDescription description = cd.getDescription();
            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                tempResume = item.getText().toString();
            }
        }
        // An empty LastUrl means this is the first resume in the process, so it is seeded with the
        // sample link and the code goes on. Otherwise a clipboard post link equal to LastUrl
        // returns early, so coming back to the screen with the same copied link does not fetch it
        // again. A new link is stored and fetched.
        if (LastUrl.equals("")) {
            LastUrl = "https://www.instagram.com/p/Bg-8O4kH8pNnyDdtCCM8uNWoimt1j81h31kV-Y0";
        } else if (tempResume.contains("www.instagram.com/")) {
            if (!LastUrl.equals(tempResume)) {
                LastUrl = tempResume;
            } else return;
        }

        if (tempResume.contains("www.instagram.com/")) {
            lblUrl.setText(tempResume);
            // Calls the click handler directly so the same validation as a manual tap runs before
            // GetPostData.
            onClick(btnCheckURL);
        } else if (IsFirstTime) {
            lblUrl.setText("https://www.instagram.com/p/Bg-8O4kH8pNnyDdtCCM8uNWoimt1j81h31kV-Y0");
            IsFirstTime = false;
            onClick(btnCheckURL);
        } else {
            Glide.with(context).load(R.drawable.invalid_url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop().
                    placeholder(R.drawable.loading)).into(imgData);
            GetServices.ShowToast(context, "Invalid Url");
        }
    }

    @Override
    public void onClick(View view) {
        String tmpUrl = "";
        // Views are told apart by identity. The last else branch catches the three remaining
        // registered buttons: save, share and repost.
        view.setAnimation(GetServices.ButtonPress(context));
        if (view == fabPaste) {
            if (clipboard.hasPrimaryClip()) {
                cd = clipboard.getPrimaryClip();
                ClipData.Item item = cd.getItemAt(0);
                ClipDescription description = cd.getDescription();
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    tmpUrl = item.getText().toString();
                }
            }
            // The paste button only fills lblUrl; fetching still needs a tap on the check button.
            if (tmpUrl.contains("www.instagram.com/")) lblUrl.setText(tmpUrl);
            else GetServices.ShowToast(context, "Invalid Url");
        } else if (view == btnCheckURL) {
            if (TextUtils.isEmpty(lblUrl.getText().toString().trim())) {
                lblUrl.setError("Pest your Instagram Copy Url");
            } else if (!lblUrl.getText().toString().trim().contains("www.instagram.com")) {
                lblUrl.setError("Invalid Copy Url");
            } else {
                GetPostData();
            }
        } else if (view == btnOpenInstagram) {
            // Re-arms the sample-post fallback so onResume can load it after the user comes back
            // from the Instagram app.
            IsFirstTime = true;
            GetServices.OpenInstagram(context);
        } else if (view == imgData) {
            // The preview only responds when a post has been parsed and divResult is visible.
            // Videos open the player with GetPostUrl, and images open the full-size popup.
            if (GetServices.VisibilityCheck(divResult)) {
                if (IsVideo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("VideoUri", GetPostUrl);
                    GetServices.NewIntentWithBundle(context, ViewVideo.class, bundle);
                    overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                } else {
                    new PhotoFullPopupWindow(context, R.layout.popup_photo_full, view, GetPostUrl, null);
                }
            }
        } else if (view == fabMultiPost) {
            // Hands the sidecar edges to MultiplePost through its static field before the intent
            // starts, so the list is in place when that screen reads it.
            MultiplePost.AllMultipleImage = MultipleImage;
            GetServices.NewIntent(context, MultiplePost.class);
            overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
            // The interstitial is skipped only when MainActivity.ShowAd equals 3.
            if (MainActivity.ShowAd != 3) GetServices.ShowInterstitialAd(context);
        } else {
            if (GetServices.IsPermissionsAllowed(context)) {
                String tmpFileName = GetPostUrl;
                if (tmpFileName.contains("?")) {
                    tmpFileName = tmpFileName.substring(0, tmpFileName.indexOf("?"));
                    tmpFileName = tmpFileName.substring(tmpFileName.lastIndexOf("/") + 1);
                } else tmpFileName = tmpFileName.substring(tmpFileName.lastIndexOf("/") + 1);

                if (view == fabSave) {
                    // An existing file only triggers a toast, so the same post is never saved
                    // twice under this name.
                    if (GetServices.FileExists(context, tmpFileName))
                        GetServices.ShowToast(context, IsVideo ? "Video already downloaded" : "Image already downloaded");
                    else if (IsVideo) new DownloadVideo().execute();
                    else new DownloadImage().execute();
                } else if (view == fabShare) {
                    // IsShare ends up true only when a download is needed. onPostExecute then
                    // shares the new file; an existing file is shared at once and the flag stays
                    // false.
                    IsShare = !GetServices.FileExists(context, tmpFileName);
                    if (!IsShare) {
                        File tmpFile = GetServices.GetFile(context, tmpFileName);
                        GetServices.shareOthers(context, Uri.fromFile(tmpFile), tmpFile, IsVideo);
                    } else if (IsVideo) new DownloadVideo().execute();
                    else new DownloadImage().execute();
                } else if (view == fabRePost) {
                    // Works like share: an existing file goes straight to Instagram, and otherwise
                    // IsRePost tells the download task to repost once the file is written.
                    IsRePost = !GetServices.FileExists(context, tmpFileName);
                    if (!IsRePost) {
                        DownloadedFile = GetServices.GetFile(context, tmpFileName);
                        GetServices.shareOnInstagram(context, Uri.fromFile(DownloadedFile), DownloadedFile, IsVideo);
                    } else if (IsVideo) new DownloadVideo().execute();
                    else new DownloadImage().execute();
                }
            } else {
                // Nothing is downloaded on this tap; the user has to tap again after granting
                // permission.
                GetServices.RequestPermission(PostDownload.this);
            }
        }

    }

    //GetPostData====================================================================================
    public void GetPostData() {
        if (GetServices.GetNetworkStatus(context)) {

            RequestParams params = new RequestParams();
            String tmpUrl = lblUrl.getText().toString().trim(), dwnUrl = tmpUrl;
            if (dwnUrl.contains("?")) dwnUrl = dwnUrl.substring(0, dwnUrl.lastIndexOf("?"));
            // Stores the raw link as typed, with its query, before the request is made, whether or
            // not it succeeds.
            SaveData.setLastCopyLink(context, tmpUrl);
            // Arguments are: no fix for missing HTTP responses, port 80 for http and port 443 for
            // https.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            // Waits up to 60000 ms, one minute, for the request.
            client.setTimeout(60000);
            client.setURLEncodingEnabled(true);
            // Sends a fixed desktop-browser user-agent header instead of the library's default.
            client.addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705;)");
            dwnUrl = dwnUrl + "?__a=1";
            client.get(context, dwnUrl, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The library calls onStart before the request and onFinish after success or
                    // failure, so the progress dialog shown here is hidden on every outcome.
                    super.onStart();
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            DateResponse dateResponse = gson.fromJson(response.toString(), DateResponse.class);
                            divResult.setVisibility(View.VISIBLE);
                            // Both branches reset IsMultiple and MultipleImage first, so a post
                            // that is not a sidecar never keeps the children of an earlier one. A
                            // non-null sidecar switches the layout to the multi-post view.
                            if (dateResponse.getGraphql().getShortcodeMedia().getIsVideo()) {
                                IsVideo = true;
                                IsMultiple = false;
                                MultipleImage = new ArrayList<Edge>();
                                if (dateResponse.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren() != null) {
                                    IsMultiple = true;
                                    MultipleImage = dateResponse.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren().getEdges();
                                    divMultiPost.setVisibility(View.VISIBLE);
                                    divNormalPost.setVisibility(View.GONE);
                                } else {
                                    divMultiPost.setVisibility(View.GONE);
                                    divNormalPost.setVisibility(View.VISIBLE);
                                }
                                // For a video the download target is the video URL, while the
                                // preview still loads the display image as a thumbnail.
                                GetPostUrl = dateResponse.getGraphql().getShortcodeMedia().getVideoUrl();
                                // imgVideo is shown over the preview for videos and hidden for
                                // images.
                                imgVideo.setVisibility(View.VISIBLE);
                                lblSave.setText("Save Video");
                                lblRePost.setText("RePost Video");
                                Glide.with(context).
                                        load(dateResponse.getGraphql().getShortcodeMedia().getDisplayUrl()).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop().
                                                placeholder(R.drawable.loading)).into(imgData);
                            } else {
                                IsVideo = false;
                                IsMultiple = false;
                                MultipleImage = new ArrayList<Edge>();
                                if (dateResponse.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren() != null) {
                                    IsMultiple = true;
                                    MultipleImage = dateResponse.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren().getEdges();
                                    divMultiPost.setVisibility(View.VISIBLE);
                                    divNormalPost.setVisibility(View.GONE);
                                } else {
                                    divMultiPost.setVisibility(View.GONE);
                                    divNormalPost.setVisibility(View.VISIBLE);
                                }
                                // For an image the same display URL is both the download target
                                // and the preview.
                                GetPostUrl = dateResponse.getGraphql().getShortcodeMedia().getDisplayUrl();
                                imgVideo.setVisibility(View.GONE);
                                lblSave.setText("Save Image");
                                lblRePost.setText("RePost Image");
                                Glide.with(context).load(GetPostUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop().
                                        placeholder(R.drawable.loading)).into(imgData);

                            }
                        } catch (Exception e) {
                            // Parse failures hide the result pane, so the preview click and the
                            // action buttons do nothing until a later lookup succeeds.
                            divResult.setVisibility(View.GONE);
                            Glide.with(context).load(R.drawable.invalid_url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).
                                    centerCrop().placeholder(R.drawable.loading)).into(imgData);
                        }
                    } else {
                        divResult.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.invalid_url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).
                                centerCrop().placeholder(R.drawable.loading)).into(imgData);
                        GetServices.ShowToast(context, "Oops!!! Please try again");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // HTTP or network failures only show a toast and leave any earlier result on
                    // screen. For that earlier post, GetPostUrl and the flags remain valid.
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }
            });
        } else {
            GetServices.ShowMessageInternet(context, "Please check your internet connection");
        }

    }

    //DownLoad Image====================================================================================
    public class DownloadImage extends AsyncTask<String, String, String> {

        /**
         * Last path segment of GetPostUrl without its query; DownloadImage writes the file under
         * this name and the notification shows it.
         */
        String downloadFileName = "";

        //Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opens here and closes at the end of onPostExecute, on both success and
            // failure.
            GetServices.showProgressDialog(context);
            String uri = GetPostUrl;
            try {
                // The GetMyFilePath result is replaced by the lines below, which cut the name the
                // same way onClick does. A URISyntaxException from it is only printed.
                downloadFileName = GetServices.GetMyFilePath(GetPostUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (uri.contains("?")) {
                uri = uri.substring(0, uri.indexOf("?"));
                downloadFileName = uri.substring(uri.lastIndexOf("/") + 1);
            } else {
                downloadFileName = uri.substring(uri.lastIndexOf("/") + 1);
            }
        }

        //Downloading file in background thread
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Downloads GetPostUrl, decodes it to a Bitmap and encodes it again at quality 90,
                // instead of copying the bytes. Any exception on the way, such as a short name, a
                // failed decode or an I/O error, marks the download as failed.
                URL url = new URL(GetPostUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                String tmpExtension;
                // Files go to a folder named after the app at the root of external storage; mkdirs
                // creates it on first use.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + downloadFileName);
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                // Takes the last five characters for a name ending in "jpeg" and the last four
                // otherwise. For example, "a.png" gives ".png", which picks PNG; "a.webp" gives
                // "webp", which falls back to JPEG. A name shorter than four characters throws and
                // counts as a failure.
                if (downloadFileName.endsWith("jpeg"))
                    tmpExtension = downloadFileName.substring(downloadFileName.length() - 5);
                else tmpExtension = downloadFileName.substring(downloadFileName.length() - 4);

                OutputStream outStream = new FileOutputStream(file);
                if (tmpExtension.contains("png")) {
                    // The PNG encoder ignores the quality argument of 90; only JPEG uses it.
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                    outStream.close();
                } else {
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.close();
                }

                // Setting the result fields is the last step, so a failure anywhere earlier leaves
                // IsDownloaded false.
                DownloadedFile = file;
                IsDownloaded = true;
            } catch (Exception e) {
                IsDownloaded = false;
                DownloadedFile = null;
            }
            return "";
        }

        //After completing background task hide progress bar
        @Override
        protected void onPostExecute(String imageUrl) {
            super.onPostExecute(imageUrl);
            // Resets IsDownloaded at once so a later task does not see a stale success. FileUri is
            // also kept for CreateNotification.
            if (IsDownloaded) {
                IsDownloaded = false;
                FileUri = Uri.fromFile(DownloadedFile);
                // IsShare takes priority over IsRePost. Both flags are cleared once used, so a
                // later plain save does not share or repost.
                if (IsShare) {
                    IsShare = false;
                    GetServices.shareOthers(context, Uri.fromFile(DownloadedFile), DownloadedFile, IsVideo);
                } else if (IsRePost) {
                    IsRePost = false;
                    if (IsVideo) {
                        // The Instagram hand-off starts 100 ms later through a Handler on the main
                        // looper, after this callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, true);
                            }
                        }, 100);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, false);
                            }
                        }, 100);
                    }

                } else {
                    // A plain save ends with a toast and a system notification naming the file.
                    GetServices.ShowToast(context, "Image Download Successfully");
                    CreateNotification(context, "Image Download Successfully", downloadFileName);
                }
                // Tells FragmentImages that a new file has been saved.
                FragmentImages.IsNewDownload = true;
            } else {
                // The failure toast is delayed by 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        GetServices.ShowToast(context, "Oops!! Please try after some time");
                    }
                }, 1000);
            }
            GetServices.hideProgressDialog();
        }

    }
    //======================================DOWNLOAD VIDEO====================================================================================

    public class DownloadVideo extends AsyncTask<Void, Void, Void> {
        /**
         * outputFile stays null unless the whole download succeeds. onPostExecute tests it rather
         * than IsDownloaded, so IsDownloaded is not reset by this task.
         */
        File appFolder = null;
        File outputFile = null;

        String downloadFileName = "";

        //Before starting background thread Show Progress Bar Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // File naming here matches DownloadImage and onClick, so the exists check in onClick
            // finds videos saved by this task.
            GetServices.showProgressDialog(context);

            String uri = GetPostUrl;
            try {
                downloadFileName = GetServices.GetMyFilePath(GetPostUrl);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            if (uri.contains("?")) {
                uri = uri.substring(0, uri.indexOf("?"));
                downloadFileName = uri.substring(uri.lastIndexOf("/") + 1);
            } else {
                downloadFileName = uri.substring(uri.lastIndexOf("/") + 1);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(GetPostUrl);//Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                c.connect();//connect the URL Connection
                // Reading the response code makes the connection send the request and wait for a
                // reply before any file is created.
                c.getResponseCode();
                appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name));

                //If File is not present create directory
                if (!appFolder.exists()) {
                    // Uses mkdir, not mkdirs, so only the last folder level is created; if it
                    // fails, the file open below throws and the download is marked failed.
                    appFolder.mkdir();
                }

                outputFile = new File(appFolder, downloadFileName);//Create Output file in Main File

                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location
                InputStream is = c.getInputStream();//Get InputStream for connection
                // Copies the raw bytes 1024 at a time until read returns -1, with no decoding, so
                // the saved video matches the server's bytes.
                byte[] buffer = new byte[1024];//Set buffer type
                int len1 = 0;//init length
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }
                //Close all connection after doing task
                fos.close();
                is.close();
                // As in DownloadImage, the shared result fields are set only after both streams
                // close without error.
                DownloadedFile = outputFile;
                IsDownloaded = true;
            } catch (Exception e) {
                //Read exception if something went wrong
                e.printStackTrace();
                // A part-written file would pass for a saved one on the next tap, so it goes.
                if (outputFile != null) outputFile.delete();
                outputFile = null;
                IsDownloaded = false;
                DownloadedFile = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (outputFile != null) {
                    // Same priority as the image task: share first, then repost, then a plain save
                    // with a toast and a notification.
                    if (IsShare) {
                        IsShare = false;
                        GetServices.shareOthers(context, Uri.fromFile(outputFile), outputFile, IsVideo);
                    } else if (IsRePost) {
                        IsRePost = false;
                        if (IsVideo) {
                            // Both repost branches read DownloadedFile, which doInBackground set
                            // to the same file as outputFile.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    GetServices.shareOnInstagram(context, Uri.fromFile(DownloadedFile), DownloadedFile, true);
                                }
                            }, 100);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    GetServices.shareOnInstagram(context, Uri.fromFile(DownloadedFile), DownloadedFile, false);
                                }
                            }, 100);
                        }

                    } else {
                        GetServices.ShowToast(context, "Video Download Successfully");
                        CreateNotification(context, "Video Download Successfully", downloadFileName);
                    }
                    FragmentImages.IsNewDownload = true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            GetServices.ShowToast(context, "Oops!! Please try after some time");
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                // Any error while handing off the file gets the same delayed toast as a failed
                // download, and the dialog is still hidden below.
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        GetServices.ShowToast(context, "Oops!! Please try after some time");
                    }
                }, 1000);
            }
            GetServices.hideProgressDialog();
        }
    }

    public static void CreateNotification(Context context, String Title, String Message) {
        // Posts an auto-cancelling notification with the default notification sound. The title is
        // the status text and the body is the file name.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(Title).setContentText(Message).setAutoCancel(true).setSound(soundUri);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 10255, so each new download replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(10255, mBuilder.build());
        // Depends on FileUri, which only DownloadImage sets, being non-null before this block
        // runs.
        if (IsRePost) {
            IsRePost = false;
            DownloadedFile = new File(FileUri.getPath());
            if (DownloadedFile.exists()) {
                GetServices.shareOnInstagram(context, FileUri, DownloadedFile, true);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes this screen the same way the back key does.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

}
