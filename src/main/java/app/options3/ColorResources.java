/*
 * Gathers colour resource ids from R under other names; each field holds an id to resolve through
 * a context or resources, not a colour value.
 */
package app.options3;

import com.mbdiffusion.machineryzone.R;

/** The colours that the code reads through this holder, from R. */
public final class ColorResources {
    /**
     * The private constructor keeps code outside the class from creating instances.
     */
    private ColorResources() {
    }

    public static final int buttonBackground = R.color.button_background;

    public static final int componentBackground = R.color.component_background;

    public static final int priceHighlighted = R.color.price_highlighted;

    public static final int priceRegular = R.color.price_regular;

    public static final int toolbarBackground = R.color.toolbar_background;

    public static final int toolbarIcon = R.color.toolbar_icon;
}
