package com.ralnedor.gpsforthesoul.api.guide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts guides with the newest creation date first.
 */
public class GuideCreatedComparator implements Comparator<Guide> {
    /** Format of the guides' creation dates */
    private static final String TIME_FORMAT = "yyyy-MM-dd H:m:s";

    /**
     * SimpleDateFormat keeps state while parsing, so one comparator must not be used from several
     * threads at once.
     */
    private final SimpleDateFormat parser = new SimpleDateFormat(TIME_FORMAT);

    @Override
    public int compare(Guide a, Guide b) {
        int order = 0;

        // Null guides, null dates and parse failures all compare as equal (0), so such guides keep
        // no defined order.
        if (a != null && b != null) {
            if (a.getCreatedOn() != null && b.getCreatedOn() != null) {
                try {
                    Date aDate = parser.parse(a.getCreatedOn());
                    Date bDate = parser.parse(b.getCreatedOn());
                    // The arguments are reversed, which gives descending order.
                    order = bDate.compareTo(aDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return order;
    }
}
