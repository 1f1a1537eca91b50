/*
 * Tests SplashScreen. With storage permissions granted, it subscribes to the PostShelfNews topic
 * and, after three seconds of main-looper time, starts FirstLoad, or HintActivity when the
 * SaveData active flag is set. Without them it requests both permissions with code 200. A denial
 * that may still show a rationale asks again; one that may not leads through a dialog to the app's
 * settings page. The tests move time by idling the main looper and call onRequestPermissionsResult
 * directly, and ServedPosts reuses STORAGE to grant these permissions.
 */
package com.belviria.instadownloader.activities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.os.Looper;

import com.belviria.instadownloader.services.SaveData;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The order matters, because the request is compared element by element with this array.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Idles through the full three-second delay so any delayed step has run.
     */
    private SplashScreen startAndWait() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void startSubscribesThenOpensHomeAfterThreeSeconds() {
        shadowOf(app).grantPermissions(STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("PostShelfNews"));
        // At 2900 ms nothing has started; the next 100 ms reaches 3000 ms and FirstLoad appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(FirstLoad.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void activeFlagOpensTheIntro() {
        shadowOf(app).grantPermissions(STORAGE);
        // The flag is stored through SaveData so the splash finds it when it starts.
        SaveData.setIsActive(app, true);
        startAndWait();
        assertEquals(HintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plainDenialAsksAgainAndNeverAskLeadsToSettings() {
        // Nothing is granted here, so the splash requests the permissions.
        SplashScreen splash = startAndWait();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With a rationale allowed, the denial is treated as plain and a new request object is
        // recorded.
        for (String permission : STORAGE)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        splash.onRequestPermissionsResult(200, STORAGE, denied);
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        // Without a rationale the denial is treated as final and a dialog appears instead of a new
        // request.
        for (String permission : STORAGE)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        splash.onRequestPermissionsResult(200, STORAGE, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permissions Required", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Drops earlier starts so that the next one read is the settings intent.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is for this app's own package.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void grantContinuesAndAnInterruptedRequestStays() {
        SplashScreen splash = startAndWait();
        // Empty result arrays, as an interrupted request gives, must neither finish the splash nor
        // move on.
        splash.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertFalse(splash.isFinishing());

        // Grants both permissions in the shadow app so that its state matches the granted result
        // passed next.
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).clearNextStartedActivities();
        splash.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A grant leads on to FirstLoad.
        assertEquals(FirstLoad.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionIsRequested() {
        SplashScreen splash = startAndWait();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // While the request is pending, the splash stays open.
        assertFalse(splash.isFinishing());
    }
}
