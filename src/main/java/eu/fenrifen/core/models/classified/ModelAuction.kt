package eu.fenrifen.core.models.classified

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelAddress
import kotlinx.parcelize.Parcelize
import java.net.URL
import java.util.Date

//    date_start       : auction start date
//    date_end         : auction end date
//    auction_name     : auction name
//    exhibition_dates : dates
//    address          : auction address
//    phone            : auction phone number
//    fax              : auction fax number
//    auction_type     : auction type (A = ascending, D = descending)
//    reserve_price    : boolean (define if the auction include a reserve price)
//    online_auction   : true/false if the auction is online
//    url_auction      : auction url
@JsonClass(generateAdapter = true)
@Parcelize
class ModelAuction(
    val id: Int,
    @Json(name = "auction_name") val name: String,
    val address: ModelAddress?,
    @Json(name = "date_start") val startDate: Date?,
    @Json(name = "date_end") val endDate: Date?,
    @Json(name = "exhibition_dates") val exhibitionDates: ModelAuctionExhibition?,
    val phone: String?,
    val fax: String?,
    @Json(name = "auction_type") val type: AuctionType,
    @Json(name = "reserve_price") val hasReservePrice: Boolean?,
    @Json(name = "online_auction") val isOnline: Boolean?,
    @Json(name = "url_auction") val url: URL?
) : Parcelable
