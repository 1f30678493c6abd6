/*
 * Collects style resource ids from R under several names. Several constants are aliases of the
 * same style, so callers may use any of them.
 */
package consent.ui;

import com.mbdiffusion.machineryzone.R;

/** The themes and text appearances of the consent screens, from R. */
public final class TextAppearanceRes {
    /**
     * Private so the holder is never instantiated; only its static constants are read.
     */
    private TextAppearanceRes() {
    }

    public static final int DIALOG_THEME = R.style.ConsentDialogTheme;

    /**
     * Three separate fields point at the same bottom sheet style. Changing one field's value does
     * not change the others.
     */
    public static final int bottomSheetDialogTheme = R.style.ConsentBottomSheetTheme;

    public static final int bottomSheetTheme = R.style.ConsentBottomSheetTheme;

    public static final int bottom_sheet_dialog_theme = R.style.ConsentBottomSheetTheme;

    public static final int descriptionAppearance = R.style.ConsentDescriptionAppearance;

    public static final int descriptionStyle = R.style.ConsentDescriptionAppearance;

    public static final int dialogTheme = R.style.ConsentDialogTheme;

    public static final int noticeDialog = R.style.ConsentDialogTheme;

    public static final int titleAppearance = R.style.ConsentTitleAppearance;

    public static final int titleStyle = R.style.ConsentTitleAppearance;
}
