package consent.ui;

/**
 * Base of the consent layer's checked exceptions; carries only a message.
 */
public class DidomiException extends Exception {
    public DidomiException(final String message) {
        super(message);
    }
}
