/*
 * Holds a feed address and offers a static helper that downloads a JSON array over
 * HttpURLConnection and returns its objects.
 */
package com.welrotra.sonalikapure;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class JsonLink {

    /**
     * Set only by the one-argument constructor; fetchFeed takes its address as a parameter
     * instead.
     */
    public String url;
    public JsonLink() {
    }

    public JsonLink(String lin) {
        url=lin;
    }

    /**
     * Fetches the JSON feed at the given address, an array of objects, off the main thread. A
     * failed request or bad JSON gives an empty list.
     */
    public static List<JSONObject> fetchFeed(String address) {
        List<JSONObject> items = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // The connect and read steps each time out after 15 seconds, which surfaces as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole body as one token. An empty body
                // has no token, and parsing "" throws JSONException.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                JSONArray array = new JSONArray(scanner.hasNext() ? scanner.next() : "");
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.getJSONObject(i));
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("JsonLink", "Problem reading the feed at " + address, e);
            // Drops objects added before a failure, so an error partway through gives an empty
            // list rather than a partial one.
            items.clear();
        }
        return items;
    }
}
