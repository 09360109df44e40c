/*
 * Describes one podcast with id, name, image, creator, trailer audio and description, all Strings
 * in a mutable bean.
 */
package com.branovel.melodify.model;

public class PodcastModel {
    String podcast_id;
    String podcast_name;
    String podcast_image;
    String podcast_creator;
    String trailer_audio;
    String podcast_description;

    /**
     * Leaves all six fields null for setter-based filling.
     */
    public PodcastModel() {


    }

    /**
     * Sets only the four listing fields; trailer_audio and podcast_description stay null, and
     * their getters return null, until their setters run.
     */
    public PodcastModel(String podcast_id, String podcast_name, String podcast_image, String podcast_creator) {
        this.podcast_id = podcast_id;
        this.podcast_name = podcast_name;
        this.podcast_image = podcast_image;
        this.podcast_creator = podcast_creator;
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

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public void setPodcast_name(String podcast_name) {
        this.podcast_name = podcast_name;
    }

    public void setPodcast_image(String podcast_image) {
        this.podcast_image = podcast_image;
    }

    public String getPodcast_description() {
        return podcast_description;
    }

    public void setPodcast_description(String podcast_description) {
        this.podcast_description = podcast_description;
    }

    public String getTrailer_audio() {
        return trailer_audio;
    }

    public void setTrailer_audio(String trailer_audio) {
        this.trailer_audio = trailer_audio;
    }

    public void setPodcast_creator(String podcast_creator) {
        this.podcast_creator = podcast_creator;
    }
}
