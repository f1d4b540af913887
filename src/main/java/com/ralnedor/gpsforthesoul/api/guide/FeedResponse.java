/*
 * Feed response modeled directly as a list of guides, with no wrapper fields.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import java.util.ArrayList;

public class FeedResponse extends ArrayList<Guide> {
    private static final long serialVersionUID = 1L;
}
