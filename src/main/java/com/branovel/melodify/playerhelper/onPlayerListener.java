/*
 * Two completion callbacks, plain and shuffle; extending Serializable lets a listener be stored in
 * a Bundle or Intent extra.
 */
package com.branovel.melodify.playerhelper;

import java.io.Serializable;

public interface onPlayerListener extends Serializable {
    public void onSongComepleted();
    public void onShuffleSongComepleted();
}
