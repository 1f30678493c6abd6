/*
 * Picks CtvAppInfo when the flag set at construction is true, else DefaultAppInfo, creating a
 * fresh object on each call.
 */
package consent.ui;

public final class AppInfoProvider {
	private final boolean ctv;

	public AppInfoProvider(boolean ctv) {
		this.ctv = ctv;
	}

	public final AppInfo getAppInfo() {
		return this.ctv ? new CtvAppInfo() : new DefaultAppInfo();
	}
}
