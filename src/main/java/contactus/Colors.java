package contactus;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class Colors {
    private Colors() {
    }

    public static final int warning = R.color.warning;
}
