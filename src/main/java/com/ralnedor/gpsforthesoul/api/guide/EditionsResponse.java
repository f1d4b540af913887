/*
 * Pairs an error block with a list of editions. getEdition scans the list in order and returns the
 * first edition whose id matches, or null; results must be non-null.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import java.util.List;

public class EditionsResponse {
    public ErrorMessage errors;
    public List<Edition> results;

    public Edition getEdition(String editionId) {
        for (Edition e : results) {
            if (e.getId().equals(editionId)) {
                return e;
            }
        }
        return null;
    }
}
