package app.flow.factory;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class InfoBannerColors {
    private InfoBannerColors() {
    }

    public static final int info = R.color.info;
}
