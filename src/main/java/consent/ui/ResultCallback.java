package consent.ui;

/**
 * onError and onComplete both carry a shouldContinue flag for the caller to act on.
 */
public interface ResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onError(boolean shouldContinue);

    void onComplete(T result, boolean shouldContinue);
}
