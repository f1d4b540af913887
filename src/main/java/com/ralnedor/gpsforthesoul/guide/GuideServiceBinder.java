/*
 * Gives bound clients direct access to the GuideService that created it, through getService.
 */
package com.ralnedor.gpsforthesoul.guide;

import android.os.Binder;

public class GuideServiceBinder extends Binder {

	private final GuideService service;
	
	public GuideServiceBinder(GuideService service) {
		this.service = service;
	}
	
	public GuideService getService() {
		return service;
	}

}
