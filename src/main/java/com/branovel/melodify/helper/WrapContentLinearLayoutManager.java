/*
 * Adds nothing to LinearLayoutManager: the single constructor passes the context up, giving the
 * default vertical, non-reversed layout.
 */
package com.branovel.melodify.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager of the add-to-playlist list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
