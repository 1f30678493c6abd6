package resources;

import com.mbdiffusion.machineryzone.R;

/** The animations that the code reads through this holder, from R. */
public final class AnimRes {
    private AnimRes() {
    }

    public static final int enter_detail = R.anim.enter_detail;

    public static final int enter_full = R.anim.enter_full;

    public static final int enter_split = R.anim.enter_split;

    public static final int exit_detail = R.anim.exit_detail;

    public static final int exit_full = R.anim.exit_full;

    public static final int exit_split = R.anim.exit_split;
}
