/*
 * Exposes two strings for an app variant: its SDK type and its name.
 */
package consent.ui;

public interface AppInfo {
	public String getSdkType();
	public String getName();
}
