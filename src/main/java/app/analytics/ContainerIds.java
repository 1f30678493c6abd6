package app.analytics;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ContainerIds {
    private ContainerIds() {
    }

    public static final int fragmentContainer = R.id.fragmentContainer;
}
