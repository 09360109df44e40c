/*
 * Static state and helpers with no owner of their own: two fields carry a pending navigation
 * request from the player to MainActivity, and two methods wrap Dialog and Glide setup. The fields
 * are plain statics, so a value stays set until some code writes it again.
 */
package com.branovel.melodify.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Values shared between screens, and small UI helpers.
 */
public class GlobalValue {

    // Set by the player's "view artist"; MainActivity.onResume opens that artist.
    public static boolean isGotoArtist = false;
    public static String artistId = "";

    /** Shows a non-cancelable spinner dialog; the caller dismisses it. */
    public static Dialog showprogress(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        // The transparent background leaves only the spinner visible over the screen; getWindow
        // can return null, hence the check.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /** Loads url into imageView, centre-cropped with corners of radius px. */
    public static void SetImageWithURL(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view rather than on the source bitmap.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }
}
