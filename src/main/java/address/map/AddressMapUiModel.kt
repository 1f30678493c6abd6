/*
 * Display data for the address map card; empty() gives blank texts and no background drawable.
 */
package address.map

import androidx.annotation.DrawableRes

class AddressMapUiModel(
  val addressShortDescription: String,
  @DrawableRes val seeAddressBackgroundMap: Int?,
  val buttonSeeAddressMap: String
) {

  companion object {
    fun empty(): AddressMapUiModel {
      return AddressMapUiModel("", null, "")
    }
  }
}
