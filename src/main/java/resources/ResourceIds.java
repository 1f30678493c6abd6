package resources;

import com.mbdiffusion.machineryzone.R;

/** The view ids that the code reads through this holder, from R. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int etStringValue = R.id.etStringValue;
}
