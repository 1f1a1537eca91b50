/*
 * Maps the graphql object, taking the post from its shortcode_media field.
 */
package com.belviria.instadownloader.model;

import com.google.gson.annotations.SerializedName;

public class Graphql {
    @SerializedName("shortcode_media")
    private ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return shortcodeMedia;
    }
}
