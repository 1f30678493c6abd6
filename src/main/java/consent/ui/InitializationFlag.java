/*
 * One static AtomicBoolean, false at class load, that any thread can read or change atomically.
 */
package consent.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitializationFlag {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
