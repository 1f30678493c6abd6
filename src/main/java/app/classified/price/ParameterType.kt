/*
 * Lists the kinds of parameter item, each with the string code that identifies it; propertyValue
 * and ParameterCell choose their behaviour by these constants.
 */
package app.classified.price

enum class ParameterType (val code: String) {
    UNDEFINED(""),
    LIST_UNIQUE("L"),
    LIST_MULTIPLE("M"),
    LIST_MULTIPLE_INLINE("C"),
    FLOAT("D"),
    FLOAT_RANGE("DR"),
    INTEGER("I"),
    INTEGER_RANGE("IR"),
    STRING("S"),
    TEXT("Z"),
    TITLE("ST"),
    DATE("T"),
    URL("U"),
    BOOLEAN("B"),
    PAGE_TITLE("PT"),
    EMAIL("EM"),
    BOOLEAN_GROUP("BG"),
    PHONE_GROUP("PG"),
    DIVIDER("DI"),
    ZIP_CODE("ZIP"),
    PASSWORD("P"),
    GROUP_TITLE("GT"),
    PHOTO("PH"),
    HEADLINE3("H3"),
    HEADLINE4("H4"),
    BODY1("B1"),
    WARNING("W"),
    BUTTON("BTN"),
    HIDDEN("H"),
    LIST_CATEGORY("LC"),
    /**
     * These last four lowercase codes serve table cells: textCell uses LABEL and imageCell uses
     * PICTURE.
     */
    LABEL("text"),
    LINE("line"),
    PICTURE("picture"),
    TABLE("table")
}
