// Stand-in for Snacky (not served by any registry reachable here): builds a support library
// Snackbar on the activity's content view; success() colours it green.
package de.mateware.snacky;

import android.app.Activity;
import android.support.design.widget.Snackbar;

public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private String text = "";

        public Builder setActivty(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Snackbar success() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(0xFF4CAF50);
            return snackbar;
        }
    }
}
