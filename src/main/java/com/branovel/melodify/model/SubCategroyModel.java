/*
 * Describes one album entry by id, title, image, type and like string, all set in the constructor;
 * CategoryAudioModel holds lists of these.
 */
package com.branovel.melodify.model;

public class SubCategroyModel {

    String albumId;
    String albumTitle;
    String albumImage;
    String type;
    String like;

    /**
     * No value is checked, so null or empty strings pass straight through to the getters.
     */
    public SubCategroyModel(String albumId, String albumTitle, String albumImage, String type, String like) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.type = type;
        this.like=like;
    }

    public String getLike() {
        return like;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getType() {
        return type;
    }
}
