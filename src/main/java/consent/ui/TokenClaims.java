/*
 * Accessors for an algorithm, an expiration and a secret id, on top of Identifiable; the
 * expiration is a boxed Long.
 */
package consent.ui;

public interface TokenClaims extends Identifiable {
    String getAlgorithm();

    Long getExpiration();

    String getSecretId();
}
