/*
 * Wraps a Provider so that, once its delegate returns successfully, that value is cached and
 * returned by every later get. get uses double-checked locking on a volatile field, calls the
 * delegate inside the lock, and rejects a reentrant call that stored a different value. It then
 * drops the delegate. of avoids wrapping a provider that is already a DoubleCheck.
 */
package injection.internal;

import javax.inject.Provider;

/**
 * Provider that obtains its value from a delegate once and caches it.
 */
public final class DoubleCheck<T> implements Provider<T> {

    /**
     * Marks that no value is cached yet; a delegate returning null caches null, since null differs
     * from this marker.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;

    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a provider that caches the value from the given delegate provider.
     */
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        if (delegate instanceof DoubleCheck) {
            return delegate;
        }
        return new DoubleCheck<T>(delegate);
    }

    /**
     * orInstance is what instance held after the delegate returned; if a reentrant call stored a
     * value other than the new result, this throws.
     */
    private static Object checkRecursiveResult(Object orInstance, Object memoizedInstance) {
        boolean isReentrant = orInstance != UNINITIALIZED;
        if (isReentrant && orInstance != memoizedInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + orInstance + " & " + memoizedInstance + ". This is likely "
                    + "due to a circular dependency.");
        }
        return memoizedInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Once a value is cached, this unsynchronized read is the only path taken; volatile makes
        // the stored value visible to other threads.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // If delegate.get throws, instance stays UNINITIALIZED and delegate is kept,
                    // so the next get retries.
                    result = delegate.get();
                    Object currentInstance = instance;
                    instance = checkRecursiveResult(currentInstance, result);

                    // release the delegate once the instance is cached
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
