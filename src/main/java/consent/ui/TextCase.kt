package consent.ui

/**
 * How a translated text's case is changed (see [changeCase]): left as it is, upper case or lower case.
 */
enum class TextCase {
    NONE,
    UPPER_CASE,
    LOWER_CASE
}
