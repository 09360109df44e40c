/*
 * Mutable holder for one video entry: the no-argument constructor leaves every string null and
 * userLike false, and setters fill the fields after parsing.
 */
package com.branovel.melodify.model;

public class VideoModel {
    String videoId;
    String videoTitle;
    String videoImage;
    String videoArtist;
    String videoArtistId;
    boolean userLike=false;

    public VideoModel() {

    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoArtist() {
        return videoArtist;
    }

    public void setVideoArtist(String videoArtist) {
        this.videoArtist = videoArtist;
    }

    public void setVideoArtistId(String videoArtistId) {
        this.videoArtistId = videoArtistId;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }
}
