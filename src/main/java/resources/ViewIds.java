package resources;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int container = R.id.container;
}
