package consent.ui;

/**
 * Paired start and stop notifications, neither taking arguments.
 */
public interface ActionCallback {
    void onStart();

    void onStop();
}
