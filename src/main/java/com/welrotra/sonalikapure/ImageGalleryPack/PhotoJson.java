package com.welrotra.sonalikapure.ImageGalleryPack;

import com.welrotra.sonalikapure.JsonLink;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an album feed, the list of albums or one album's images: objects with name, color, fileID
 * and image.
 */
public final class PhotoJson {

    private PhotoJson() {
    }

    public static List<Photos> fetchPhotosData(String url) {
        List<Photos> photos = new ArrayList<>();
        for (JSONObject item : JsonLink.fetchFeed(url)) {
            photos.add(new Photos(item.optString("name"), item.optString("color"), item.optString("fileID"),
                    item.optString("image")));
        }
        return photos;
    }
}
