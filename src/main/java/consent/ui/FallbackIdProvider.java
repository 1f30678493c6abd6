/*
 * Holds one shared instance whose getFallbackId returns a fixed string constant, also readable
 * directly as the static field.
 */
package consent.ui;

public final class FallbackIdProvider {

    public static final FallbackIdProvider instance = new FallbackIdProvider();
    public static final String fallbackId = "Didomi_Fallback_Id";

    private FallbackIdProvider() {
    }

    public final String getFallbackId() {
        return fallbackId;
    }
}
