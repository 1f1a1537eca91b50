/*
 * Robolectric tests: once ClipboardMonitorService is created, passing an Instagram post link to
 * Posts.copy must start PostDownload, while another host's link, or any link after the service is
 * destroyed, must start nothing.
 */
package com.belviria.instadownloader.services;

import android.app.Application;
import android.content.Intent;

import com.belviria.instadownloader.activities.PostDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static com.belviria.instadownloader.activities.Posts.copy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipboardMonitorServiceTest {
    /**
     * Started activities are read back through the application's shadow, whose
     * getNextStartedActivity takes the oldest queued start and gives null when none is left.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copiedPostLinkOpensThePostScreen() {
        Robolectric.buildService(ClipboardMonitorService.class).create();
        copy("https://www.instagram.com/p/CODE/");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDownload.class.getName(), intent.getComponent().getClassName());
        // A start from a service has no activity task to join, so Android requires NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherClipsAndAStoppedServiceOpenNothing() {
        ServiceController<ClipboardMonitorService> service = Robolectric.buildService(ClipboardMonitorService.class).create();
        copy("https://example.com/p/CODE/");
        assertNull(shadowOf(app).getNextStartedActivity());
        // After onDestroy, the service must no longer react to copies.
        service.destroy();
        copy("https://www.instagram.com/p/CODE/");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
