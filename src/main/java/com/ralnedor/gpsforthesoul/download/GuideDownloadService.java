package com.ralnedor.gpsforthesoul.download;

import android.content.Context;
import android.content.Intent;

import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;

import javax.inject.Inject;

import roboguice.service.RoboIntentService;

/**
 * Takes the Guide from the start intent and reports the outcome through GuideDownloadReceiver.
 */
public class GuideDownloadService extends RoboIntentService
{
	private static final String GUIDE_DETAILS = "GUIDE_DETAILS";
	
	/**
	 * The Guide travels as a parcelable extra under GUIDE_DETAILS. onHandleIntent reads it back by
	 * the same key.
	 */
	public static Intent getStartIntent(final Context c, final Guide details)
	{
		Intent i = new Intent(c, GuideDownloadService.class);
		i.putExtra(GUIDE_DETAILS, details);
		return i;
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
			GuideDownloadReceiver.sendSuccess(this, details);
		}
		catch (Exception e)
		{
			GuideDownloadReceiver.sendFailure(this, details);
			e.printStackTrace();
		} 
	}
}
