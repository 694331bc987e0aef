/*
 * Holds one list entry's display name, video ID and thumbnail image reference.
 */
package com.welrotra.sonalikapure.VideoPack;

public class Video {


    public String nameVideo;
    public String videoID;
    public String imageVideo;



    public Video(String name, String video, String image){


        nameVideo = name;
        videoID = video;
        imageVideo = image;

    }

}
