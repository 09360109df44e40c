/*
 * Holds one podcast episode's ids, podcast name, title, image, link, sequence, description,
 * durations and date, plus a selected flag. It declares no constructor, so the default one yields
 * an object whose strings are null and whose selected flag is false. Callers fill it field by
 * field through setters. Duration, current duration and sequence are kept as Strings, so no
 * arithmetic or ordering happens here.
 */
package com.branovel.melodify.model;

public class PodcastEpisodeModel {
    String episode_id;
    String podcast_id;
    String episode_podcast_name;
    String episode_title;
    String episode_image;
    String episode_link;
    String episode_squence;
    String episode_description;
    String episode_duration;
    /**
     * Kept separate from episode_duration; the class does not relate the two values.
     */
    String episode_current_duration;
    String episode_date;
    /**
     * Selection state independent of episode content; only setSelected changes it from its false
     * start.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getPodcast_id() {
        return podcast_id;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public String getEpisode_podcast_name() {
        return episode_podcast_name;
    }

    public String getEpisode_title() {
        return episode_title;
    }

    public String getEpisode_image() {
        return episode_image;
    }

    public String getEpisode_link() {
        return episode_link;
    }

    /**
     * Returns the sequence as stored text; comparing these strings orders them by characters, so
     * "10" sorts before "9" unless a caller parses them.
     */
    public String getEpisode_squence() {
        return episode_squence;
    }

    public String getEpisode_description() {
        return episode_description;
    }

    public String getEpisode_duration() {
        return episode_duration;
    }

    public String getEpisode_current_duration() {
        return episode_current_duration;
    }

    public String getEpisode_date() {
        return episode_date;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setPodcast_id(String podcast_id) {
        this.podcast_id = podcast_id;
    }

    public void setEpisode_podcast_name(String episode_podcast_name) {
        this.episode_podcast_name = episode_podcast_name;
    }

    public void setEpisode_title(String episode_title) {
        this.episode_title = episode_title;
    }

    public void setEpisode_image(String episode_image) {
        this.episode_image = episode_image;
    }

    public void setEpisode_link(String episode_link) {
        this.episode_link = episode_link;
    }

    public void setEpisode_squence(String episode_squence) {
        this.episode_squence = episode_squence;
    }

    public void setEpisode_description(String episode_description) {
        this.episode_description = episode_description;
    }

    public void setEpisode_duration(String episode_duration) {
        this.episode_duration = episode_duration;
    }

    public void setEpisode_current_duration(String episode_current_duration) {
        this.episode_current_duration = episode_current_duration;
    }

    public void setEpisode_date(String episode_date) {
        this.episode_date = episode_date;
    }
}
