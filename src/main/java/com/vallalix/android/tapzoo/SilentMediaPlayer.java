/*
 * MediaPlayer subclass whose overridden methods do nothing: getters report zero or false, and
 * setters, playback and release calls are ignored. GameAudioManager uses it when
 * MediaPlayer.create fails and after releasing the music player, so calls on the music field stay
 * valid without null checks. Methods not overridden here still run the base MediaPlayer code.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;

class SilentMediaPlayer extends MediaPlayer {
	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

	/**
	 * Always reports not playing, since start() below never begins playback.
	 */
	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void prepare() {
	}

	@Override
	public void prepareAsync() {
	}

	/**
	 * Release is ignored, so cleanup() can call it on this player repeatedly.
	 */
	@Override
	public void release() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void seekTo(int msec) {
	}

	@Override
	public void setAudioStreamType(int streamtype) {
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
	}

	@Override
	public void setDataSource(FileDescriptor fd) {
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) {
	}

	@Override
	public void setDataSource(String path) {
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
	}

	@Override
	public void setWakeMode(Context context, int mode) {
	}

	/**
	 * Start does nothing, so code that picks this player as the active track stays silent.
	 */
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

}
