package eu.fenrifen.uicomponents.select

/**
 * Told when a select component is tapped, so that the choices can be shown.
 */
fun interface MBDSelectComponentListener {
    fun onClick()
}
