package com.welrotra.sonalikapure;

/**
 * Holds one url. The no-argument constructor leaves it null.
 */
public class JsonLink {

    public String url;
    public JsonLink() {
    }

    public JsonLink(String lin) {
        url=lin;
    }
}
