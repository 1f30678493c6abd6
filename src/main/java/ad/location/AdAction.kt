/*
 * Defines the actions the map view model emits for its fragment to carry out. ShowMapAction, the
 * only subtype here, carries the ad's address and optional tracking parameters. Both are written
 * to and read from a Parcel in the same order.
 */
package ad.location

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.xiti.ModelXiti

sealed class AdAction : Parcelable {
  class ShowMapAction(val adAddress: ModelAddress?, val adXitiParams: ModelXiti?) : AdAction() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      with(out) {
        writeParcelable(adAddress, flags)
        writeParcelable(adXitiParams, flags)
      }
    }

    /**
     * createFromParcel reads the address first and then the tracking parameters, matching
     * writeToParcel; swapping either order would mix up the two fields.
     */
    companion object CREATOR : Parcelable.Creator<ShowMapAction> {
      override fun createFromParcel(parcel: Parcel): ShowMapAction {
        return ShowMapAction(
          parcel.readParcelable(ShowMapAction::class.java.classLoader),
          parcel.readParcelable(ShowMapAction::class.java.classLoader)
        )
      }

      override fun newArray(size: Int): Array<ShowMapAction?> {
        return arrayOfNulls(size)
      }
    }
  }
}
