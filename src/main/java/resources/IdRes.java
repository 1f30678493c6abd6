package resources;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class IdRes {
    private IdRes() {
    }

    public static final int detail_container = R.id.detail_container;

    public static final int full_container = R.id.full_container;

    public static final int main_container = R.id.main_container;

    public static final int modal_container = R.id.modal_container;
}
