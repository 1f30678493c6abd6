/*
 * Null checks with fixed messages: checkSet raises IllegalStateException naming the class, and the
 * other two raise NullPointerException or return the reference.
 */
package injection.internal;

import java.util.Objects;

public final class Preconditions {

    public static <T> void checkSet(T reference, Class<T> clazz) {
        if (reference == null)
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNullProvided(T reference) {
        return Objects.requireNonNull(reference, "Cannot return null from a non-@Nullable @Provides method");
    }
}
