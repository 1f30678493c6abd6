/*
 * Read-only view of a purpose's text fields that can travel in Android Parcels.
 */
package consent.ui;

import android.os.Parcelable;

public interface Purpose2 extends Parcelable {
    String getDescriptionLegal();

    String getId();

    String getName();

    String getTranslationKeyPrefix();
}
