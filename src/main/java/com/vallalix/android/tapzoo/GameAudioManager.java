/*
 * Owns the game's background music, battle music and one-shot harvest sound. Playback is gated by
 * the ObservableFlags passed to setSettings, which must be called before any method that reads
 * settings; each flag change re-runs start(). start() requests audio focus and plays the battle
 * track if one exists, else the music, and AudioFocusListener pauses and resumes the same players.
 * SilentMediaPlayer fills in whenever the real music player is missing or released, so calls on
 * musicPlayer need no null checks.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.vallalix.android.dragonpark.R;
import com.vallalix.android.tapzoo.game.FlagObserver;
import com.vallalix.android.tapzoo.game.ObservableFlags;
import com.vallalix.android.tapzoo.util.TapZooLog;

public class GameAudioManager implements FlagObserver {

    ObservableFlags settings;
    private MediaPlayer sfxPlayer;
    MediaPlayer battlePlayer;
    protected MediaPlayer musicPlayer = new SilentMediaPlayer();
    private final AudioFocusListener focusListener;
    private Context context;

    public GameAudioManager(Context context) {
        this.context = context;
        focusListener = new AudioFocusListener(this);
        initMusic();
    }

    private AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSettings(ObservableFlags settings) {
        this.settings = settings;
        settings.addObserver(this);
    }

    @Override
    public void onFlagsChanged() {
        start();
    }

    protected void initMusic() {
        // MediaPlayer.create returns null on failure; the silent fallback keeps later musicPlayer
        // calls harmless.
        musicPlayer = MediaPlayer.create(context, R.raw.music);
        if (musicPlayer == null) {
            TapZooLog.logErrorMessage("AudioManager", "Failed to create a new MediaPlayer");
            musicPlayer = new SilentMediaPlayer();
        }
        // The music is left prepared, looping and paused at volume 0; start() raises the volume to
        // 1 before playing.
        setVolume(0);
        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        musicPlayer.setLooping(true);
        musicPlayer.start();
        musicPlayer.pause();
    }

    public void playHarvestSound() {
        if (settings.isLocked()) {
            // Each harvest gets its own player, released by HarvestCompletionListener when it
            // finishes.
            MediaPlayer mp = MediaPlayer.create(context, R.raw.harvest_building3);
            if (mp == null) {
            	TapZooLog.logErrorMessage("AudioManager", "Failed to create a new MediaPlayer");
            	return;
            }
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            mp.setVolume(1, 1);
            mp.setOnCompletionListener(new HarvestCompletionListener(this));
            mp.start();
            sfxPlayer = mp;
        }
    }

    public void playBattleMusic() {
        if (settings.isLocked()) {
            battlePlayer = MediaPlayer.create(context,
                    R.raw.dragonpark_battle);
            if (battlePlayer == null) {
                TapZooLog.logErrorMessage("AudioManager", "Failed to create a new MediaPlayer");
                return;
            }
            // The music pauses only after the battle player was created; on failure battlePlayer
            // is null and the music keeps its current state.
            musicPlayer.pause();
            battlePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            battlePlayer.setLooping(true);
            battlePlayer.setVolume(1, 1);
            battlePlayer.start();
        }

    }

    public void resumeMusic() {
        if (battlePlayer != null) {
            battlePlayer.pause();
            battlePlayer.release();
            // Clearing the field makes start() and the focus listener fall back to musicPlayer.
            battlePlayer = null;
        }
        if (settings.isLocked()) {
            musicPlayer.start();
        }
    }

    public void cleanup() {
        musicPlayer.release();
        // The silent player replaces the released one, so later pause, setVolume or start calls do
        // nothing.
        musicPlayer = new SilentMediaPlayer();
        if (battlePlayer != null) {
            battlePlayer.pause();
            battlePlayer.stop();
            battlePlayer.release();
            battlePlayer = null;
        }
    }

    public void setVolume(float volumeLevel) {
        // Only the background music volume changes; the battle track keeps the volume set in
        // playBattleMusic.
        musicPlayer.setVolume(volumeLevel, volumeLevel);
    }

    public void pause() {
        try {
            TapZooLog.logInfo("AudioManager", "Turning audio off in pause(), " + musicPlayer.getClass().getSimpleName());
            musicPlayer.pause();
            if (battlePlayer != null) {
                battlePlayer.pause();
            }
            // Any exception or error from the players or the audio service is swallowed, so
            // pause() never throws.
            getAudioManager().abandonAudioFocus(focusListener);  // ignore return value
        } catch (Throwable e) {
            // ignore these issues
        }
    }

    public void start() {
        if (settings.isLocked()) {
            setVolume(1);

            int success = getAudioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Playback starts only when focus is granted; a denied request leaves both players as
            // they were, though the volume is already 1.
            boolean granted = success == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            TapZooLog.logInfo("AudioManager", "requestAudioFocus=" + success + ", Granted? " + granted);
            if (granted) {
                // Since there are two players, select the right one to start
                MediaPlayer player = battlePlayer != null ? battlePlayer : musicPlayer;
                TapZooLog.logInfo("AudioManager", "Turning audio on in start(), " + player.getClass().getSimpleName());
                player.start();
            }
        } else {
            // Flag off: pause both tracks and give up audio focus.
            pause();
        }
    }
}
