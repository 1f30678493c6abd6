/*
 * Converts between JSON and CreateClassifiedResponseDTO field by field, using one Moshi adapter
 * per property type, each obtained once at construction. fromJson walks the object's keys, looks
 * each one up by index in the options table, hands the value to the matching adapter and skips
 * unknown keys. A key that is absent leaves its property null. toJson writes the ten keys in a
 * fixed order under their JSON names. These names must stay in step with the @Json names on
 * CreateClassifiedResponseDTO, where "classified" maps to wrappedId and "is_free" maps to isFree.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.services.apiDtos.WrappedIdDTO
import eu.fenrifen.payments.network.dtos.ClassifiedAmountsDTO
import eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CreateClassifiedResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateClassifiedResponseDTO>() {
  /**
   * Each name's position is the index that selectName returns and must match the branches in
   * fromJson. Reordering or inserting a name without renumbering those branches would store values
   * in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "classified", "is_free",
      "confirmation_page", "order", "amounts", "payment_card_infos", "payment_modes", "tva_form",
      "xiti")

  private val nullableModelIntOrStringAdapter: JsonAdapter<ModelIntOrString?> =
      moshi.adapter(ModelIntOrString::class.java, emptySet(), "id")

  private val nullableWrappedIdDTOAdapter: JsonAdapter<WrappedIdDTO?> =
      moshi.adapter(WrappedIdDTO::class.java, emptySet(), "wrappedId")

  /**
   * javaObjectType asks for the boxed Boolean adapter, so a JSON null for is_free is accepted and
   * read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFree")

  private val nullableCreateClassifiedConfirmationPageDTOAdapter:
      JsonAdapter<CreateClassifiedConfirmationPageDTO?> =
      moshi.adapter(CreateClassifiedConfirmationPageDTO::class.java, emptySet(),
          "confirmationPage")

  private val nullableClassifiedOrderDTOAdapter: JsonAdapter<ClassifiedOrderDTO?> =
      moshi.adapter(ClassifiedOrderDTO::class.java, emptySet(), "order")

  private val nullableClassifiedAmountsDTOAdapter: JsonAdapter<ClassifiedAmountsDTO?> =
      moshi.adapter(ClassifiedAmountsDTO::class.java, emptySet(), "amounts")

  /**
   * Generic type arguments are erased at runtime, so the full Map<String, String> type is built
   * with Types to get an adapter that reads a string-to-string object. The List adapter below is
   * built the same way.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(
          Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
          emptySet(), "cardPaymentInfos")

  private val nullableListOfClassifiedPaymentModeDTOAdapter:
      JsonAdapter<List<ClassifiedPaymentModeDTO>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java,
              ClassifiedPaymentModeDTO::class.java), emptySet(), "paymentModes")

  private val nullableTvaFormDTOAdapter: JsonAdapter<TvaFormDTO?> =
      moshi.adapter(TvaFormDTO::class.java, emptySet(), "tvaForm")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

  override fun fromJson(reader: JsonReader): CreateClassifiedResponseDTO {
    reader.beginObject()
    var id: ModelIntOrString? = null
    var wrappedId: WrappedIdDTO? = null
    var isFree: Boolean? = null
    var confirmationPage: CreateClassifiedConfirmationPageDTO? = null
    var order: ClassifiedOrderDTO? = null
    var amounts: ClassifiedAmountsDTO? = null
    var cardPaymentInfos: Map<String, String>? = null
    var paymentModes: List<ClassifiedPaymentModeDTO>? = null
    var tvaForm: TvaFormDTO? = null
    var xiti: ModelXiti? = null
    while (reader.hasNext()) {
      // Keys may arrive in any order, and only the last occurrence of a repeated key is kept. A
      // result of -1 means the name is not in options, and then the name and its value, including
      // any nested object, are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableModelIntOrStringAdapter.fromJson(reader)
        1 -> wrappedId = nullableWrappedIdDTOAdapter.fromJson(reader)
        2 -> isFree = nullableBooleanAdapter.fromJson(reader)
        3 -> confirmationPage = nullableCreateClassifiedConfirmationPageDTOAdapter.fromJson(reader)
        4 -> order = nullableClassifiedOrderDTOAdapter.fromJson(reader)
        5 -> amounts = nullableClassifiedAmountsDTOAdapter.fromJson(reader)
        6 -> cardPaymentInfos = nullableMapOfStringStringAdapter.fromJson(reader)
        7 -> paymentModes = nullableListOfClassifiedPaymentModeDTOAdapter.fromJson(reader)
        8 -> tvaForm = nullableTvaFormDTOAdapter.fromJson(reader)
        9 -> xiti = nullableModelXitiAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return CreateClassifiedResponseDTO(
        id = id,
        wrappedId = wrappedId,
        isFree = isFree,
        confirmationPage = confirmationPage,
        order = order,
        amounts = amounts,
        cardPaymentInfos = cardPaymentInfos,
        paymentModes = paymentModes,
        tvaForm = tvaForm,
        xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateClassifiedResponseDTO?) {
    // Only a non-null DTO can be written; a null value throws before anything reaches the writer.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableModelIntOrStringAdapter.toJson(writer, value.id)
    writer.name("classified")
    nullableWrappedIdDTOAdapter.toJson(writer, value.wrappedId)
    writer.name("is_free")
    nullableBooleanAdapter.toJson(writer, value.isFree)
    writer.name("confirmation_page")
    nullableCreateClassifiedConfirmationPageDTOAdapter.toJson(writer, value.confirmationPage)
    writer.name("order")
    nullableClassifiedOrderDTOAdapter.toJson(writer, value.order)
    writer.name("amounts")
    nullableClassifiedAmountsDTOAdapter.toJson(writer, value.amounts)
    writer.name("payment_card_infos")
    nullableMapOfStringStringAdapter.toJson(writer, value.cardPaymentInfos)
    writer.name("payment_modes")
    nullableListOfClassifiedPaymentModeDTOAdapter.toJson(writer, value.paymentModes)
    writer.name("tva_form")
    nullableTvaFormDTOAdapter.toJson(writer, value.tvaForm)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xiti)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateClassifiedResponseDTO").append(')') }
}
