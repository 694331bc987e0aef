/*
 * Turns each JSON object that JsonLink.fetchFeed returns for the url into a Certification, keeping
 * feed order. optString makes a missing name or image an empty string rather than an error.
 */
package com.welrotra.sonalikapure.CertificationPack;

import com.welrotra.sonalikapure.JsonLink;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the certificate (or AR store) feed: objects with name and image.
 */
public final class CertificateJSon {

    private CertificateJSon() {
    }

    public static List<Certification> fetchCertificationData(String url) {
        List<Certification> certifications = new ArrayList<>();
        for (JSONObject item : JsonLink.fetchFeed(url)) {
            certifications.add(new Certification(item.optString("name"), item.optString("image")));
        }
        return certifications;
    }
}
