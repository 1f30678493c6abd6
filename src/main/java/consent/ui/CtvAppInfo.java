/*
 * Fixed AppInfo values, name "ctv" and SDK type "sdk-ctv", set once in the constructor and
 * returned unchanged.
 */
package consent.ui;

public final class CtvAppInfo implements AppInfo {
	private final String sdkType;

	private final String name;

	public CtvAppInfo() {
		this.name = "ctv";
		this.sdkType = "sdk-ctv";
	}

	public String getSdkType() {
		return this.sdkType;
	}

	public String getName() {
		return this.name;
	}
}
