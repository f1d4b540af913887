/*
 * Downloads a guide's video in the background and announces the outcome. A caller starts the
 * service with the intent from getStartIntent, which carries the guide as a Parcelable extra.
 * onHandleIntent copies the video URL into the cache file from getVideoFile, then sends a success
 * or failure broadcast through GuideDownloadReceiver.
 */
package com.ralnedor.gpsforthesoul.download;

import android.content.Context;
import android.content.Intent;

import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;

import java.io.File;
import java.net.URL;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import roboguice.service.RoboIntentService;

public class GuideDownloadService extends RoboIntentService
{
	private static final String GUIDE_DETAILS = "GUIDE_DETAILS";
	
	public static Intent getStartIntent(final Context c, final Guide details)
	{
		Intent i = new Intent(c, GuideDownloadService.class);
		i.putExtra(GUIDE_DETAILS, details);
		return i;
	}

	/**
	 * Where the guide's video is saved, in the cache dir; the player reads it from here.
	 */
	public static File getVideoFile(final Context c, final Guide details)
	{
		// The name comes from the guide's unique id, so the same guide always maps to the same
		// file; for example, id 42 gives 42.mp4.
		return new File(c.getCacheDir(), details.getUniqueId() + ".mp4");
	}
	
	@Inject private SoulApi api;
	
	public GuideDownloadService()
	{
		super("GuideDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent i)
	{
		Guide details = i.getParcelableExtra(GUIDE_DETAILS);
		try
		{
			FileUtils.copyURLToFile(new URL(details.getVideo()), getVideoFile(this, details));
			GuideDownloadReceiver.sendSuccess(this, details);
		}
		catch (Exception e)
		{
			GuideDownloadReceiver.sendFailure(this, details);
			e.printStackTrace();
		} 
	}
}
