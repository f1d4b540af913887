/*
 * Response holding an error block and a list of guide entries.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import java.util.List;

public class EntriesResponse {

    public ErrorMessage errors;
    public List<Guide> results;
}
