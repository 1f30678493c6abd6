package app.elvidex

/**
 * Receives clicks on an ElviDexView's value and on its info icon.
 */
interface MBDElviDexComponentListener {
    fun onModelClicked(model: ElviDexUiModel)
    fun onInfoIconClicked(propertyId: Int)
}
