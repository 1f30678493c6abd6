package consent.ui;

/**
 * Implemented by the activity that hosts the notice: told when the notice closes and when its dismiss button is used.
 */
public interface ActionCallback {
    void onNoticeDismissed();

    void onDismissButtonClicked();
}
