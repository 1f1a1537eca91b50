package com.belviria.instadownloader.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviria.instadownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowPostTest {
    Application app = RuntimeEnvironment.getApplication();
    File image, video;

    @Before
    public void setUp() throws Exception {
        // Posts.saved writes into the app folder with modification time 0, so the order of
        // AllPost, not file age, fixes the pages here.
        image = Posts.saved("a.png", 0);
        video = Posts.saved("b.mp4", 0);
        ShowPost.AllPost = new ArrayList<>(Arrays.asList(image, video, Posts.saved("c.png", 0)));
        // Index 1 is b.mp4.
        ShowPost.SelectedPosition = 1;
    }

    private void assertDots(ShowPost pager, int current) {
        // One dot per file, with only the current one white.
        assertEquals(3, pager.divIndicator.getChildCount());
        for (int i = 0; i < 3; i++) {
            int colour = ContextCompat.getColor(app, i == current ? R.color.colorWhite : R.color.colorDarkGrey);
            assertEquals(colour, ((TextView) pager.divIndicator.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void pagerShowsAndDotsFollowTheShownFile() {
        ShowPost pager = Robolectric.buildActivity(ShowPost.class).setup().get();
        // A positive height shows the pager was laid out.
        assertTrue(pager.viewPager.getHeight() > 0);
        assertDots(pager, 1);
        // Without smooth scrolling the page changes at once, so the white dot moves to 2
        // immediately.
        pager.viewPager.setCurrentItem(2, false);
        assertDots(pager, 2);
    }

    @Test
    public void eachShareIconSendsTheFileToItsApp() {
        // Each package is installed so that the icon at the same index finds its app.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android",
                "com.twitter.android", "com.google.android.apps.plus"};
        int[] icons = {R.id.imgWhatsApp, R.id.imgFacebook, R.id.imgFBMessenger, R.id.imgInstagram, R.id.imgTwitter, R.id.imgGooglePlus};
        for (String name : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ShowPost pager = Robolectric.buildActivity(ShowPost.class).setup().get();
        for (int i = 0; i < icons.length; i++) {
            pager.findViewById(icons[i]).performClick();
            // Each click starts an intent aimed at that package, carrying the shown video.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(apps[i], intent.getPackage());
            assertEquals("video/*", intent.getType());
            assertEquals(Uri.fromFile(video), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // Hike is never installed, so only a toast results.
        pager.findViewById(R.id.imgHike).performClick();
        assertEquals("Hike is not installed", ShadowToast.getTextOfLatestToast());
        // The other-share icon wraps the send intent in a chooser.
        pager.findViewById(R.id.imgShareOther).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.fromFile(video), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tappingAFileOpensItsViewer() {
        ShowPost pager = Robolectric.buildActivity(ShowPost.class).setup().get();
        int videos = 0;
        // Only pages the pager has created are children; the video page is the one with a visible
        // play overlay.
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.viewPager.getChildAt(i);
            page.findViewById(R.id.imgData).performClick();
            if (page.findViewById(R.id.imgVideoData).getVisibility() == View.VISIBLE) {
                videos++;
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertEquals(ViewVideo.class.getName(), intent.getComponent().getClassName());
                // A local file is passed as its absolute path, not as a URL.
                assertEquals(video.getAbsolutePath(), intent.getStringExtra("VideoUri"));
            } else {
                assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
            }
        }
        // Exactly one created page was the video.
        assertEquals(1, videos);
    }
}
