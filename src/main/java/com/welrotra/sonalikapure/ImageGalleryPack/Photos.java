package com.welrotra.sonalikapure.ImageGalleryPack;

/**
 * Holds one gallery entry. The file ID is what the detail screen receives.
 */
public class Photos {
    /**
     * Public and read directly by PhotoAdapter as the Glide load source.
     */
    public String image;

    /**
     * String to hold name of photo.
     */
    private String name;
    private String color;
    private String fileID;

    /**
     * Constructs a new {@link Photos} object.
     *
     * @param na       is the name of the album or image
     * @param col     is the color of the entry
     * @param file is the ID of particular image
     */
    public Photos(String na, String col, String file, String img) {
        name = na;
        color = col;
        fileID = file;
        image = img;
    }

    /**
     * Gets the name of the album or image.
     */
    public String getName() {
        return name;
    }


    /**
     * Gets the color of the entry.
     */
    public String getColor() {
        return color;
    }

    /**
     * Gets ID of particular image
     */
    public String getFileID() {
        return fileID;
    }

}
