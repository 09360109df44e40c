/*
 * Describes one playlist by id, title, image, creator string and type, all Strings set in the
 * constructor and read through getters only.
 */
package com.branovel.melodify.model;

public class PlaylistModel {
    String playlist_id;
    String playlist_title;
    String playlist_image;
    String playlist_by;
    String type;

    /**
     * The creator is passed fourth and type fifth; no argument is checked for null or empty.
     */
    public PlaylistModel(String playlist_id, String playlist_title, String playlist_image, String playlist_by,String type) {
        this.playlist_id = playlist_id;
        this.playlist_title = playlist_title;
        this.playlist_image = playlist_image;
        this.playlist_by = playlist_by;
        this.type=type;
    }

    public String getPlaylist_by() {
        return playlist_by;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_title() {
        return playlist_title;
    }

    public String getPlaylist_image() {
        return playlist_image;
    }

    public String getType() {
        return type;
    }
}
