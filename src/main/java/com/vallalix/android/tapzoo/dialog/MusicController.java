package com.vallalix.android.tapzoo.dialog;

import com.vallalix.android.tapzoo.GameAudioManager;
import com.vallalix.android.tapzoo.ZooActivity;

/**
 * Plays the park music at level milestones (reaching level 10, completing achievement "l4")
 * through the activity's sound manager, which plays only while music is switched on. The park
 * music is the one looping track, so the loop flag the callers pass changes nothing.
 */
public class MusicController {
	/**
	 * loop is ignored; the milestone resumes the park music.
	 */
	public static void playLevelUpMusic(ZooActivity activity, boolean loop) {
		GameAudioManager sound = activity.getSoundManager();
		// Before the sound manager exists, the milestone passes silently.
		if (sound != null) {
			sound.resumeMusic();
		}
	}
}
