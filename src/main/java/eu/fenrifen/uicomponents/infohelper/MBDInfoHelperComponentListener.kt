package eu.fenrifen.uicomponents.infohelper

/**
 * Told when the info helper is tapped, so the field can open its help.
 */
interface MBDInfoHelperComponentListener {
    fun onNotify()
}
