package com.belviria.instadownloader.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.InstagramServer;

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

    void installInstagram() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
    }
}
