/*
 * Pairs an error block with a list of sections. getSection scans the list in order and returns the
 * first uniqueId match, or null; results must be non-null.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import java.util.List;

public class SectionsResponse {
    public ErrorMessage errors;
    public List<Section> results;

    public Section getSection(String sectionId) {
        for (Section s : results) {
            if (s.getUniqueId().equals(sectionId)) {
                return s;
            }
        }
        return null;
    }
}
