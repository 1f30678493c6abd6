package consent.ui;

/**
 * Base of the consent layer's errors; carries only a message.
 */
public class BaseError extends RuntimeException {
    public BaseError(String message) {
        super(message);
    }
}
