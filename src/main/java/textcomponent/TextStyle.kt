package textcomponent

/**
 * The text styles of [eu.fenrifen.uicomponents.text.MBDTextComponent], from the largest title to
 * the small warning line.
 */
enum class TextStyle {
    Headline3,
    Headline4,
    Body1,
    Warning,
}
