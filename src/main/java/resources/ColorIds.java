package resources;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int highlightedItemBackground = R.color.highlighted_item_background;

    public static final int itemBackground = R.color.item_background;
}
