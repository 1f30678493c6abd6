/*
 * A no-argument callback with a single method, so a lambda can implement it.
 */
package consent.ui;

public interface SimpleCallback {
    void onEvent();
}
