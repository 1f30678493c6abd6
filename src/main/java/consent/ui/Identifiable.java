/*
 * A Parcelable that also exposes a string id, so it can travel in a Bundle or Intent.
 */
package consent.ui;

import android.os.Parcelable;

public interface Identifiable extends Parcelable {
	String getId();
}
