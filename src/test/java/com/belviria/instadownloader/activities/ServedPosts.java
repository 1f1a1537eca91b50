package com.belviria.instadownloader.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.InstagramServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the post screens' tests: the Instagram stand-in serves Posts' media; storage is allowed. */
public abstract class ServedPosts {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    InstagramServer server;
    Application app;
    /** The app folder that the downloads write into. */
    File folder;

    @Before
    public void serve() throws Exception {
        server = Posts.serve(tmp.getRoot());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(SplashScreenTest.STORAGE);
        folder = new File(Environment.getExternalStorageDirectory(), "Post Shelf");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Waits for the screen a download hands its file to, letting the repost's 100 ms delay pass. */
    Intent nextStarted() throws Exception {
        Posts.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** With the post's medium no longer served, a save fails and leaves no file; then it is served again. */
    void failedSaveLeavesNoFile(View save, String code, String name) throws Exception {
        File served = new File(tmp.getRoot(), code + "/" + name);
        byte[] bytes = Files.readAllBytes(served.toPath());
        assertTrue(served.delete());
        save.performClick();
        Posts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(folder, name).exists());
        Files.write(served.toPath(), bytes);
    }

    void installInstagram() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
    }
}
