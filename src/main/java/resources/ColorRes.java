/*
 * Keeps colour ids from R as static ints set once at class load; names keep R's own spelling, so
 * DARK and LIGHT are upper case while the rest stay snake case.
 */
package resources;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int DARK = R.color.dark;

    public static final int LIGHT = R.color.light;

    public static final int green_light = R.color.green_light;

    public static final int grey_light = R.color.grey_light;

    public static final int orange_light = R.color.orange_light;

    public static final int red_light = R.color.red_light;

    public static final int text_bold_green = R.color.text_bold_green;

    public static final int text_bold_grey = R.color.text_bold_grey;

    public static final int text_bold_orange = R.color.text_bold_orange;

    public static final int text_bold_red = R.color.text_bold_red;
}
