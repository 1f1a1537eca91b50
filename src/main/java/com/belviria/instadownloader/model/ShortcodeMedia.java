package com.belviria.instadownloader.model;

import com.google.gson.annotations.SerializedName;

/**
 * The looked-up post: its own media fields, plus the carousel's items when it has several.
 */
public class ShortcodeMedia extends Node {
    @SerializedName("edge_sidecar_to_children")
    private EdgeSidecarToChildren edgeSidecarToChildren;

    /** Null for a post with a single image or video. */
    public EdgeSidecarToChildren getEdgeSidecarToChildren() {
        return edgeSidecarToChildren;
    }
}
