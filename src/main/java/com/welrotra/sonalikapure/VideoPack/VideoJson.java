/*
 * Maps each object of the feed at url to a Video built from name, videoID and image, keeping feed
 * order. optString turns absent keys into empty strings.
 */
package com.welrotra.sonalikapure.VideoPack;

import com.welrotra.sonalikapure.JsonLink;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the video feed: objects with name, videoID and image.
 */
public final class VideoJson {

    private VideoJson() {
    }

    public static List<Video> fetchVideoData(String url) {
        List<Video> videos = new ArrayList<>();
        for (JSONObject item : JsonLink.fetchFeed(url)) {
            videos.add(new Video(item.optString("name"), item.optString("videoID"), item.optString("image")));
        }
        return videos;
    }
}
