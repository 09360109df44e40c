package com.branovel.melodify.helper;

import com.branovel.melodify.model.AudioModel;

import java.util.ArrayList;

/**
 * Holds the podcast episode queue last built by EpisodeAdapter.
 */
public class AppController {

    public static ArrayList<AudioModel> audioGlobPodcastList = new ArrayList<>();
}
