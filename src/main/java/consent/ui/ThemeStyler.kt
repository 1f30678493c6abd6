/*
 * Turns a theme configuration into colors and background drawables for two button styles,
 * highlight (primary) and regular (secondary). Each color getter picks the first configured color
 * string in a fallback chain and converts it with ColorUtils.parseColorOrDefault. Both drawable
 * creators take an explicit color, or else the matching getter's result, and hand it with that
 * style's button theme to one private builder. The object holds no state, so its methods can be
 * called in any order.
 */
package consent.ui

import android.graphics.drawable.GradientDrawable
import consent.config.AppConfiguration

object ThemeStyler {
    /**
     * Creates a [GradientDrawable] with the given fill [color] and the border radius and stroke
     * of the given button theme. Sizes are scaled by the screen density when [sizesInDp] is set.
     */
    private fun buildDrawable(
        resourcesHelper: LocalizedResources,
        buttonTheme: AppConfiguration.Theme.ButtonsThemeConfig.ButtonTheme,
        color: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            if (buttonTheme.borderRadius != null)
                // The radius is cut to whole units before scaling, so a radius of 8 at density 2.0
                // gives 16 pixels; with no radius the corners are square.
                cornerRadius =
                    if (buttonTheme.sizesInDp) (buttonTheme.borderRadius.toInt() * resourcesHelper.density) else buttonTheme.borderRadius.toInt()
                        .toFloat()
            else cornerRadius = 0f
            if (buttonTheme.borderWidth != null && buttonTheme.borderColor != null)
                // A border is drawn only when both width and color are set, and its scaled width
                // is cut to whole pixels, so width 1 at density 2.75 gives 2.
                setStroke(
                    if (buttonTheme.sizesInDp) (buttonTheme.borderWidth.toInt() * resourcesHelper.density).toInt() else buttonTheme.borderWidth.toInt(),
                    ColorUtils.parseColorOrDefault(buttonTheme.borderColor)
                )
            else setStroke(0, 0)
            setColor(color)
        }
    }

    // — Primary (highlight) button —

    fun getBackgroundColor(theme: AppConfiguration.Theme): Int {
        // Without a highlight background the general theme color is used.
        val bgColor = theme.buttonsThemeConfig.highlight.backgroundColor ?: theme.color
        return ColorUtils.parseColorOrDefault(bgColor)
    }

    fun createBackgroundDrawable(
        resourcesHelper: LocalizedResources,
        theme: AppConfiguration.Theme,
        backgroundColor: Int? = null
    ): GradientDrawable {
        // A non-null backgroundColor overrides the theme, for example to show a pressed or custom
        // state.
        return buildDrawable(
            resourcesHelper,
            theme.buttonsThemeConfig.highlight,
            backgroundColor ?: getBackgroundColor(theme)
        )
    }

    fun getTextColor(theme: AppConfiguration.Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.highlight
        // Fallback order: explicit text colour, then a colour derived from the background, then
        // theme.label.
        val textColor = buttonTheme.textColor ?: buttonTheme.backgroundColor?.let {
            ColorUtils.textColorFor(it)
        } ?: theme.label
        return ColorUtils.parseColorOrDefault(
            textColor
        )
    }

    // — Secondary (regular) button —

    fun createSecondaryDrawable(
        resourcesHelper: LocalizedResources,
        theme: AppConfiguration.Theme,
        backgroundColor: Int? = null
    ): GradientDrawable {
        return buildDrawable(
            resourcesHelper,
            theme.buttonsThemeConfig.regular,
            backgroundColor ?: getSecondaryBackgroundColor(theme)
        )
    }

    fun getAccentColor(theme: AppConfiguration.Theme): Int {
        return ColorUtils.parseColorOrDefault(theme.linkColor)
    }

    fun getSecondaryBackgroundColor(theme: AppConfiguration.Theme): Int {
        val bgColor = theme.buttonsThemeConfig.regular.backgroundColor ?: "#F0F0F0"
        return ColorUtils.parseColorOrDefault(bgColor)
    }

    fun getSecondaryTextColor(theme: AppConfiguration.Theme): Int {
        val buttonTheme = theme.buttonsThemeConfig.regular
        // Unlike the highlight button, the last fallback is fixed black rather than theme.label.
        val textColor = buttonTheme.textColor ?: buttonTheme.backgroundColor?.let {
            ColorUtils.textColorFor(it)
        } ?: "#000000"
        return ColorUtils.parseColorOrDefault(
            textColor
        )
    }

    fun getDisabledColor(theme: AppConfiguration.Theme): Int {
        // A blank theme color falls back to a fixed grey.
        val baseColor = theme.color.ifBlank { "#999999" }
        return ColorUtils.parseColorOrDefault(baseColor)
    }

    fun hasHeaderColor(theme: AppConfiguration.Theme): Boolean {
        return theme.linkColor.isNotBlank()
    }
}
