/*
 * Two literal int constants. As compile-time constants, their values are copied into each class
 * that reads them.
 */
package consent.ui;

public final class StringResourceIds {
	public static final int resourceIdPrimary = 2131755101;

	public static final int resourceIdSecondary = 2131755159;
}
