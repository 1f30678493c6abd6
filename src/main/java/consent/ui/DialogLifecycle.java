/*
 * Two callbacks, one for when a dialog is shown and one for when it is dismissed.
 */
package consent.ui;

public interface DialogLifecycle {
	void onShow();
	void onDismiss();
}
