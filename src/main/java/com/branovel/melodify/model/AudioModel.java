/*
 * Carries one audio track's ids, title, link, image, album, language, type, artist, playlist and
 * like data, plus two flags for liked and selected state. It implements Serializable, and every
 * field is a String or boolean, so an instance can be written through Java object serialization.
 * The two twelve-argument constructors take identical leading arguments and differ only in the
 * last one, which decides whether the like string or the userLiked flag is filled.
 */
package com.branovel.melodify.model;

import java.io.Serializable;

public class AudioModel implements Serializable {
    String audioId;
    String temp_id;
    String audioTitle;
    String audioLink;
    String audioImage;
    String album;
    String language;
    String type;
    String artist;
    String playlist;
    String like;
    String albumId;
    String artistId;
    /**
     * Selection state kept apart from userLiked; no constructor touches it, so it starts false and
     * only setSelected changes it.
     */
    boolean isSelected;

    boolean userLiked = false;

    /**
     * Leaves every string null and both flags false, for setter-based filling.
     */
    public AudioModel() {

    }

    /**
     * Sets like and leaves userLiked false. A call ending in a null literal resolves to this
     * overload, because null cannot convert to the primitive boolean of the other one.
     */
    public AudioModel(String audioId, String temp_id, String audioTitle, String audioLink, String audioImage, String album, String language, String type, String artist, String artistId, String playlist, String like) {
        this.audioId = audioId;
        this.temp_id = temp_id;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.album = album;
        this.language = language;
        this.type = type;
        this.artist = artist;
        this.artistId = artistId;
        this.playlist = playlist;
        this.like = like;

    }

    /**
     * Sets userLiked and leaves like null. Both constructors take artistId before playlist, unlike
     * the field order, and neither sets albumId, which stays null until setAlbumId runs.
     */
    public AudioModel(String audioId, String temp_id, String audioTitle, String audioLink, String audioImage, String album, String language, String type, String artist, String artistId, String playlist, boolean userLiked) {
        this.audioId = audioId;
        this.temp_id = temp_id;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.album = album;
        this.language = language;
        this.type = type;
        this.artist = artist;
        this.artistId = artistId;
        this.playlist = playlist;
        this.userLiked = userLiked;

    }

    public String getTemp_id() {
        return temp_id;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getPlaylist() {
        return playlist;
    }

    public String getLike() {
        return like;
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

    public String getAlbum() {
        return album;
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }

    public String getArtist() {
        return artist;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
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

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }


    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected while the field is isSelected, so the assignment needs no
     * this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
