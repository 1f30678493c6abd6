package app.analytics;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int fragmentHost = R.id.fragmentHost;
}
