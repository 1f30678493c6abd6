/*
 * Models how an ad insertion flow starts, either from scratch or by editing an existing
 * classified, as a Parcelable sealed hierarchy, and builds the per-section state a
 * ModelClassifiedDraft needs. toDraft dispatches on the step: Start gets empty rubric, description
 * and option selections plus an address selection that may be prefilled from the session, while
 * Editing rebuilds the rubric and address/contact selections from the edited classified.
 * propertiesViewModel and optionsViewModel convert an edited classified's raw property and option
 * values into typed form values, but toDraft leaves those two sections empty. The private helpers
 * read repositories and feature toggles from ServiceLocator through default arguments.
 */
package app.insertion.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.catalog.ClassifiedTypeRepo
import app.catalog.RubricRepository
import app.catalog.SessionStore
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import app.classified.price.ParameterType
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.option.OptionParameter
import app.option.OptionValue
import app.util.DateUtils
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.options.ModelOptionItemsParameter
import eu.fenrifen.core.models.options.ModelOptionResults
import eu.fenrifen.core.models.options.OptionPropertyType
import java.text.NumberFormat
import java.util.Locale

/**
 * Each subclass defines its own parcel layout and CREATOR, so writer and reader of one subclass
 * must stay in step with each other.
 */
sealed class InsertionStep : Parcelable {

  object Start : InsertionStep() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      // Start carries no data; this marker int is written so the parcel is not empty, and
      // StartCreator reads it back to keep the parcel position aligned.
      out.writeInt(1)
    }

    /**
     * Exposed as a static field through JvmField so the Android Parcelable machinery can find the
     * creator on the object's class.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<Start> = StartCreator

    private object StartCreator : Parcelable.Creator<Start> {
      override fun createFromParcel(parcel: Parcel): Start {
        // The marker is read and discarded; the singleton is returned, so unparcelling never
        // creates a second Start.
        parcel.readInt()
        return Start
      }
      override fun newArray(size: Int): Array<Start?> = arrayOfNulls(size)
    }
  }

  open class Editing(
    val classified: ModelEditClassified,
    val initialStep: Int? = null,
    var initialInsertionSection: SelectionChoice?
  ) : InsertionStep() {

    override fun describeContents(): Int = 0

    /**
     * The layout is the classified, then a presence flag with the optional step, then the section;
     * EditingCreator reads these in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
      classified.writeToParcel(out, flags)
      // A present step writes two ints and an absent one writes one, for example initialStep 3
      // gives 1 then 3 while null gives only 0.
      if (initialStep != null) {
        out.writeInt(1)
        out.writeInt(initialStep)
      } else {
        out.writeInt(0)
      }
      out.writeParcelable(initialInsertionSection, flags)
    }

    companion object {
      @Suppress("unused")
      @JvmField
      val CREATOR: Parcelable.Creator<Editing> = EditingCreator()

      private class EditingCreator : Parcelable.Creator<Editing> {
        override fun createFromParcel(parcel: Parcel): Editing {
          return Editing(
            classified = ModelEditClassified.CREATOR.createFromParcel(parcel),
            initialStep = if (parcel.readInt() != 0) parcel.readInt() else null,
            initialInsertionSection = parcel.readParcelable(Editing::class.java.classLoader)
          )
        }
        override fun newArray(size: Int): Array<Editing?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * Presets the start step to 3 with no initial section; it adds no fields and writes the same
   * parcel layout as Editing.
   */
  class EditingStepThree(classifiedToEdit: ModelEditClassified)
    : Editing(classifiedToEdit, 3, null)

  /**
   * Builds the address and contact selection for a new ad; nothing is preselected unless the
   * toggle is on.
   */
  private fun defaultInformationViewModel(
    sessionRepo: SessionStore = ServiceLocator.repos.sessionStore,
    features: FeatureToggles = ServiceLocator.features
  ): AddressSelection {
    return AddressSelection().apply {
      if (features.isEnabled(FeatureKey.AutoSelectInsertionAddressAndContact)) {
        val addresses = sessionRepo.session?.selectedAccount?.account?.addresses.orEmpty()
        val users = sessionRepo.session?.selectedAccount?.account?.accountUsers.orEmpty()
        // Auto-selection happens only for exactly one entry; zero or several addresses leave the
        // address unset, and the same rule holds for users.
        if (addresses.size == 1) {
          selectedAddress = addresses.first()
        }
        if (users.size == 1) {
          selectedContacts = mutableListOf(users.first())
        }
      }
    }
  }

  private fun informationViewModel(
    classifiedToEdit: ModelEditClassified,
    sessionRepo: SessionStore = ServiceLocator.repos.sessionStore
  ): AddressSelection {
    return AddressSelection().apply {
      val addresses = sessionRepo.session?.selectedAccount?.account?.addresses.orEmpty()
      val users = sessionRepo.session?.selectedAccount?.account?.accountUsers.orEmpty()
      // Matches by id against the current session's account; if the classified's address is not
      // found there, the address stays null.
      selectedAddress = addresses.firstOrNull { it.id == classifiedToEdit.addressId }
      // Contacts keep the session's order and drop ids the account no longer has.
      selectedContacts = users.filter { classifiedToEdit.accountUsers.contains(it.id) }.toMutableList()
    }
  }

  private fun rubricViewModel(
    classifiedToEdit: ModelEditClassified,
    rubricRepo: RubricRepository = ServiceLocator.repos.rubricRepo,
    classifiedTypeRepo: ClassifiedTypeRepo = ServiceLocator.repos.classifiedTypeRepo
  ): RubricSelection {
    // Without a classified type whose catalogType equals the classified's type, an empty selection
    // is returned and the rubric is not looked up at all.
    val classifiedType = classifiedTypeRepo.getSelraTix().firstOrNull { it.catalogType == classifiedToEdit.type }
      ?: return RubricSelection()

    return RubricSelection().apply {
      rubric = rubricRepo.findRubricByGraph(classifiedToEdit.rubricTreeId)
      rubricSequence = rubricRepo.findRubricIdsByGraph(classifiedToEdit.rubricTreeId)
      type = classifiedType
    }
  }

  fun propertiesViewModel(
    classifiedToEdit: ModelEditClassified,
    properties: List<ProductProperty>
  ): ListingDraft {
    // The linked map keeps entries in the order of the properties list; properties with no stored
    // value or an unconvertible value get no entry.
    val values = linkedMapOf<ProductProperty, FormValue>()
    // The English locale makes '.' the decimal separator, which is why commas are replaced before
    // parsing, for example "12,5" becomes "12.5" and parses to 12.5.
    val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    properties.forEach { property ->
      val value = classifiedToEdit.properties[property.code] ?: return@forEach
      when (property.type) {
        ParameterType.DATE -> {
          val date = DateUtils.parseSlashDate(value as? String ?: return@forEach) ?: return@forEach
          values[property] = FormValue.DateValue(date, DateUtils.formatDate(date))
        }
        ParameterType.FLOAT -> {
          // A parse failure becomes null through runCatching and the property is skipped;
          // NumberFormat.parse stops at the first unparsable character, so "12.5kg" yields 12.5.
          val rawValue = runCatching { numberFormat.parse(value.toString().replace(",", ".")) }.getOrNull()?.toFloat() ?: return@forEach
          values[property] = FormValue.FloatValue(rawValue, rawValue.toString())
        }
        ParameterType.INTEGER -> {
          // toLong drops the fraction, so a stored "12,7" becomes 12.
          val rawValue = runCatching { numberFormat.parse(value.toString().replace(",", ".")) }.getOrNull()?.toLong() ?: return@forEach
          values[property] = FormValue.LongValue(rawValue, rawValue.toString())
        }
        ParameterType.STRING, ParameterType.TITLE -> {
          val strValue = value as? String ?: return@forEach
          values[property] = FormValue.TextValue(strValue, strValue)
        }
        ParameterType.TEXT -> {
          // The description is stored as a map whose "default" entry names the language to show,
          // for example default "fr" selects the text under key "fr".
          if (property.code == ProductProperty.PropertyKey.Description.code) {
            val map = value as? Map<*, *> ?: return@forEach
            val languageCode = map["default"] as String? ?: return@forEach
            val textValue = map[languageCode] as String? ?: return@forEach
            values[property] = FormValue.TextValue(textValue, textValue)
          } else {
            val textValue = value as? String ?: return@forEach
            values[property] = FormValue.TextValue(textValue, textValue)
          }
        }
        ParameterType.LIST_UNIQUE -> {
          // The stored choice arrives as a Double and is compared as an integer string, so 4.0
          // matches the selectable value "4".
          val selectedValue = (value as? Double)?.toInt()?.toString()
          val selectedProposal = (property.selectableValues as? List<ModelPropertyValue>)
            ?.firstOrNull { it.value == selectedValue } ?: return@forEach
          values[property] = FormValue.ObjectValue(selectedProposal)
        }
        ParameterType.LIST_MULTIPLE, ParameterType.LIST_MULTIPLE_INLINE -> {
          // Each element is cast to Number and any other element throws; if the value is not a
          // list, the filter matches nothing and an empty ListValue is still stored.
          val selectedList = (value as? List<*>)?.map { (it as Number).toDouble().toInt().toString() }
          val selectedProposals = (property.selectableValues as? List<ModelPropertyValue> ?: return@forEach)
            .filter { selectedList?.contains(it.value) == true }
          values[property] = FormValue.ListValue(selectedProposals)
        }
        ParameterType.UNDEFINED, ParameterType.FLOAT_RANGE, ParameterType.INTEGER_RANGE -> {
          // Not supported
        }
        ParameterType.BOOLEAN -> {
          val boolValue = value as? Boolean ?: return@forEach
          values[property] = FormValue.BooleanValue(boolValue)
        }
        ParameterType.URL -> {
          values[property] = (value as? String ?: return@forEach)
            .let { Uri.parse(it) }
            ?.let { FormValue.UriValue(it, it.toString()) }
            ?: return@forEach
        }
        // Form-only types (titles, dividers, groups ...) hold no ad value.
        else -> Unit
      }
    }
    return ListingDraft().apply {
      orderedProperties = properties
      this.values = values
      // Existing images are paired with the Cancelled progress state rather than an upload state.
      images = classifiedToEdit.images.map {
        it to ProgressState.Cancelled
      }
    }
  }

  fun optionsViewModel(
    classifiedToEdit: ModelEditClassified,
    optionsResults: ModelOptionResults?
  ): OptionSelection {
    val formatter = NumberFormat.getNumberInstance(Locale.ENGLISH)
    // Null results or a null option list yield an empty map; otherwise each option on the
    // classified is matched to its definition by optionTypeId.
    val values = optionsResults?.options?.let { options ->
      classifiedToEdit.options
        ?.map {
          // An unmatched option is paired with a null key so the filterNot below drops it.
          val option = options.firstOrNull { option -> option.id == it.optionTypeId } ?: return@map null to linkedMapOf<OptionParameter, OptionValue>()
          // The first entry is a BOOLEAN parameter over the option's items, holding the chosen
          // itemId.
          val keyValuesMap = linkedMapOf<OptionParameter, OptionValue>(
            ModelOptionItemsParameter(OptionPropertyType.BOOLEAN, option.items ?: arrayListOf()) to OptionValue.IntValue(it.itemId)
          )
          option.properties?.forEach { property ->
            if (property.type == OptionPropertyType.LIST_MULTIPLE_SELECTION) {
              val checkedValues = property.propertyValues
                ?.filter { value -> it.config?.get("${property.code}_${value.value}") == true }
              if (!checkedValues.isNullOrEmpty()) {
                keyValuesMap[property] = OptionValue.ListValue(checkedValues)
              }
            } else {
              val value = it.config?.get(property.code) ?: return@forEach
              when (property.type) {
                OptionPropertyType.FLOAT -> {
                  val floatValue = formatter.parse(value.toString().replace(",", "."))?.toFloat() ?: return@forEach
                  keyValuesMap[property] = OptionValue.FloatValue(floatValue, floatValue.toString())
                }
                OptionPropertyType.BOOLEAN -> {
                  // A boolean parameter is kept as an int, so a stored "1" becomes IntValue 1.
                  val intValue = formatter.parse(value.toString().replace(",", "."))?.toInt()
                  keyValuesMap[property] = OptionValue.IntValue(intValue)
                }
                else -> Unit
              }
            }
          }
          // associate keys the result by option definition, so when two classified options share
          // one definition only the later entry remains.
          option to keyValuesMap
        }
        ?.filterNot { it.first == null }
        ?.associate { it.first!! to it.second }
    } ?: emptyMap()
    return OptionSelection().apply {
      this.results = optionsResults
      this.values = values
    }
  }

  fun toDraft(): ModelClassifiedDraft = when (this) {
    is InsertionStep.Start -> ModelClassifiedDraft(
      rubricViewModel = RubricSelection(),
      descriptionViewModel = ListingDraft(),
      informationViewModel = defaultInformationViewModel(),
      optionsViewModel = OptionSelection(),
      insertionMode = this,
      alreadyCreated = null
    )
    is InsertionStep.Editing -> ModelClassifiedDraft(
      rubricViewModel = rubricViewModel(classified),
      descriptionViewModel = ListingDraft(),
      informationViewModel = informationViewModel(classified),
      optionsViewModel = OptionSelection(),
      insertionMode = this,
      alreadyCreated = null
    )
  }
}
