/*
 * Single-method listener notified on completion; it receives no result or error.
 */
package consent.ui;

public interface Callback {

    void onComplete();
}
