package consent.ui;

/**
 * A listener for the answers of {@link HttpRequestHelper}: {@link JsonConsentListener} for JSON answers,
 * {@link ConsentTextListener} for text answers.
 */
public interface ConsentListener {
}
