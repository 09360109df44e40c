/*
 * Describes a playlist in a user's own list by id, name, image and song count, all set once in the
 * constructor.
 */
package com.branovel.melodify.model;

public class UserPlaylistModel {

    String playlist_id;
    String playlist_name;
    String playlist_image;
    String song_count;

    public UserPlaylistModel(String playlist_id, String playlist_name, String playlist_image, String song_count) {
        this.playlist_id = playlist_id;
        this.playlist_name = playlist_name;
        this.playlist_image = playlist_image;
        this.song_count = song_count;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_image() {
        return playlist_image;
    }

    /**
     * Returns the count as stored text; callers needing a number must parse it and handle
     * non-numeric values.
     */
    public String getSong_count() {
        return song_count;
    }
}
