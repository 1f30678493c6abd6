package app.quotation.transporter

/**
 * What the transporter selection screen shows after a submit: the sent alert (whose positive
 * answer finishes the quotation), an error alert, or a notice to read.
 */
sealed class TransporterAction {
    class ShowAlertWithKey(val title: String, val text: String, val positiveButton: String) : TransporterAction()
    class ShowAlert(val title: String, val text: String, val positiveButton: String) : TransporterAction()
    class ShowInfo(val infoText: String) : TransporterAction()
}
