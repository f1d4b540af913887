/*
 * Carries guide download results from the download service to screens through in-app local
 * broadcasts. sendSuccess and sendFailure pack the guide and a success flag into an
 * ACTION_DOWNLOAD_DONE intent. onReceive unpacks them and calls the matching hook, which
 * subclasses override.
 */
package com.ralnedor.gpsforthesoul.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnedor.gpsforthesoul.api.guide.Guide;

public class GuideDownloadReceiver extends BroadcastReceiver
{
	public static final String ACTION_DOWNLOAD_DONE = "com.ralnedor.gpsforthesoul.GUIDE_DOWNLOAD_DONE";
	private static final String EXTRA_GUIDE = "GUIDE_DETAILS";
	private static final String EXTRA_SUCCESS = "SUCCESS";

	public static void sendSuccess(Context c, Guide details)
	{
		send(c, details, true);
	}

	public static void sendFailure(Context c, Guide details)
	{
		send(c, details, false);
	}

	/**
	 * A local broadcast, heard by receivers registered with LocalBroadcastManager for
	 * ACTION_DOWNLOAD_DONE.
	 */
	private static void send(Context c, Guide details, boolean success)
	{
		Intent i = new Intent(ACTION_DOWNLOAD_DONE);
		i.putExtra(EXTRA_GUIDE, details);
		i.putExtra(EXTRA_SUCCESS, success);
		LocalBroadcastManager.getInstance(c).sendBroadcast(i);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Guide details = intent.getParcelableExtra(EXTRA_GUIDE);
		// A missing flag reads as false, so any broadcast without it is treated as a failure.
		if (intent.getBooleanExtra(EXTRA_SUCCESS, false))
		{
			onSuccess(context, details);
		}
		else
		{
			onFailure(context, details);
		}
	}

	/**
	 * Both hooks do nothing here; a subclass overrides them to react to the result.
	 */
	protected void onSuccess(Context context, Guide details)
	{
	}

	protected void onFailure(Context context, Guide details)
	{
	}

}
