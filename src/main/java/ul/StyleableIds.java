/*
 * Re-exports the MBDEditTextComponent styleable array and four of its attribute indexes from R,
 * under names that drop the editText prefix of the attributes.
 */
package ul;

import com.mbdiffusion.machineryzone.R;

/** The styleables that the code reads through this holder, from R. */
public final class StyleableIds {
    private StyleableIds() {
    }

    /**
     * Each index constant below is a position in this array, so it only has meaning in a
     * TypedArray obtained with this same array.
     */
    public static final int[] MBDEditTextComponent = R.styleable.MBDEditTextComponent;

    public static final int MBDEditTextComponent_enabled = R.styleable.MBDEditTextComponent_editTextEnabled;

    public static final int MBDEditTextComponent_lineMode = R.styleable.MBDEditTextComponent_editTextLineMode;

    public static final int MBDEditTextComponent_text = R.styleable.MBDEditTextComponent_editTextText;

    public static final int MBDEditTextComponent_hint = R.styleable.MBDEditTextComponent_editTextHint;
}
