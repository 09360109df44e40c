/*
 * Packs one search result into a flat record with slots for album, artist, podcast, playlist and
 * audio data, together with a type string, a like string and a liked flag. It implements
 * Serializable and has only String and boolean fields, so a result can pass through Java object
 * serialization. The class does not tie the type value to which slots are filled; every slot can
 * be read or replaced on its own.
 */
package com.branovel.melodify.model;

import java.io.Serializable;

public class SearchModel implements Serializable {
    /**
     * Album slots; type and like below belong to this group in the constructor's argument list.
     */
    String albumId;
    String albumTitle;
    String albumImage;
    String type;
    String like;

    /**
     * Artist slots, the sixth to eighth constructor arguments.
     */
    String artistsId;
    String artistsName;
    String artistsImage;
    /**
     * Podcast slots, the ninth to twelfth constructor arguments.
     */
    String podcast_id;
    String podcast_name;
    String podcast_image;

    String podcast_creator;

    /**
     * Playlist slots, the thirteenth to fifteenth constructor arguments.
     */
    String playlist_id;
    String playlist_name;
    String playlist_image;

    /**
     * Audio slots plus playlist, the last five constructor arguments.
     */
    String audioId;
    String audioTitle;
    String audioLink;
    String audioImage;
    String playlist;

    /**
     * Not a constructor argument, so it starts false and only setUserLiked changes it.
     */
    boolean userLiked = false;


    /**
     * Takes all twenty String slots in group order: five album-and-type values, then three artist,
     * four podcast, three playlist and five audio. For example, the fourth argument sets type and
     * the sixteenth sets audioId. Because every parameter is a String, a shifted or swapped
     * argument compiles and silently lands in the wrong slot.
     */
    public SearchModel(String albumId, String albumTitle, String albumImage, String type, String like, String artistsId, String artistsName, String artistsImage, String podcast_id, String podcast_name, String podcast_image, String podcast_creator, String playlist_id, String playlist_name, String playlist_image, String audioId, String audioTitle, String audioLink, String audioImage, String playlist) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.type = type;
        this.like = like;
        this.artistsId = artistsId;
        this.artistsName = artistsName;
        this.artistsImage = artistsImage;
        this.podcast_id = podcast_id;
        this.podcast_name = podcast_name;
        this.podcast_image = podcast_image;
        this.podcast_creator = podcast_creator;
        this.playlist_id = playlist_id;
        this.playlist_name = playlist_name;
        this.playlist_image = playlist_image;
        this.audioId = audioId;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.playlist = playlist;


    }

    public String getPodcast_id() {
        return podcast_id;
    }

    public String getPodcast_name() {
        return podcast_name;
    }

    public String getPodcast_image() {
        return podcast_image;
    }

    public String getPodcast_creator() {
        return podcast_creator;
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

    public String getLike() {
        return like;
    }

    public String getArtistsId() {
        return artistsId;
    }

    public String getArtistsName() {
        return artistsName;
    }

    public String getArtistsImage() {
        return artistsImage;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getAudioImage() {
        return audioImage;
    }

    /**
     * playlist is a separate slot from playlist_id and playlist_name; the class keeps all three
     * without linking them.
     */
    public String getPlaylist() {
        return playlist;
    }


    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setArtistsId(String artistsId) {
        this.artistsId = artistsId;
    }

    public void setArtistsName(String artistsName) {
        this.artistsName = artistsName;
    }

    public void setArtistsImage(String artistsImage) {
        this.artistsImage = artistsImage;
    }

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public void setPodcast_name(String podcast_name) {
        this.podcast_name = podcast_name;
    }

    public void setPodcast_image(String podcast_image) {
        this.podcast_image = podcast_image;
    }

    public void setPodcast_creator(String podcast_creator) {
        this.podcast_creator = podcast_creator;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public void setPlaylist_image(String playlist_image) {
        this.playlist_image = playlist_image;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }
}
