// Stand-in for the ad SDK com.garvevo.mobilesdk, which can't be had.

package com.garvevo.mobilesdk.publisher.model.internal;

public class AdStatus {
}
