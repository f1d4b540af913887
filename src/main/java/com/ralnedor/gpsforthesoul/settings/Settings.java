/*
 * Keeps the app's settings in an injected SharedPreferences store, each under the name() of a Keys
 * constant. Getters read straight from the store: token and UUID getters give null when nothing is
 * stored, and boolean flags default to true. Setters write through one Editor made at construction
 * and commit after every single put.
 */
package com.ralnedor.gpsforthesoul.settings;

import android.content.SharedPreferences;

import com.ralnedor.gpsforthesoul.api.OAuthToken;
import com.ralnedor.gpsforthesoul.api.UUID;
import com.ralnedor.gpsforthesoul.api.UserToken;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
	public class Settings {
	
		private final SharedPreferences prefs;
		/**
		 * Created once from prefs and shared by every setter, so each setter's put is sent by the
		 * commit() call that follows it.
		 */
		private final SharedPreferences.Editor editor;
	
		@Inject
		public Settings(SharedPreferences prefs) {
			super();
			this.prefs = prefs;
			this.editor = prefs.edit();
		}
	
		public String getDefaultHomeVideo() {
			// Null when never chosen, so the home screen plays its own default.
			return prefs.getString(Keys.DEFAULT_HOME_VIDEO.name(), null);
		}
	
		/**
		 * Gives null until setOAuthToken has run; otherwise it wraps the stored string in a new
		 * OAuthToken on every call.
		 */
		public OAuthToken getOAuthToken() {
			String s = prefs.getString(Keys.OAUTH_ACCESS_TOKEN.name(), null);
			return s != null ? new OAuthToken(s) : null;
		}
	
		/**
		 * Defaults to true, so instructions show until the user turns them off;
		 * isBreathingMonitorOn and isGuideSoundOn use the same default.
		 */
		public boolean getShowMeditationInstructions() {
			return prefs.getBoolean(Keys.SHOW_MEDITATION_INSTRUCTIONS.name(), true);
		}
		
		public UserToken getUserToken() {
			String s = prefs.getString(Keys.USER_ACCESS_TOKEN.name(), null);
			return s != null ? new UserToken(s) : null;
		}
	
		public UUID getUUID() {
			String s = prefs.getString(Keys.UUID.name(), null);
			return s != null ? new UUID(s) : null;
		}
	
		public boolean isBreathingMonitorOn() {
			return prefs.getBoolean(Keys.GUIDE_BREATHING_MONITOR.name(), true);
		}
	
		public boolean isGuideSoundOn() {
			return prefs.getBoolean(Keys.GUIDE_SOUND_ON.name(), true);
		}
	
		public void setIsBreathingMonitorOn(boolean isBreathingMonitorOn) {
			this.editor.putBoolean(Keys.GUIDE_BREATHING_MONITOR.name(), isBreathingMonitorOn);
			this.commit();
		}
	
		public void setIsGuideSoundOn(boolean isGuideSoundOn) {
			this.editor.putBoolean(Keys.GUIDE_SOUND_ON.name(), isGuideSoundOn);
			this.commit();
		}
	
		/**
		 * Stores oAuthToken.toString(), which getOAuthToken hands back to the OAuthToken
		 * constructor; a null argument throws NullPointerException before anything is written.
		 */
		public void setOAuthToken(OAuthToken oAuthToken) {
			this.editor.putString(Keys.OAUTH_ACCESS_TOKEN.name(), oAuthToken.toString());
			this.commit();
		}
	
		public void setShowMeditationInstructions(boolean showMeditationInstructions) {
			this.editor.putBoolean(Keys.SHOW_MEDITATION_INSTRUCTIONS.name(), showMeditationInstructions);
			this.commit();
		}
	
		public void setUserToken(UserToken userToken) {
			this.editor.putString(Keys.USER_ACCESS_TOKEN.name(), userToken.toString());
			this.commit();
		}
	
		public void setUUID(UUID uuid) {
			this.editor.putString(Keys.UUID.name(), uuid.toString());
			this.commit();
		}
	
		/**
		 * SharedPreferences.Editor.commit writes synchronously on the calling thread before
		 * returning.
		 */
		private void commit() {
			this.editor.commit();
		}
		
		/**
		 * Each constant's name() is the stored key, so renaming a constant leaves values saved
		 * under the old name unread.
		 */
		public static enum Keys {
			OAUTH_ACCESS_TOKEN,
			
			USER_ACCESS_TOKEN,
			
			UUID,
	
			GUIDE_SOUND_ON,
			
			DEFAULT_HOME_VIDEO,
			
			SHOW_MEDITATION_INSTRUCTIONS,
			
			GUIDE_BREATHING_MONITOR,
			
		}
	}
