package eu.fenrifen.uicomponents.select

/**
 * Told when a select component is tapped, so that the choices can be shown.
 */
interface MBDSelectComponentListener {
    fun onClick()
}
