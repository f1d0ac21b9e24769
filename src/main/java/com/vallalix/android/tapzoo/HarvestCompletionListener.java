/*
 * Releases each harvest sound player as soon as it finishes playing, freeing that one-shot
 * player's resources.
 */
package com.vallalix.android.tapzoo;

import android.media.MediaPlayer;

class HarvestCompletionListener implements MediaPlayer.OnCompletionListener {
    final GameAudioManager manager;

    HarvestCompletionListener(GameAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
