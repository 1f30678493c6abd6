package app.options3;

import com.mbdiffusion.machineryzone.R;

/** The layouts of the option list rows that OptionViewHolder reads through this holder, from R. */
public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int optionItem = R.layout.options_row_option;

    public static final int textItem = R.layout.options_row_text;

    public static final int buttonItem = R.layout.options_row_button;

    public static final int deactivationItem = R.layout.options_row_deactivation;

    public static final int infoBannerItem = R.layout.options_row_info_banner;

    public static final int dividerTextItem = R.layout.options_row_divider_text;

    public static final int creditsItem = R.layout.options_row_credits;
}
