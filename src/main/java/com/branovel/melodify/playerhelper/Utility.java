/*
 * Static relay with no state of its own: nextMain, prevMain, playpauseMain and mainShuffle each
 * make one call to a static method of PlayerActivity, while the other methods each make one call
 * to a static method of MainActivity.
 */
package com.branovel.melodify.playerhelper;

import android.content.Context;

import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;

public class Utility {
    public static void nextMain() {
        PlayerActivity.nextPlayer();
    }
    public static void playpauseMain() {
        PlayerActivity.playpausePlayer();
    }
    public static void prevMain() {
        PlayerActivity.prevPlayer();
    }
    public static void mainShuffle () {
        PlayerActivity.playerShuffle();
    }
    public static void nextPlayer() {
        MainActivity.mainNextPlayer();
    }
    public static void prevPlayer() {
        MainActivity.mainPrevPlayer();
    }
    public static void playpausePlayer() {
        MainActivity.mainPlayPlayer();
    }
    /**
     * Hands the caller's context on to MainActivity.adPlayer unchanged.
     */
    public static void adPlayer(Context context) {
        MainActivity.adPlayer(context);
    }
    public static void playerShuffle() {
        MainActivity.mainShufflePlayer();
    }

}
