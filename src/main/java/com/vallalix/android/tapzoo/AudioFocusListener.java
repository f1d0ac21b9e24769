/*
 * Reacts to system audio focus changes for GameAudioManager, reading its players and settings
 * directly.
 */
package com.vallalix.android.tapzoo;

import android.media.AudioManager;

import com.vallalix.android.tapzoo.util.TapZooLog;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final GameAudioManager manager;

    AudioFocusListener(GameAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        TapZooLog.logInfo("AudioManager", "onAudioFocusChange " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Playback resumes only when the settings flag allows sound; the battle track
                // takes priority over the background music when it exists.
                if (manager.settings.isLocked()) {
                    TapZooLog.logInfo("AudioManager", "Turning audio on in onAudioFocusChange");
                    (manager.battlePlayer != null ? manager.battlePlayer : manager.musicPlayer).start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // Ducking is treated like a full loss: both tracks pause rather than lowering their
            // volume, and they resume only on a later gain.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                TapZooLog.logInfo("AudioManager", "Turning audio off in onAudioFocusChange"); 
                manager.musicPlayer.pause();
                if (manager.battlePlayer != null) { manager.battlePlayer.pause(); }
                break;
            // Other focus codes leave playback unchanged.
            default:
                break;
        }
    }
}
