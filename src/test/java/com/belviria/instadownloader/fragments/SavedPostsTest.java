/*
 * Tests MainActivity's two tabs, FragmentImages and FragmentVideos, which list the app folder's
 * files split by kind, newest first, in their BindData list. Files come from Posts.saved with
 * chosen modification times. Each test opens MainActivity, idles the main looper so loading
 * completes, then finds a tab's fragment by its type. The tests cover tab switching and
 * TabPosition, refresh, delete with confirmation, share, the delayed tap that opens ShowPost with
 * the static list and index, leaving before that delay, and the empty label.
 */
package com.belviria.instadownloader.fragments;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.activities.MainActivity;
import com.belviria.instadownloader.activities.Posts;
import com.belviria.instadownloader.activities.ShowPost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's two tabs of saved posts: FragmentImages and FragmentVideos. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Base time for file ages; larger values mean newer files.
     */
    long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // TabPosition is static, so it is reset before each test to start on the images tab.
        MainActivity.TabPosition = 0;
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so that work posted during setup, such as filling the lists, has run.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Picks the tab by class, so the test does not depend on the fragment manager's order.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void tabsListSavedImagesAndVideosNewestFirst() throws Exception {
        // a.png is 2000 ms old, c.png 1000 ms and b.mp4 newest, so the images list reads c.png,
        // then a.png.
        File older = Posts.saved("a.png", now - 2000);
        File newer = Posts.saved("c.png", now - 1000);
        File video = Posts.saved("b.mp4", now);
        MainActivity main = open();
        assertEquals(Arrays.asList(newer, older), FragmentImages.AllTodayPost);
        assertEquals(2, tab(main, FragmentImages.class).BindData.getAdapter().getCount());

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 1 updates the static TabPosition.
        assertEquals(1, MainActivity.TabPosition);
        assertEquals(Arrays.asList(video), FragmentVideos.AllTodayPost);
        assertEquals(1, tab(main, FragmentVideos.class).BindData.getAdapter().getCount());
    }

    @Test
    public void refreshReloadsAndDeleteAsksBeforeRemoving() throws Exception {
        Posts.saved("a.png", now - 1000);
        FragmentImages images = tab(open(), FragmentImages.class);
        // d.png is written after the list loaded, so only a refresh shows it, taking the count
        // from 1 to 2.
        File added = Posts.saved("d.png", now);
        images.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, images.BindData.getAdapter().getCount());
        // The refresh must stop the spinner.
        assertFalse(images.swipeRefresh.isRefreshing());

        // Row 0 is the newest file, d.png, dated now.
        images.BindData.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the file.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(added.exists());

        // Deleting again and confirming removes the file, toasts and drops the row, taking the
        // count from 2 to 1.
        images.BindData.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(added.exists());
        assertEquals("Image deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, images.BindData.getAdapter().getCount());
    }

    @Test
    public void shareStartsTheChooserAndATapOpensThePager() throws Exception {
        File file = Posts.saved("a.png", now);
        FragmentImages images = tab(open(), FragmentImages.class);
        View cell = images.BindData.getChildAt(0);
        cell.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A tap opens ShowPost only after a delay, and 800 ms of idling lets it run.
        images.BindData.performItemClick(cell, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(ShowPost.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // ShowPost receives the very same list object and the tapped index 0.
        assertSame(FragmentImages.AllTodayPost, ShowPost.AllPost);
        assertEquals(0, ShowPost.SelectedPosition);
    }

    @Test
    public void leavingWithinTheTapDelayOpensNothing() throws Exception {
        Posts.saved("a.png", now);
        Posts.saved("b.mp4", now);
        // Keeps the controller so the activity can be torn down while the taps' delay is pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentImages images = tab(controller.get(), FragmentImages.class);
        FragmentVideos videos = tab(controller.get(), FragmentVideos.class);
        images.BindData.performItemClick(images.BindData.getChildAt(0), 0, 0);
        videos.BindData.performItemClick(videos.BindData.getChildAt(0), 0, 0);
        // Pausing, stopping and destroying before the delay ends must cancel both pending opens.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // Nothing has started even after the full delay.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLabel() {
        FragmentImages images = tab(open(), FragmentImages.class);
        // With no files, the empty label shows and the list is hidden.
        assertEquals(View.VISIBLE, images.lblEmpty.getVisibility());
        assertEquals(View.GONE, images.BindData.getVisibility());
    }
}
