package contactus;

import com.mbdiffusion.machineryzone.R;

/** The layouts that the code reads through this holder, from R. */
public final class FormLayoutIds {
    private FormLayoutIds() {
    }

    public static final int form = R.layout.form;

    public static final int scrollDetail = R.layout.scroll_detail;
}
