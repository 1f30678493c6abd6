/*
 * Converts between JSON objects and GetInsertionPriceListResponseDto using Moshi. fromJson reads
 * the object name by name and matches each name against `options` to get an index. Each index
 * sends the value to a delegate adapter, and the DTO is built once the closing brace has been
 * read. toJson writes all eight names in a fixed order. The delegate adapters are built once in
 * the constructor from the given Moshi and reused on every call. The HelperParameterApiDTO adapter
 * serves three fields and the list-of-lists adapter serves two. Only has_non_free_price is
 * required.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO

class GetInsertionPriceListResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInsertionPriceListResponseDto>() {
  /**
   * The position of each name is the index `selectName` returns, so the order must match the
   * `when` branches 0 to 7; for example "prices" is index 2, so reordering these strings would
   * fill the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_non_free_price",
      "title_price_list", "prices", "renew_prices", "prices_message", "sub_sentences",
      "commercial_message", "bundle_lbc_single_ad")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasNonFreePrice")

  private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
      moshi.adapter(HelperParameterApiDTO::class.java, emptySet(), "titleParameter")

  /**
   * The nested parameterized type describes List<List<HelperParameterApiDTO>>, and this single
   * adapter is shared by both "prices" and "renew_prices".
   */
  private val nullableListOfListOfHelperParameterApiDTOAdapter:
      JsonAdapter<List<List<HelperParameterApiDTO>>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, HelperParameterApiDTO::class.java)), emptySet(), "prices")

  private val nullableGetInsertionPriceListSubSentencesResponseDtoAdapter:
      JsonAdapter<GetInsertionPriceListSubSentencesResponseDto?> = moshi.adapter(GetInsertionPriceListSubSentencesResponseDto::class.java,
      emptySet(), "subSentences")

  private val nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter:
      JsonAdapter<GetInsertionPriceListBundleLbcSingleAdResponseDto?> =
      moshi.adapter(GetInsertionPriceListBundleLbcSingleAdResponseDto::class.java, emptySet(),
      "bundleLbcSingleAdParameter")

  /**
   * The capacity 54 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 32 for
   * the class name and 1 for ')'.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GetInsertionPriceListResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): GetInsertionPriceListResponseDto {
    reader.beginObject()
    // Every local starts as null, so a name absent from the JSON leaves its field null; a name
    // that appears twice is overwritten, so the last value wins.
    var hasNonFreePrice: Boolean? = null
    var titleParameter: HelperParameterApiDTO? = null
    var prices: List<List<HelperParameterApiDTO>>? = null
    var renewPrices: List<List<HelperParameterApiDTO>>? = null
    var pricesMessageComponent: HelperParameterApiDTO? = null
    var subSentences: GetInsertionPriceListSubSentencesResponseDto? = null
    var commercialMessageParameter: HelperParameterApiDTO? = null
    var bundleLbcSingleAdParameter: GetInsertionPriceListBundleLbcSingleAdResponseDto? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hasNonFreePrice = booleanAdapter.fromJson(reader)
          if (hasNonFreePrice == null) throw Util.unexpectedNull("hasNonFreePrice",
              "has_non_free_price", reader)
        }
        1 -> titleParameter = nullableHelperParameterApiDTOAdapter.fromJson(reader)
        2 -> prices = nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)
        3 -> renewPrices = nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)
        4 -> pricesMessageComponent = nullableHelperParameterApiDTOAdapter.fromJson(reader)
        5 -> subSentences =
            nullableGetInsertionPriceListSubSentencesResponseDtoAdapter.fromJson(reader)
        6 -> commercialMessageParameter = nullableHelperParameterApiDTOAdapter.fromJson(reader)
        7 -> bundleLbcSingleAdParameter =
            nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter.fromJson(reader)
      }
    }
    // The closing brace must be consumed before returning, so the reader is left positioned after
    // this object for whoever reads next.
    reader.endObject()
    // Only hasNonFreePrice is checked for absence; the other seven properties are passed through
    // as null when their names never appeared.
    return GetInsertionPriceListResponseDto(
        hasNonFreePrice = hasNonFreePrice ?: throw Util.missingProperty("hasNonFreePrice",
            "has_non_free_price", reader), titleParameter = titleParameter, prices = prices,
        renewPrices = renewPrices,
        pricesMessageComponent = pricesMessageComponent, subSentences = subSentences,
        commercialMessageParameter = commercialMessageParameter,
        bundleLbcSingleAdParameter = bundleLbcSingleAdParameter)
  }

  override fun toJson(writer: JsonWriter, value_: GetInsertionPriceListResponseDto?) {
    // A null top-level value is rejected rather than written; callers that need nulls must use the
    // nullSafe wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_non_free_price")
    booleanAdapter.toJson(writer, value_.hasNonFreePrice)
    // The JSON names differ from the property names here and below: title_price_list holds
    // titleParameter, prices_message holds pricesMessageComponent, and bundle_lbc_single_ad holds
    // bundleLbcSingleAdParameter.
    writer.name("title_price_list")
    nullableHelperParameterApiDTOAdapter.toJson(writer, value_.titleParameter)
    writer.name("prices")
    nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, value_.prices)
    writer.name("renew_prices")
    nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, value_.renewPrices)
    writer.name("prices_message")
    nullableHelperParameterApiDTOAdapter.toJson(writer, value_.pricesMessageComponent)
    writer.name("sub_sentences")
    nullableGetInsertionPriceListSubSentencesResponseDtoAdapter.toJson(writer,
        value_.subSentences)
    writer.name("commercial_message")
    nullableHelperParameterApiDTOAdapter.toJson(writer, value_.commercialMessageParameter)
    writer.name("bundle_lbc_single_ad")
    nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter.toJson(writer,
        value_.bundleLbcSingleAdParameter)
    writer.endObject()
  }
}
