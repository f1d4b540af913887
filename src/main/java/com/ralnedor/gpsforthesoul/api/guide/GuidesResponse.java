/*
 * Response whose only content is a list of guides.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import java.util.List;

public class GuidesResponse {

    public List<Guide> guides;

}
