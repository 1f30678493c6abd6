package app.feature;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ListViewIds {
    private ListViewIds() {
    }

    public static final int checkBox = R.id.checkBox;

    public static final int firstButton = R.id.firstButton;

    public static final int recyclerView = R.id.recyclerView;

    public static final int secondButton = R.id.secondButton;

    public static final int subtitleText = R.id.subtitleText;

    public static final int titleText = R.id.titleText;
}
