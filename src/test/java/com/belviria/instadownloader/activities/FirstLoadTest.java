/*
 * Robolectric tests for the home screen FirstLoad. They drive its views and menu by clicks and
 * read what it started from the application shadow. Each test builds a fresh activity through
 * home(), which clears earlier activity starts, so next() returns only what that test's own clicks
 * launched. Storage permission is granted before each test unless a test denies it. Saved files
 * come from Posts.saved with chosen modification times, which decide what GetTodayPost counts as
 * today.
 */
package com.belviria.instadownloader.activities;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.services.ClipboardMonitorService;
import com.belviria.instadownloader.services.GetServices;
import com.belviria.instadownloader.services.SaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstLoadTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With the permissions already granted, the tiles act at once instead of asking for them.
        shadowOf(app).grantPermissions(SplashScreenTest.STORAGE);
    }

    /**
     * setup takes the activity through create, start and resume. Only the activity queue is
     * cleared, so a service started in onCreate can still be read.
     */
    private FirstLoad home() {
        FirstLoad home = Robolectric.buildActivity(FirstLoad.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void switchSavesThePreferenceAndStartsOrStopsTheService() {
        // The preference is set before the activity is built, so onCreate sees it on, checks the
        // switch and starts the service.
        SaveData.setIsAutoDownload(app, true);
        FirstLoad home = home();
        assertTrue(home.switchAutoDownload.isChecked());
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Through the ActivityManager shadow, the service is listed as running before the click
        // that turns the preference off.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ClipboardMonitorService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        home.switchAutoDownload.performClick();
        assertFalse(SaveData.getIsAutoDownload(app));
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("'Copy Link' service is stop", ShadowToast.getTextOfLatestToast());

        // With no running services listed, the next click turns the preference on and starts the
        // service again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        home.switchAutoDownload.performClick();
        assertTrue(SaveData.getIsAutoDownload(app));
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("'Copy Link' service is start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stripListsTodaysFilesAndItsCellsOpenTheirScreens() throws Exception {
        // Two files dated now and one dated 48 hours back (2 × 86400000 ms), so only the first two
        // count as today.
        Posts.saved("a.png", System.currentTimeMillis());
        Posts.saved("b.mp4", System.currentTimeMillis());
        Posts.saved("old.png", System.currentTimeMillis() - 2 * 86400000L);
        FirstLoad home = home();
        // 3 is the fixed new-download cell plus the two files from today.
        assertEquals(3, home.BindData.getAdapter().getCount());

        // Position 2 is b.mp4, because GetTodayPost lists images before videos; the assertions pin
        // the static tab and post positions this click sets.
        home.BindData.performItemClick(home.BindData.getAdapter().getView(2, null, home.BindData), 2, 2);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals(1, MainActivity.TabPosition);
        assertEquals(1, MainActivity.PostPosition);

        // Position 0 is the fixed cell, which opens PostDownload.
        home.BindData.performItemClick(home.BindData.getAdapter().getView(0, null, home.BindData), 0, 0);
        assertEquals(PostDownload.class.getName(), next());
    }

    @Test
    public void tilesOpenTheirScreensAndApps() {
        // A launcher activity is registered for the Instagram package so that
        // getLaunchIntentForPackage finds one and the tile starts it instead of showing a toast.
        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(instagram, launcher);
        FirstLoad home = home();

        home.divStartInstagram.performClick();
        assertEquals(instagram.getClassName(), next());
        home.divNewPost.performClick();
        assertEquals(PostDownload.class.getName(), next());
        home.divSavedPost.performClick();
        assertEquals(MainActivity.class.getName(), next());
        home.app1.performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.status.downloader", next());
        home.app2.performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.puzzle.endless.plus", next());
        home.divHelp.performClick();
        assertEquals(HintActivity.class.getName(), next());
        // The help tile is the one that also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutPermissionTheTilesAskForIt() {
        shadowOf(app).denyPermissions(SplashScreenTest.STORAGE);
        FirstLoad home = home();
        home.divNewPost.performClick();
        // 200 is GetServices' PERMISSION_REQUEST_CODE.
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void drawerOpensClosesAndItsItemsStartTheirIntents() {
        FirstLoad home = home();
        // Opened without animation, so it is open at once.
        home.drawer.openDrawer(GravityCompat.START, false);
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it instead of leaving the screen.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawer.computeScroll(); // the frame that ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        home.nav_Menu.performIdentifierAction(R.id.menuMoreApp, 0);
        // MoreApp cuts com.belviria.instadownloader at its last dot, which gives pub:com.belviria.
        assertEquals("android.intent.action.VIEW market://search?q=pub:com.belviria", next());
        home.nav_Menu.performIdentifierAction(R.id.menuRateUs, 0);
        assertEquals("android.intent.action.VIEW market://details?id=com.belviria.instadownloader", next());
        home.nav_Menu.performIdentifierAction(R.id.menuShareApp, 0);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.belviria.instadownloader"));
        home.nav_Menu.performIdentifierAction(R.id.menuHowToUse, 0);
        assertEquals(HintActivity.class.getName(), next());
    }

    @Test
    public void backAsksForARatingOnceThenDoubleBackExits() {
        FirstLoad home = home();
        // The first back shows the rating dialog, because getFirstTimeOpen defaults to true.
        home.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rating turns the prompt off and opens the store page.
        assertFalse(SaveData.getFirstTimeOpen(app));
        assertEquals("android.intent.action.VIEW market://details?id=com.belviria.instadownloader", next());

        // After the rating, one back only shows a snackbar, and a second back in quick succession
        // finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertEquals("Click again to exit", ((TextView) home.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterMovesTheDateAndTheExitPressExpiresAfterTwoSeconds() {
        FirstLoad home = home();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Later stores tomorrow's date and leaves the prompt on.
        assertEquals(GetServices.DayIncrement("dd/MM/yyyy", "", 1), SaveData.getLastLaunchDate(app));
        assertTrue(SaveData.getFirstTimeOpen(app));

        home.onBackPressed();
        // Waiting two seconds between the presses lets the first one expire, so the second doesn't
        // exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void pagerDialogFillsTheScreenAndPagesTheSavedImages() throws Exception {
        // Modification time 0 is far in the past, so these files are not today's; the pager shows
        // saved images whatever their date.
        Posts.saved("a.png", 0);
        Posts.saved("b.png", 0);
        FirstLoad.PagerDialog(home());
        assertEquals(2, ((ViewPager) FirstLoad.dialog.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(FirstLoad.dialog.isShowing());
        // Both dimensions are MATCH_PARENT, so the dialog window fills the screen.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, FirstLoad.dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, FirstLoad.dialog.getWindow().getAttributes().height);
    }
}
