/*
 * Holds one certification as a name and an image address, both fixed at construction; the adapter
 * shows the name and loads the image, and the full-screen screen loads the same address.
 */
package com.welrotra.sonalikapure.CertificationPack;

public class Certification {

    private String name;

    private String imageID;

    public Certification(String appName, String imageID) {
        this.name = appName;
        this.imageID = imageID;

    }

    public String getAppName() {
        return name;
    }


    public String getImageID() {
        return imageID;
    }

}
