/*
 * Static helpers that screens call directly, without making an instance. A few static fields carry
 * state between calls. progressDialog holds the single dialog that showProgressDialog opens and
 * hideProgressDialog closes. interstitialAd keeps the last ad passed to GetInterstitialAd, for
 * ShowInterstitialAd to use. Saved-post lookups all resolve against the one folder from AppFolder,
 * and GetTodayPost builds on GetSavedImages, GetSavedVideos and GetTodayDate. Each share path
 * builds the same ACTION_SEND intent; the paths differ only in whether a target package is set or
 * a chooser is shown.
 */
package com.belviria.instadownloader.services;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belviria.instadownloader.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by every screen: navigation, permissions, messages, dates, the app folder
 * of saved posts, ads, and sharing a saved file with other apps.
 */
public class GetServices {
    public static boolean IsFirstTime = false;
    /**
     * Stays null until GetInterstitialAd runs, and until then ShowInterstitialAd does nothing.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Only one dialog is tracked; a new showProgressDialog dismisses the old one and replaces it.
     */
    private static ProgressDialog progressDialog;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Both must be granted for IsPermissionsAllowed to return true, and RequestPermission asks for
     * both together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //region Navigation
    public static void NewIntent(Context context, Class<?> activity) {
        // No flags are added, so the context should be an Activity; a service context needs
        // FLAG_ACTIVITY_NEW_TASK, as ClipboardMonitorService sets.
        context.startActivity(new Intent(context, activity));
    }

    public static void NewIntentWithBundle(Context context, Class<?> activity, Bundle bundle) {
        context.startActivity(new Intent(context, activity).putExtras(bundle));
    }
    //endregion

    //region Permissions
    public static boolean IsPermissionsAllowed(Context context) {
        // Returns false at the first permission not granted, so every entry of PERMISSIONS must
        // pass.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /** The answer comes back to the activity's onRequestPermissionsResult under code 200. */
    public static void RequestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }
    //endregion

    //region Messages
    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowMessageInternet(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showProgressDialog(Context context) {
        // Dismisses any dialog still showing first, so repeated calls don't stack dialogs or lose
        // the reference to one.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back can't close it, so the caller has to call hideProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Cleared even when nothing was showing, so calling hide twice does nothing the second
        // time.
        progressDialog = null;
    }
    //endregion

    //region Views
    public static boolean GetNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean VisibilityCheck(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** A short dim of the pressed view. */
    public static Animation ButtonPress(Context context) {
        // Fades from full to half opacity over 100 ms; the animation does not set fillAfter, so
        // the view returns to full opacity when it ends.
        Animation animation = new AlphaAnimation(1F, 0.5F);
        animation.setDuration(100);
        return animation;
    }

    public static Typeface CustomFont(Context context) {
        // Built from the system family by name, so no font file is bundled.
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static void SetCustomFontTextView(Context context, TextView textView) {
        textView.setTypeface(CustomFont(context));
    }

    /** Gives the toolbar's title views the app font. */
    public static void ChangeToolbarFont(Toolbar toolbar, Activity activity) {
        // Only direct children are checked; a TextView nested deeper keeps its font.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) SetCustomFontTextView(activity, (TextView) child);
        }
    }
    //endregion

    //region Dates
    /** TimeZoneId "" formats in the device's time zone. */
    public static String GetTodayDate(String format, String TimeZoneId) {
        return DayIncrement(format, TimeZoneId, 0);
    }

    public static String DayIncrement(String format, String TimeZoneId, int days) {
        // Locale.US keeps digits and month names fixed, whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        // An unknown id makes TimeZone.getTimeZone fall back to GMT.
        if (!TimeZoneId.isEmpty()) sdf.setTimeZone(TimeZone.getTimeZone(TimeZoneId));
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls month and year: adding 1 to 31/12 gives 01/01 of the next year, and
        // negative days go back.
        calendar.add(Calendar.DATE, days);
        return sdf.format(calendar.getTime());
    }
    //endregion

    //region Saved posts
    /** The folder the downloads write into: external storage / app_name. */
    private static File AppFolder(Context context) {
        // Depends on R.string.app_name, so renaming the app changes which folder is read and
        // written.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    /** The app folder's files, newest first; videos are the ".mp4" ones. */
    private static ArrayList<File> GetSavedFiles(Context context, boolean videos) {
        ArrayList<File> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory, and that case
        // gives an empty list.
        File[] files = AppFolder(context).listFiles();
        if (files == null) return list;
        for (File file : files) {
            // Every file not ending in .mp4 counts as an image, so any other file in the folder
            // lands in the image list; subfolders are skipped.
            if (file.isFile() && file.getName().endsWith(".mp4") == videos) list.add(file);
        }
        // Descending by modification time; Long.compare avoids the overflow that subtracting two
        // timestamps could cause.
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    public static ArrayList<File> GetSavedImages(Context context) {
        return GetSavedFiles(context, false);
    }

    public static ArrayList<File> GetSavedVideos(Context context) {
        return GetSavedFiles(context, true);
    }

    /** Entry 0 stands for the fixed "new download" cell; then the paths of files saved today. */
    public static List<String> GetTodayPost(Context context) {
        // The placeholder goes first, so the list is never empty and today's files start at index
        // 1: two files saved today give a size of 3.
        List<String> list = new ArrayList<>(Arrays.asList(""));
        // Both dates use dd/MM/yyyy in the device zone, so a file matches when its local calendar
        // day is today, whatever the time of day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String today = GetTodayDate("dd/MM/yyyy", "");
        ArrayList<File> files = GetSavedImages(context);
        // Images come before videos, and each group is newest first.
        files.addAll(GetSavedVideos(context));
        for (File file : files) {
            // format takes the long as epoch milliseconds.
            if (sdf.format(file.lastModified()).equals(today)) list.add(file.getAbsolutePath());
        }
        return list;
    }

    public static boolean FileExists(Context context, String name) {
        return GetFile(context, name).exists();
    }

    public static File GetFile(Context context, String name) {
        return new File(AppFolder(context), name);
    }

    /** The last segment of the URL's path: ".../v/clip.mp4?x=1" gives "clip.mp4". */
    public static String GetMyFilePath(String url) throws URISyntaxException {
        // getPath drops the query and the fragment; a string that is not a valid URI throws
        // URISyntaxException to the caller.
        String path = new URI(url).getPath();
        // A path that ends in '/' gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }
    //endregion

    //region Ads
    public static void BannerAD(Context context, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void GetInterstitialAd(Context context, InterstitialAd ad) {
        interstitialAd = ad;
        // Loading starts now; ShowInterstitialAd shows the ad later, only once isLoaded is true.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowInterstitialAd(Context context) {
        // An ad that has not finished loading is skipped, not queued.
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
    }
    //endregion

    //region Other apps
    public static void OpenInstagram(Context context) {
        // Null when the package is absent or has no launcher activity, and in either case the
        // toast is shown.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (intent == null) ShowToast(context, "Instagram is not installed");
        else context.startActivity(intent);
    }

    /** Opens the app's page in the store. */
    public static void GoToApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Searches the store for the apps published under this app's package prefix. */
    public static void MoreApp(Context context) {
        String packageName = context.getPackageName();
        // Cuts the package name at its last dot: com.belviria.instadownloader searches
        // pub:com.belviria.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + packageName.substring(0, packageName.lastIndexOf('.')))));
    }

    public static void ShareMyApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The link is built from the running package name, so it follows the application id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void RatingMyApp(Context context) {
        GoToApp(context, context.getPackageName());
    }
    //endregion

    //region Share a saved file
    private static Intent ShareIntent(Uri uri, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideo ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    /** Sends the file to one app, or tells that the app is not installed. */
    private static void ShareOnApp(Context context, Uri uri, boolean isVideo, String packageName, String appName) {
        try {
            // Used only as an installed check; NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ShowToast(context, appName + " is not installed");
            return;
        }
        // setPackage sends the intent straight to that one app, with no chooser.
        context.startActivity(ShareIntent(uri, isVideo).setPackage(packageName));
    }

    public static void shareOthers(Context context, Uri uri, File file, boolean isVideo) {
        // The chooser lists each app that accepts this type.
        context.startActivity(Intent.createChooser(ShareIntent(uri, isVideo), "Share via"));
    }

    public static void shareOnInstagram(Context context, Uri uri, File file, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.instagram.android", "Instagram");
    }

    public static void shareOnWhatsApp(Context context, Uri uri, File file, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.whatsapp", "WhatsApp");
    }

    public static void shareOnTwitter(Context context, Uri uri, File file, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.twitter.android", "Twitter");
    }

    public static void shareOnFacebook(Context context, Uri uri, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.facebook.katana", "Facebook");
    }

    public static void shareOnFBMessenger(Context context, Uri uri, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.facebook.orca", "Messenger");
    }

    public static void shareOnGooglePlus(Context context, Uri uri, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.google.android.apps.plus", "Google+");
    }

    public static void shareOnHike(Context context, Uri uri, boolean isVideo) {
        ShareOnApp(context, uri, isVideo, "com.bsb.hike", "Hike");
    }
    //endregion
}
