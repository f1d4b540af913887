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

        // Null guides compare as equal (0). Missing and unparseable dates count as the oldest, so
        // those guides go last.
        if (a != null && b != null) {
            Date aDate = parse(a.getCreatedOn());
            Date bDate = parse(b.getCreatedOn());
            // The arguments are reversed, which gives descending order.
            order = bDate.compareTo(aDate);
        }

        return order;
    }

    private Date parse(String createdOn) {
        if (createdOn != null) {
            try {
                return parser.parse(createdOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date(Long.MIN_VALUE);
    }
}
