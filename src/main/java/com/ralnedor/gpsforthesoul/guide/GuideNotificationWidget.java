/*
 * Builds a single "Stop Guide" notification in the constructor; tapping it or dismissing it sends
 * GuideService its stop intent. build() returns that stored instance on every call.
 */
package com.ralnedor.gpsforthesoul.guide;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.gpsforthesoul.R;

public class GuideNotificationWidget {
	
		public static final int WIDGET_ID = 2007;
		private final Notification notification;
		
		@SuppressLint("NewApi")
		public GuideNotificationWidget(Context context) {
			
	        Intent intent = GuideService.getStopIntent(context);
	        // Request code 0 with FLAG_UPDATE_CURRENT makes each construction match the same
	        // pending intent and update it rather than add another.
	        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        
			notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("Stop Guide")
			.setContentIntent(pendingIntent)
			.setDeleteIntent(pendingIntent)
			.setAutoCancel(true)
			.build();
		}
		
		public Notification build() {
			return notification;
		}
	}
