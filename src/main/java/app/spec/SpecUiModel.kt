/*
 * Pairs row text with its SpecType; createHeader gives an empty header.
 */
package app.spec

class SpecUiModel(val text: String, val type: SpecType) {

    companion object {
        fun createHeader() = SpecUiModel("", SpecType.SpecHeader)
    }
}
