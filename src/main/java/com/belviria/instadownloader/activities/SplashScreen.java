/*
 * Shows a splash logo for three seconds, then routes the user. If the permissions GetServices
 * checks are granted, it finishes and opens HintActivity when SaveData reports the app active.
 * Otherwise it flags a first run, preloads an interstitial and opens the FirstLoad screen. Without
 * permissions it asks for them, and onRequestPermissionsResult decides whether to ask again, send
 * the user to app settings or continue. The delayed start is a Handler message that onDestroy
 * removes.
 */
package com.belviria.instadownloader.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belviria.instadownloader.R;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.SaveData;

public class SplashScreen extends AppCompatActivity {
    @BindView(R.id.lblAppLogo)
    TextView lblAppLogo;
    Context context;
    Activity activity;
    Handler handler;
    /**
     * Only this request code is handled below, so GetServices.RequestPermission must ask with the
     * same code for the result to be acted on.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);
        context = this;
        activity = this;
        GetServices.SetCustomFontTextView(context,lblAppLogo);
        // The topic is the app name with spaces removed plus "News"; for example, "My App" gives
        // "MyAppNews".
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.app_name).replace(" ","")+"News");

        handler = new Handler();
        // Routing waits 3000 ms so the logo stays visible for three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FirstLoad();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the delay cancels the pending start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void FirstLoad() {
        if (GetServices.IsPermissionsAllowed(context)) {
            // Each branch finishes the splash before starting the next screen, so back does not
            // return here.
            if (SaveData.getIsActive(context)) {finish();GetServices.NewIntent(context,HintActivity.class);overridePendingTransition(R.anim.fade_in,R.anim.fade_out);}
            else{GetServices.IsFirstTime=true;GetServices.GetInterstitialAd(context,new InterstitialAd(context));finish();GetServices.NewIntent(context,FirstLoad.class);overridePendingTransition(R.anim.fade_in,R.anim.fade_out);}}
        else {GetServices.RequestPermission((Activity) context);}
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // Empty arrays mean the request was cancelled; nothing is done and the splash
                // stays up.
                if (permissions.length == 0) {
                    return;
                }
                // Starts true, so an empty grantResults counts as granted. The loop stops at the
                // first denial: GRANTED, DENIED, GRANTED ends as false.
                boolean allPermissionsGranted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        allPermissionsGranted = grantResult == PackageManager.PERMISSION_GRANTED;
                        if (!allPermissionsGranted) {
                            break;
                        }
                    }
                }
                if (!allPermissionsGranted) {
                    boolean somePermissionsDenied = false;
                    boolean somePermissionsForeverDenied = false;
                    // Sorts each permission: a rationale flag means it was denied but may be asked
                    // again; no rationale and not granted means the user chose never ask again.
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            //denied
                            Log.e("denied", permission);
                            somePermissionsDenied = true;
                        } else {
                            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                                //allowed
                                Log.e("allowed", permission);
                            } else {
                                //set to never ask again
                                Log.e("set to never ask again", permission);
                                somePermissionsForeverDenied = true;
                            }
                        }
                    }
                    // Asking again takes priority, so if both kinds of denial occur the settings
                    // dialog is not shown.
                    if (somePermissionsDenied) {
                        GetServices.RequestPermission((Activity) context);
                    } else if (somePermissionsForeverDenied) {
                        // The dialog cannot be dismissed by tapping outside. Cancel only closes
                        // it, and the user stays on the splash with no further routing.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        // Reached when neither test found a denial, so FirstLoad checks the
                        // permissions again and routes onward.
                        FirstLoad();
                    }
                } else {FirstLoad();}
                break;
            }
        }
    }
}
