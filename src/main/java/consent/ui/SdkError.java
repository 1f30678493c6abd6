/*
 * Error type carrying only a message, which is passed unchanged to BaseError.
 */
package consent.ui;

public class SdkError extends BaseError {
    public SdkError(String message) {
        super(message);
    }
}
