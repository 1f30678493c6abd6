package failedstatemodel

/**
 * Told when the failed-state icon is tapped (once), for example to try again.
 */
interface MBDFailedStateComponentListener {
    fun onIconClicked()
}
