package pelnero

/**
 * Lists the callbacks PelneRoButton invokes, one for each icon it recognises when clicked.
 */
interface PelneRoButtonComponentListener {
    fun onTransportClicked()
    fun onInsuranceClicked()
    fun onFinanceClicked()
}
