/*
 * Maps each object of the feed at url to an Exhibition, keeping feed order. The constructor takes
 * name, image, cate, price, Iprice and description in that positional order, and optString turns
 * any absent key into an empty string.
 */
package com.welrotra.sonalikapure.ExhibitionPack;

import com.welrotra.sonalikapure.JsonLink;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the exhibition feed: objects with name, image, cate, price, Iprice and description.
 */
public final class ExhibitionJson {

    private ExhibitionJson() {
    }

    public static List<Exhibition> fetchExhibitionData(String url) {
        List<Exhibition> exhibitions = new ArrayList<>();
        for (JSONObject item : JsonLink.fetchFeed(url)) {
            exhibitions.add(new Exhibition(item.optString("name"), item.optString("image"), item.optString("cate"),
                    item.optString("price"), item.optString("Iprice"), item.optString("description")));
        }
        return exhibitions;
    }
}
