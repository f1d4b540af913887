/*
 * Holds compile-time switches for ads, release and test builds, a placeholder app ID, and the
 * server type to target.
 */
package com.ralnedor.gpsforthesoul;

import com.ralnedor.gpsforthesoul.api.ServerType;

public class Build {

    public static final boolean ENABLE_ADS = true;
    public static final boolean RELEASE = true;
    public static final boolean TEST = false;

    public static final String HOCKEY_APP_ID = "YOUR_HOCKEY_APP_ID";

    public static final ServerType SERVER_TYPE = ServerType.PROD;
}
