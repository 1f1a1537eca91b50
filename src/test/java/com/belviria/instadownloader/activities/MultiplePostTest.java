/*
 * Exercises the carousel screen MultiplePost, reached from the post screen's multi-post button for
 * the served post CAR1, whose item 0 is a.png and item 1 is b.mp4. Each test builds the activity
 * from the intent the post screen started. It then pages, saves, shares, reposts or taps items,
 * and checks labels, toasts, the files written into the app folder and the intents started. Setup,
 * the served media and helpers such as failedSaveLeavesNoFile and nextStarted come from
 * ServedPosts and Posts.
 */
package com.belviria.instadownloader.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.belviria.instadownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.belviria.instadownloader.activities.Posts.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiplePostTest extends ServedPosts {
    /** Looks the carousel up and opens it from the post screen, as fabMultiPost does. */
    private MultiplePost openCarousel() throws Exception {
        // lookUp returns only once the result shows or a toast appears, so the click sees a loaded
        // post.
        Posts.lookUp(server, "CAR1").fabMultiPost.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiplePost.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the carousel whatever extras the post screen put
        // in it.
        return Robolectric.buildActivity(MultiplePost.class, intent).setup().get();
    }

    @Test
    public void pagingToTheVideoSwitchesLabelsAndSaveWritesItOnlyOnceItArrives() throws Exception {
        MultiplePost carousel = openCarousel();
        assertEquals("Save Image", carousel.lblSave.getText().toString());
        // Page 1 is the video b.mp4, so both labels switch from Image to Video.
        carousel.viewPager.setCurrentItem(1);
        assertEquals("Save Video", carousel.lblSave.getText().toString());
        assertEquals("RePost Video", carousel.lblRePost.getText().toString());

        // Deletes the served b.mp4 so that a save fails and leaves no file, then restores it. The
        // click after that must succeed and write exactly the VIDEO bytes.
        failedSaveLeavesNoFile(carousel.fabSave, "CAR1", "b.mp4");
        carousel.fabSave.performClick();
        waitForToast("Video Download Successfully");
        assertArrayEquals(Posts.VIDEO, Files.readAllBytes(new File(folder, "b.mp4").toPath()));
    }

    @Test
    public void savingTheShownImageTwiceSaysItIsThere() throws Exception {
        MultiplePost carousel = openCarousel();
        carousel.fabSave.performClick();
        waitForToast("Image Download Successfully");
        assertTrue(new File(folder, "a.png").isFile());
        // The second save finds a.png already in the folder and only toasts, so the toast can be
        // read at once without waiting.
        carousel.fabSave.performClick();
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRePostTheShownItem() throws Exception {
        // Repost needs the Instagram package installed in the shadow package manager.
        installInstagram();
        MultiplePost carousel = openCarousel();
        carousel.fabShare.performClick();
        // Sharing first downloads a.png, then starts a chooser wrapping the send intent;
        // nextStarted waits until that happens.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(folder, "a.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // A second share, with the file already present, starts the chooser directly.
        carousel.fabShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        carousel.viewPager.setCurrentItem(1);
        carousel.fabRePost.performClick();
        Intent repost = nextStarted();
        // Repost targets the Instagram package itself instead of a chooser.
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(new File(folder, "b.mp4")), repost.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tappingAnItemOpensItsViewer() throws Exception {
        MultiplePost carousel = openCarousel();
        // Walks the pages the pager has created; the video page is told apart by its play overlay
        // imgVideoData being visible.
        for (int i = 0; i < carousel.viewPager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) carousel.viewPager.getChildAt(i);
            page.findViewById(R.id.imgData).performClick();
            if (page.findViewById(R.id.imgVideoData).getVisibility() == View.VISIBLE) {
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertEquals(ViewVideo.class.getName(), intent.getComponent().getClassName());
                // The viewer receives the served URL of b.mp4, not a local file.
                assertEquals(server.media("CAR1", "b.mp4"), intent.getStringExtra("VideoUri"));
            } else {
                // An image page opens a popup window instead of an activity.
                assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
            }
        }
        // Both carousel items must have had pages, so each branch ran once.
        assertEquals(2, carousel.viewPager.getChildCount());
    }
}
