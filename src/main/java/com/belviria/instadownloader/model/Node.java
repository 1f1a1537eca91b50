package com.belviria.instadownloader.model;

import com.google.gson.annotations.SerializedName;

/**
 * One image or video: display_url is the image, or a video's preview; video_url is set for videos.
 */
public class Node {
    @SerializedName("is_video")
    private Boolean isVideo;
    @SerializedName("display_url")
    private String displayUrl;
    @SerializedName("video_url")
    private String videoUrl;

    public Boolean getIsVideo() {
        return isVideo;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
