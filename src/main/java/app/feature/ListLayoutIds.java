package app.feature;

import com.mbdiffusion.machineryzone.R;

/** The layouts that the code reads through this holder, from R. */
public final class ListLayoutIds {
    private ListLayoutIds() {
    }

    public static final int buttonList = R.layout.button_list;

    public static final int checkableRow = R.layout.checkable_row;
}
