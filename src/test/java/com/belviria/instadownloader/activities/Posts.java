package com.belviria.instadownloader.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.InstagramServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test media and helpers: three posts served by the Instagram stand-in (IMG1: one PNG; VID1: an
 * .mp4 with its JPEG preview; CAR1: a PNG and an .mp4 with its preview).
 */
public class Posts {
    static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4, 5, 6, 7, 8};

    static InstagramServer serve(File folder) throws Exception {
        image(new File(folder, "IMG1/photo.png"), "png");
        image(new File(folder, "VID1/clip.jpg"), "jpg");
        Files.write(new File(folder, "VID1/clip.mp4").toPath(), VIDEO);
        image(new File(folder, "CAR1/a.png"), "png");
        Files.write(new File(folder, "CAR1/b.mp4").toPath(), VIDEO);
        image(new File(folder, "CAR1/b.png"), "png");
        PostDownload.LastUrl = "";
        return new InstagramServer(folder, 0);
    }

    private static void image(File file, String format) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF0000);
        ImageIO.write(image, format, file);
    }

    /** A file in the app folder, as a download leaves it, last modified at the given time. */
    public static File saved(String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Post Shelf/" + name);
        if (name.endsWith(".mp4")) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), VIDEO);
        } else {
            image(file, "png");
        }
        file.setLastModified(modified);
        return file;
    }

    /** Copies the post's link, as a user does, and opens the post screen, which looks it up. */
    static PostDownload lookUp(InstagramServer server, String code) throws Exception {
        copy(server.link(code));
        PostDownload activity = Robolectric.buildActivity(PostDownload.class).setup().get();
        waitFor(() -> (activity.divResult.getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null)
                && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
