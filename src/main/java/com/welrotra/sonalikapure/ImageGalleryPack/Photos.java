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
     * @param na       is the name of photo of the room
     * @param col     is the color of room
     * @param file is the ID of particular image
     */
    public Photos(String na, String col, String file, String img) {
        name = na;
        color = col;
        fileID = file;
        image = img;
    }

    /**
     * Gets name of room.
     */
    public String getName() {
        return name;
    }


    /**
     * Gets color of room.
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
