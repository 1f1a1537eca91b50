/*
 * Covers PostDownload, the screen that reads a copied post link from the clipboard, looks it up on
 * the served posts and then shows, saves, shares, reposts or plays the result. Posts.lookUp copies
 * the link, builds the activity and waits for the lookup to finish. The tests check the static
 * fields PostDownload fills (GetPostUrl, IsVideo, MultipleImage), view visibility and labels, link
 * errors, the no-network dialog, saved files, the download notification and the intents started.
 * Share and repost download first, so those tests look up another post afterwards and save it, to
 * check the next save click is a plain save that starts no screen.
 */
package com.belviria.instadownloader.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belviria.instadownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.belviria.instadownloader.activities.Posts.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDownloadTest extends ServedPosts {
    @Test
    public void lookUpShowsAnImagePost() throws Exception {
        PostDownload activity = Posts.lookUp(server, "IMG1");
        // The result area and the single-post area must both be visible, while the video marker
        // imgVideo stays hidden for an image.
        assertEquals(View.VISIBLE, activity.divResult.getVisibility());
        assertEquals(View.VISIBLE, activity.divNormalPost.getVisibility());
        assertEquals(View.GONE, activity.imgVideo.getVisibility());
        assertEquals("Save Image", activity.lblSave.getText().toString());
        // GetPostUrl is static, so it holds the media URL of the post looked up last.
        assertEquals(server.media("IMG1", "photo.png"), PostDownload.GetPostUrl);
        Rect shown = new Rect();
        // getGlobalVisibleRect is false for a view that is not on screen, and the height check
        // ensures the image was laid out with some size.
        assertTrue(activity.imgData.getGlobalVisibleRect(shown) && shown.height() > 0);
    }

    @Test
    public void lookUpOfVideoAndCarouselPosts() throws Exception {
        PostDownload video = Posts.lookUp(server, "VID1");
        assertEquals("Save Video", video.lblSave.getText().toString());
        assertEquals("RePost Video", video.lblRePost.getText().toString());
        assertEquals(View.VISIBLE, video.imgVideo.getVisibility());
        assertEquals(server.media("VID1", "clip.mp4"), PostDownload.GetPostUrl);

        PostDownload carousel = Posts.lookUp(server, "CAR1");
        assertEquals(View.VISIBLE, carousel.divMultiPost.getVisibility());
        assertEquals(View.GONE, carousel.divNormalPost.getVisibility());
        // CAR1 holds a.png and then b.mp4, so item 1 is the video.
        assertEquals(2, PostDownload.MultipleImage.size());
        assertTrue(PostDownload.MultipleImage.get(1).getNode().getIsVideo());
    }

    @Test
    public void linkCheckRejectsEmptyAndForeignLinks() throws Exception {
        PostDownload activity = Posts.lookUp(server, "IMG1");
        // A field holding only spaces counts as empty and gets the first error.
        activity.lblUrl.setText("  ");
        activity.btnCheckURL.performClick();
        assertEquals("Pest your Instagram Copy Url", activity.lblUrl.getError().toString());

        // A link that is not in post form gets a different error from an empty field.
        activity.lblUrl.setText(server.base() + "/example.com/p/IMG1/");
        activity.btnCheckURL.performClick();
        assertEquals("Invalid Copy Url", activity.lblUrl.getError().toString());
    }

    @Test
    public void missingPostAndMissingNetworkGiveTheirMessages() throws Exception {
        // The server has no post NONE, so the lookup ends in the retry toast, and lookUp stops
        // waiting once a toast appears.
        Posts.lookUp(server, "NONE");
        assertEquals("Oops!!! Please try again", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so that later reads see only new ones.
        ShadowToast.reset();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Posts.copy(server.link("IMG1"));
        PostDownload activity = Robolectric.buildActivity(PostDownload.class).setup().get();
        // The no-network message appears in a dialog and is read through the platform's message
        // view id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please check your internet connection", message.getText().toString());
        // No lookup ran, so no result is shown.
        assertEquals(View.GONE, activity.divResult.getVisibility());
    }

    @Test
    public void saveImageWritesItOnceAndNotifies() throws Exception {
        PostDownload activity = Posts.lookUp(server, "IMG1");
        activity.fabSave.performClick();
        waitForToast("Image Download Successfully");
        File saved = new File(folder, "photo.png");
        // Decoding the saved file gives width 8, matching the 8×6 picture Posts writes, so the
        // download holds the served image.
        assertEquals(8, ImageIO.read(saved).getWidth());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification uses id 10255 and shows the saved file name.
        assertEquals("photo.png", shadowOf(shadowOf(notifications).getNotification(10255)).getContentText());

        // The second save finds the file already there and only toasts.
        activity.fabSave.performClick();
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveVideoCopiesItByteForByteAndAFailedOneLeavesNoFile() throws Exception {
        PostDownload activity = Posts.lookUp(server, "VID1");
        // Removes clip.mp4 from the server, checks that a failed save leaves nothing in the
        // folder, then restores the file.
        failedSaveLeavesNoFile(activity.fabSave, "VID1", "clip.mp4");
        activity.fabSave.performClick();
        waitForToast("Video Download Successfully");
        // The saved video must match the served bytes exactly.
        assertArrayEquals(Posts.VIDEO, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));

        activity.fabSave.performClick();
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsFirstThenOpensTheChooserAndLeavesTheNextSaveASave() throws Exception {
        PostDownload activity = Posts.lookUp(server, "IMG1");
        // Drops activities started during the lookup, so nextStarted sees only the share's
        // chooser.
        shadowOf(app).clearNextStartedActivities();
        activity.fabShare.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner send intent carries the image type and the local file's URI.
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(new File(folder, "photo.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Sharing again with the file present starts the chooser directly.
        activity.fabShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        activity.lblUrl.setText(server.link("VID1"));
        activity.btnCheckURL.performClick();
        // Waits until IsVideo turns true and the progress dialog closes, which means the new
        // lookup has finished.
        Posts.waitFor(() -> PostDownload.IsVideo && !ShadowDialog.getLatestDialog().isShowing());
        activity.fabSave.performClick();
        waitForToast("Video Download Successfully");
        assertTrue(new File(folder, "clip.mp4").exists());
        // The save that follows a share must start no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rePostDownloadsFirstThenSendsToInstagramAndLeavesTheNextSaveASave() throws Exception {
        // With the package installed, repost can send to it.
        installInstagram();
        PostDownload activity = Posts.lookUp(server, "VID1");
        shadowOf(app).clearNextStartedActivities();
        activity.fabRePost.performClick();
        Intent repost = nextStarted();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("video/*", repost.getType());
        assertEquals(Uri.fromFile(new File(folder, "clip.mp4")), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // A second repost uses the existing file and goes straight to the package.
        activity.fabRePost.performClick();
        assertEquals("com.instagram.android", shadowOf(app).getNextStartedActivity().getPackage());
        activity.lblUrl.setText(server.link("IMG1"));
        activity.btnCheckURL.performClick();
        // Waits for the image lookup to replace the video before saving.
        Posts.waitFor(() -> !PostDownload.IsVideo && !ShadowDialog.getLatestDialog().isShowing());
        activity.fabSave.performClick();
        waitForToast("Image Download Successfully");
    }

    @Test
    public void tappingTheImageOpensThePhotoPopup() throws Exception {
        PostDownload activity = Posts.lookUp(server, "IMG1");
        activity.imgData.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's close button dismisses it.
        popup.getContentView().findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void tappingAVideoPlaysItInViewVideo() throws Exception {
        PostDownload activity = Posts.lookUp(server, "VID1");
        shadowOf(app).clearNextStartedActivities();
        activity.imgData.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(server.media("VID1", "clip.mp4"), intent.getStringExtra("VideoUri"));

        ViewVideo viewer = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
        assertNotNull(viewer.videoData);
        // Robolectric's VideoView never prepares by itself, so the test fires the prepared
        // listener and then expects playback.
        shadowOf(viewer.videoData).getOnPreparedListener().onPrepared(null);
        assertTrue(viewer.videoData.isPlaying());
    }
}
