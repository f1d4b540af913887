/*
 * Plays a guide's media on three MediaPlayer layers owned by a bindable service: a looping ambient
 * track and a one-shot spoken track, both loaded from app assets, and a video layer that callers
 * load from a file and can replace through newVideoLayer. Clients get the instance through
 * GuideServiceBinder and call prepare, start, pause and mute on it directly. A start intent
 * carrying the stop action stops the service and all three layers, and onDestroy releases every
 * player.
 */
package com.ralnedor.gpsforthesoul.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

import roboguice.service.RoboService;

public class GuideService extends RoboService {

	public static Intent getStartIntent(Context context) {
		return new Intent(context, GuideService.class);
	}

	/**
	 * The stop action sends a pending intent, such as the notification's, into the stop branch of
	 * onStartCommand.
	 */
	public static Intent getStopIntent(Context context) {
		Intent i = getStartIntent(context);
		i.setAction(ACTION_STOP_SERVICE);
		return i;
	}

	private static final String ACTION_STOP_SERVICE = "com.ralnedor.gpsforthesoul.STOP_GUIDE_SERVICE";
	private static final String ACTION_PAUSE = "com.ralnedor.gpsforthesoul.PAUSE_GUIDE";
	private static final String ACTION_RESUME = "com.ralnedor.gpsforthesoul.RESUME_GUIDE";

	private final MediaPlayer ambientLayer = new MediaPlayer();
	private final MediaPlayer spokenLayer = new MediaPlayer();
	private MediaPlayer videoLayer = new MediaPlayer();
	/**
	 * Kept separately because a muted video player still reports isPlaying; isVideoPlaying uses
	 * this flag to treat muted video as not playing.
	 */
	private boolean videoMuted;


	@Override
	public IBinder onBind(Intent intent) {
		return new GuideServiceBinder(this);
	}

	public void pauseAudio() {
		ambientLayer.pause();
		spokenLayer.pause();
	}

	public void pauseVideo() {
		videoLayer.pause();
	}
	
	public void muteVideo() {
		videoMuted = true;
		videoLayer.setVolume(0, 0);
	}

	public void unmuteVideo() {
		videoMuted = false;
		videoLayer.setVolume(1, 1);
	}

	public void releaseAll() {
		ambientLayer.release();
		spokenLayer.release();
		videoLayer.release();
	}

	public void prepareAmbient(String assetName) throws IOException {
		prepare(this.ambientLayer, assetName, true);
	}

	public void prepareSpoken(String assetName) throws IOException {
		prepare(this.spokenLayer, assetName, false);
	}

	public void startAudioLayers() {
		this.ambientLayer.start();
		this.spokenLayer.start();
	}

	/**
	 * The asset descriptor is closed in finally even if setDataSource or prepare throws; the
	 * offset and length pick out this asset's slice of the packaged file.
	 */
	private void prepare(MediaPlayer player, String assetName, boolean looping) throws IOException {
		AssetFileDescriptor file = this.getAssets().openFd(assetName);
		try {
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			player.setLooping(looping);
			player.prepare();
		} finally {
			file.close();
		}
	}
	
	public boolean isPlaying() {
		return this.isAudioPlaying() || this.isVideoPlaying(); 
	}
	
	public boolean isAudioPlaying() {
		return this.ambientLayer.isPlaying() || this.spokenLayer.isPlaying();
	}
	
	public boolean isVideoPlaying() {
		return this.videoLayer.isPlaying() && !this.videoMuted;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.releaseAll();
	}

	public MediaPlayer getAmbientLayer() {
		return this.ambientLayer;
	}

	public MediaPlayer getSpokenLayer() {
		return this.spokenLayer;
	}

	public MediaPlayer getVideoLayer() {
		return this.videoLayer;
	}
	
	public MediaPlayer newVideoLayer() {
		// The old player is detached from its surface, stopped and released before the new one
		// replaces it, so getVideoLayer returns the new player from then on.
		this.videoLayer.setSurface(null);
		this.videoLayer.stop(); 
		this.videoLayer.release();
		this.videoLayer = new MediaPlayer();
		return this.videoLayer;
	}

	public void prepare(MediaPlayer player, File file, boolean looping) throws IOException {
		player.setDataSource(file.getAbsolutePath());
		player.setLooping(looping);
		player.prepare();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns 0 when the intent is null or the stop action was handled; for any other intent
		// the superclass decides the restart mode.
		int superFlags = 0;
		if(intent != null) {
			String action = intent.getAction();
			if(ACTION_STOP_SERVICE.equals(action)) {
	            stopSelf();
	            this.ambientLayer.stop();
	            this.spokenLayer.stop();
	            this.videoLayer.stop();
			} else {
				superFlags = super.onStartCommand(intent, flags, startId);
			}
		}
        return superFlags;
	}
}
