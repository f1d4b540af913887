/*
 * Describes a credited library as a logo drawable id, a display name and a link, and keeps the
 * full set in a static list built once when the class loads. Instances never change after
 * construction. The list is public and can be modified, and its insertion order is the order in
 * which rows appear on the open-source screen.
 */
package com.ralnedor.gpsforthesoul.about;

import com.ralnedor.gpsforthesoul.R;

import java.util.ArrayList;
import java.util.List;

public class OpenSourceProject {
    /**
     * Filled by the static block below before any code can read it; the list fragment indexes it
     * by row position.
     */
    public static final List<OpenSourceProject> projects = new ArrayList<OpenSourceProject>();

    static {
        projects.add(new OpenSourceProject(R.drawable.logo_apache_commons, "Apache Commons", "http://commons.apache.org/"));
        projects.add(new OpenSourceProject(R.drawable.logo_google_code, "Google Gson", "https://code.google.com/p/google-gson/"));
        projects.add(new OpenSourceProject(R.drawable.logo_google_code, "Google Guice", "https://code.google.com/p/google-guice/"));
        projects.add(new OpenSourceProject(R.drawable.logo_roboguice, "Robo Guice", "https://github.com/roboguice/roboguice"));
        projects.add(new OpenSourceProject(R.drawable.logo_dslv, "Drag Sort Listview", "https://github.com/bauerca/drag-sort-listview"));
        projects.add(new OpenSourceProject(R.drawable.logo_photoview, "PhotoView", "https://github.com/chrisbanes/PhotoView"));
        projects.add(new OpenSourceProject(R.drawable.logo_viewpager_indicator, "ViewPager Indicator", "https://github.com/JakeWharton/Android-ViewPagerIndicator"));
        projects.add(new OpenSourceProject(R.drawable.logo_google_code, "Volley", "https://android.googlesource.com/platform/frameworks/volley"));
        projects.add(new OpenSourceProject(R.drawable.logo_github, "android-support-v4-preferencefragment", "https://github.com/kolavar/android-support-v4-preferencefragment"));
        projects.add(new OpenSourceProject(R.drawable.logo_robobunny, "RoboBunny - Android SeekBar preference v2", "http://robobunny.com/wp/2013/08/24/android-seekbar-preference-v2/"));
    }

    /**
     * Drawable resource id for the logo; entries can share one, for example three entries use
     * logo_google_code.
     */
    private final int resId;

    private final String name;

    private final String link;

    /**
     * Stores the values as given with no checks, so a null name or link is not rejected here and
     * reaches the row text unchanged.
     */
    public OpenSourceProject(int resId, String name, String link) {
        super();
        this.resId = resId;
        this.name = name;
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
