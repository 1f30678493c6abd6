package app.analytics;

import com.mbdiffusion.machineryzone.R;

/** The drawables that the code reads through this holder, from R. */
public final class SignUpResources {
    private SignUpResources() {
    }

    public static final int failedStateImage = R.drawable.failed_state_image;
}
