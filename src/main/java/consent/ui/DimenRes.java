/*
 * Copies dimension resource ids from R into constants under shorter names; they are ids, not pixel
 * sizes, and the private constructor leaves the class with no instances.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

/** The dimensions of the consent screens, from R. */
public final class DimenRes {
    private DimenRes() {
    }

    public static final int POPUP_WIDTH = R.dimen.consent_popup_width;

    public static final int iabTagMargin = R.dimen.consent_iab_tag_margin;

    public static final int qr_code_size = R.dimen.qr_code_size;

    public static final int read_more_scroll_distance = R.dimen.consent_read_more_scroll_distance;
}
