/*
 * Holds drawable ids from R for checkbox states, placeholders, an error image and notifications,
 * each a static int fixed when the class loads.
 */
package resources;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class AppDrawables {
    private AppDrawables() {
    }

    public static final int checkboxChecked = R.drawable.checkbox_checked;

    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;

    public static final int classifiedPlaceholder = R.drawable.classified_placeholder;

    public static final int error = R.drawable.error;

    public static final int notifications = R.drawable.notifications;

    public static final int searchPlaceholder = R.drawable.search_placeholder;
}
