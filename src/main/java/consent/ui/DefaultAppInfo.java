/*
 * Fixed AppInfo values for the case AppInfoProvider picks when its flag is false: name "app" and
 * SDK type "sdk-mobile".
 */
package consent.ui;

public final class DefaultAppInfo implements AppInfo {
	private final String sdkType;

	private final String name;

	public DefaultAppInfo() {
		this.name = "app";
		this.sdkType = "sdk-mobile";
	}

	public String getSdkType() {
		return this.sdkType;
	}

	public String getName() {
		return this.name;
	}
}
