/*
 * Mutable holder for one album row from the API, with all values kept as strings;
 * CategorySeeAllApi fills it through the five-argument constructor, passing "album" as type and
 * "1" or "0" for like.
 */
package com.branovel.melodify.model;

public class AlbumModel {
    String albumId;
    String albumTitle;
    String albumImage;
    String type;
    /**
     * Holds "1" or "0" when built by CategorySeeAllApi from the server's user_liked flag; separate
     * from userLike, which only setUserLike changes and the constructors leave false.
     */
    String like;
    String release_year;
    boolean userLike=false;

    public AlbumModel() {

    }

    public AlbumModel(String albumId, String albumTitle, String albumImage, String type, String like) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.type = type;
        this.like = like;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getLike() {
        return like;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }
}
