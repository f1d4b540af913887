package com.ralnedor.gpsforthesoul.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.gpsforthesoul.api.guide.Guide;

public class GuideDownloadReceiver extends BroadcastReceiver
{
	/**
	 * Called by GuideDownloadService after handling an intent, on both the success and failure
	 * paths.
	 */
	public static void sendSuccess(Context c, Guide details)
	{
	}

	public static void sendFailure(Context c, Guide details)
	{
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
