/*
 * A DidomiException subclass that carries only a message, passed unchanged to the superclass
 * constructor.
 */
package consent.ui;

public class DidomiConfigException extends DidomiException {
    public DidomiConfigException(final String message) {
        super(message);
    }
}
