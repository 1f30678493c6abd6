package resources;

import com.mbdiffusion.machineryzone.R;

/** The layouts that the code reads through this holder, from R. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int parameterItem = R.layout.parameter_item;
}
