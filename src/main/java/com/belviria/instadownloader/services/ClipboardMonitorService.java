/*
 * Watches the system clipboard from onCreate until onDestroy. It opens PostDownload whenever the
 * copied text contains the Instagram host. The service is started, not bound, so it keeps running
 * until it is stopped.
 */
package com.belviria.instadownloader.services;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import com.belviria.instadownloader.activities.PostDownload;

/**
 * Runs while auto download is on. A newly copied Instagram link opens PostDownload, whose
 * onResume reads the clipboard and looks the link up.
 */
public class ClipboardMonitorService extends Service {
    ClipboardManager clipboard;

    /**
     * Runs on each change of the primary clip, including changes that this app makes itself.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first item's text is checked; a clip whose item has no text gives null and
            // is ignored.
            if (clip == null || clip.getItemCount() == 0) return;
            CharSequence text = clip.getItemAt(0).getText();
            if (text != null && text.toString().contains("www.instagram.com/")) {
                // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start
                // an activity from here.
                startActivity(new Intent(ClipboardMonitorService.this, PostDownload.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(listener);
    }

    @Override
    public void onDestroy() {
        // Removing the same listener object stops the callbacks once the service ends.
        clipboard.removePrimaryClipChangedListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
