package styles;

import com.mbdiffusion.machineryzone.R;

/** The styleables that the code reads through this holder, from R. */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] ButtonComponent = R.styleable.ButtonComponent;

    public static final int ButtonComponent_backgroundColor = R.styleable.ButtonComponent_buttonBackgroundColor;

    public static final int ButtonComponent_pressedColor = R.styleable.ButtonComponent_buttonPressedColor;

    public static final int ButtonComponent_text = R.styleable.ButtonComponent_buttonText;
}
