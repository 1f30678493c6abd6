/*
 * Models the values entered into a form's fields as one sealed family of immutable, parcelable
 * subtypes, most pairing a parsed value with the raw text it came from. The shared methods branch
 * on the concrete subtype. hasContent decides whether a field counts as filled, and asText gives a
 * machine string that also drives equals and hashCode. toString gives the display string, and
 * trimmed returns a copy with whitespace stripped from raw input. validate checks a value against
 * a ParameterItem2 and returns a translated error label or null, and resolveError puts a
 * server-supplied message ahead of that local result. Each subtype writes itself to a Parcel field
 * by field, and its CREATOR must read the same fields back in the same order.
 */
package app.classified.price

import kotlinx.parcelize.parcelableCreator
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns
import app.catalog.LabelProvider
import app.classified.category.PhoneNumber
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.util.CurrencyFormats
import app.util.DateUtils
import app.util.isFloat
import app.util.isLong
import app.util.isUrl
import keyed.codes.CodeKey
import java.util.Date

/**
 * Subtypes compare by their asText string rather than field by field, so values of different
 * subtypes can be equal when their text matches.
 */
sealed class FormValue: Parcelable{

    /**
     * Returns whether the field counts as filled. LongValue, FloatValue and ObjectValue report
     * true even when their parsed value is null, while IntegerValue is not listed, falls to the
     * else branch and reports false.
     */
    fun hasContent(): Boolean {
        return when (this) {
            is TextValue -> {
                // Content is judged by the raw input rather than the parsed value, as for UriValue
                // below.
                !input.isNullOrEmpty()
            }
            is UriValue -> {
                !input.isNullOrEmpty()
            }
            is LongValue -> {
                true
            }
            is FloatValue -> {
                true
            }
            is BooleanValue -> {
                // A null Boolean is treated as false, so only an explicit true counts as content.
                value ?: false
            }
            is LongRangeValue -> {
                (!minInputValue.isNullOrEmpty() || !maxInputValue.isNullOrEmpty())
            }
            is FloatRangeValue -> {
                (!minInputValue.isNullOrEmpty() || !maxInputValue.isNullOrEmpty())
            }
            is DateValue -> {
                // Only a parsed date counts; raw text that produced no Date does not.
                value != null
            }
            is ObjectValue -> {
                true
            }
            is ListValue -> {
                values.isNotEmpty()
            }
            is EmailValue -> {
                !value.isNullOrEmpty()
            }
            is StringValue -> {
                !value.isNullOrEmpty()
            }
            is AddressValue -> {
                // A phone number needs both its indicator and its number, so a preselected
                // indicator with an empty number is not content.
                !this.value.indicator.isNullOrEmpty() &&
                    !this.value.number.isNullOrEmpty()
            }
            is CategoryValue -> {
                // Both the name and the id are needed, so a name without an id still counts as
                // empty.
                !categoryName.isNullOrEmpty() && categoryId != null
            }
            else -> false
        }
    }

    /**
     * Produces the machine-facing text used by equals and hashCode. Unlike toString it uses no
     * translation labels, and it may return null when there is nothing to render.
     */
    fun asText(): String? {
        return when (this) {
            is TextValue -> {
                if (value != null) value else null
            }
            is UriValue -> {
                value?.toString()
            }
            is LongValue -> {
                value?.toString()
            }
            is FloatValue -> {
                value?.toString()
            }
            is BooleanValue -> {
                // Never null for BooleanValue: both null and false render as "false".
                if (this.value == true) "true" else "false"
            }
            is LongRangeValue -> {
                // Missing ends become empty strings. Min 10 with no max gives "10-", no min with
                // max 50 gives "-50", and both missing gives "-".
                val ends = arrayListOf<String>(minValue?.toString() ?: "", maxValue?.toString() ?: "")
                ends.joinToString(separator = "-")
            }
            is FloatRangeValue -> {
                val ends = arrayListOf<String>(minValue?.toString() ?: "", maxValue?.toString() ?: "")
                ends.joinToString(separator = "-")
            }
            is DateValue -> {
                // Dates use the ISO form here, whereas toString uses the display format.
                if (value != null) DateUtils.formatIso(value) else null
            }
            is ObjectValue -> {
                // The selected entry's code, which may be null; asText then returns null and
                // equals falls back to identity.
                value.code
            }
            is ListValue -> {
                // Entries whose code is null are dropped before joining, so codes a, null, b give
                // "a;b" and an empty list gives an empty string.
                values.mapNotNull { it.code }.joinToString(separator = ";")
            }
            is EmailValue -> {
                value
            }
            is StringValue -> {
                value
            }
            is IntegerValue -> {
                value?.toString()
            }
            is CategoryValue -> {
                // Only the name is used, so two categories with the same name but different ids
                // compare equal.
                categoryName
            }
            else -> null
        }
    }

    companion object{
        /**
         * Returns the message to show for a field: remoteError when it is given, otherwise the
         * result of local validation.
         */
        fun resolveError(parameter: ParameterItem2, value: FormValue?, remoteError: String? = null): String?{
            // The block is a lambda invoked at once, so local validation runs only when
            // remoteError is null.
            return remoteError ?: {
                val error = value?.validate(parameter)
                // A visible, required field with no value at all gets the InvalidKeys label. For a
                // null value the error above is also null, so without this check a missing
                // required value would report no error.
                if(parameter.visible == true && parameter.required == true && value == null){
                    ServiceLocator.repos.translations.getLabel(CodeKey.InvalidKeys.key)
                }
                else error
            }()
        }
    }

    /**
     * Returns a copy with surrounding whitespace removed from raw input strings while parsed
     * values stay as they are, so a LongValue built from " 5 " keeps value 5 and gets input "5".
     * ObjectValue, ListValue, BooleanValue, IntegerValue and CategoryValue have no raw input and
     * are returned unchanged.
     */
    fun trimmed(): FormValue{
        return when(this){
            is DateValue -> {
                DateValue(value, input?.trim())
            }
            is UriValue -> {
                UriValue(value, input?.trim())
            }
            is TextValue -> {
                // Both value and input become the trimmed input, so any earlier value is replaced;
                // input " hi " gives value and input "hi".
                val trimmed = input?.trim()
                TextValue(trimmed, trimmed)
            }
            is LongValue -> {
                LongValue(value, input?.trim())
            }
            is LongRangeValue -> {
                LongRangeValue(minValue, maxValue, minInputValue?.trim(), maxInputValue?.trim())
            }
            is FloatValue -> {
                FloatValue(value, input?.trim())
            }
            is FloatRangeValue -> {
                FloatRangeValue(minValue, maxValue, minInputValue?.trim(), maxInputValue?.trim())
            }
            is EmailValue -> {
                EmailValue(value, input?.trim())
            }
            is StringValue -> {
                StringValue(value, input?.trim())
            }
            is AddressValue -> {
                // Builds a fresh PhoneNumber from the same code, indicator and number; these
                // fields are copied without trimming.
                AddressValue(PhoneNumber(value.code, value.indicator, value.number))
            }
            else -> this
        }
    }

    /**
     * Returns a translated error label, or null when the value is accepted, reading labels from
     * translationRepo. The check runs in two stages. The first when answers outright for every
     * subtype except LongValue, FloatValue and the two range types, which fall through to the
     * bounds check.
     */
    fun validate(parameter: ParameterItem2, translationRepo: LabelProvider = ServiceLocator.repos.translations): String?{
        when (this){
            is ObjectValue -> return null
            is ListValue -> return null
            is TextValue -> return null
            is UriValue -> {
                // An error needs all three of these: a parsed Uri, non-empty raw text, and text
                // that isUrl rejects.
                if(value != null && !input.isNullOrEmpty() && !input.isUrl()){
                    return translationRepo.getLabel(CodeKey.InvalidUrl.key)
                }
                else return null
            }
            is BooleanValue -> return null
            is DateValue -> {
                // Text was typed but produced no Date, so it is reported as invalid, while an
                // empty field with no date is accepted.
                if(value == null && !input.isNullOrEmpty()){
                    return translationRepo.getLabel(CodeKey.InvalidDate.key)
                }
                return null
            }
            is EmailValue -> {
                // Typed text that produced no value is invalid. Otherwise a present value must
                // also match the platform's e-mail address pattern, and a null value with empty
                // input passes.
                if(value == null && !input.isNullOrEmpty()){
                    return translationRepo.getLabel(CodeKey.InvalidEmail.key)
                }
                return if(value == null || Patterns.EMAIL_ADDRESS.matcher(value).matches()){
                    null
                } else{
                    translationRepo.getLabel(CodeKey.InvalidEmail.key)
                }
            }
            is StringValue -> {
                // Same rule as for dates: typed text without a parsed value gets the Code408
                // label.
                if(value == null && !input.isNullOrEmpty()){
                    return translationRepo.getLabel(CodeKey.Code408.key)
                }
                return null
            }
            is IntegerValue -> {
                // IntegerValue has no raw input, so a null value is rejected whether or not the
                // parameter is required.
                return if(value != null){
                    null
                } else{
                    translationRepo.getLabel(CodeKey.Code408.key)
                }
            }
            is AddressValue -> {
                // An optional number left empty (its prefix may be preselected) is not checked.
                if (value.number.isNullOrEmpty() && parameter.required != true) return null
                // Otherwise both indicator and number must be non-empty.
                return if(value.indicator.isNullOrEmpty() || value.number.isNullOrEmpty()){
                    translationRepo.getLabel(CodeKey.Code408.key)
                } else{
                    null
                }
            }
            is CategoryValue -> {
                return if(categoryName == null || categoryId == null){
                    translationRepo.getLabel(CodeKey.Code408.key)
                } else{
                    null
                }
            }
            else -> {}
        }
        // Numeric values are checked only when the parameter sets at least one bound. With neither
        // bound set they pass even when the input is not a number.
        if(!(parameter.minValue != null || parameter.maxValue != null)){
            return null
        }
        // A missing lower bound becomes 0 and a missing upper bound Long.MAX_VALUE, so a parameter
        // with only maxValue 100 still rejects input "-3" as below the minimum 0.
        val min = parameter.minValue ?: 0
        val max = parameter.maxValue ?: Long.MAX_VALUE
        return when (this) {
            is LongValue -> {
                // Works on the raw input string rather than the parsed value, and a null input is
                // accepted.
                return if(input != null){
                    // For non-empty text that is not a long, the label key depends on whether the
                    // parameter is marked required.
                    if (!(input.isEmpty()) && !input.isLong()){
                        translationRepo.getLabel(if(parameter.required == true){ CodeKey.TrueKeys.key} else{ CodeKey.FalseKeys.key })
                    }
                    else{
                        // Empty input parses to null and passes both bound checks. With minValue
                        // 100, input "50" gives the MinValueError label with its first %s replaced
                        // by 100, and input "250" with maxValue 200 gives MaxValueError with 200.
                        val e = input.toLongOrNull()
                        if(e != null && e < min){
                            translationRepo.getLabel(CodeKey.MinValueError.key)
                                .replaceFirst("%s", min.toString())
                        }
                        else if(e != null && e > max){
                            translationRepo.getLabel(CodeKey.MaxValueError.key)
                                .replaceFirst("%s", max.toString())
                        }
                        else{

                            null
                        }
                    }
                }
                else null
            }
            is FloatValue -> {
                // Same steps as for LongValue, using isFloat and toFloatOrNull against the same
                // bounds, so input "0.5" with minValue 1 gives the MinValueError label showing 1.
                return if(input != null){
                    if (!(input.isEmpty()) && !input.isFloat()){
                        translationRepo.getLabel(if(parameter.required == true){ CodeKey.TrueKeys.key} else{ CodeKey.FalseKeys.key })
                    }
                    else{
                        val e = input.toFloatOrNull()
                        if(e != null && e < min){
                            translationRepo.getLabel(CodeKey.MinValueError.key)
                                .replaceFirst("%s", min.toString())
                        }
                        else if(e != null && e > max){
                            translationRepo.getLabel(CodeKey.MaxValueError.key)
                                .replaceFirst("%s", max.toString())
                        }
                        else{

                            null
                        }
                    }
                }
                else null
            }
            is LongRangeValue -> {
                // Each end is wrapped in a LongValue and validated against the same parameter
                // bounds, minimum first. The nested lambdas invoked at once make each later check
                // run only when the earlier one returned null.
                val minError = LongValue(minValue, minInputValue).validate(parameter)
                minError ?: {
                    val maxError = LongValue(maxValue, maxInputValue).validate(parameter)
                    maxError ?: {
                        // Both ends parsed and within bounds but reversed, such as 500 to 100,
                        // gives Code408. An open end skips this check.
                        if(minValue != null && maxValue != null && minValue > maxValue){
                            translationRepo.getLabel(CodeKey.Code408.key)
                        }
                        else{
                            null
                        }
                    }()
                }()
            }
            is FloatRangeValue -> {
                // Same chain as for LongRangeValue, with each end wrapped in a FloatValue.
                val minError = FloatValue(minValue, minInputValue).validate(parameter)
                minError ?: {
                    val maxError = FloatValue(maxValue, maxInputValue).validate(parameter)
                    maxError ?: {
                        if(minValue != null && maxValue != null && minValue > maxValue){
                            translationRepo.getLabel(CodeKey.Code408.key)
                        }
                        else{
                            null
                        }
                    }()
                }()
            }
            else -> {
                translationRepo.getLabel(CodeKey.Code408.key)
            }
        }
    }

    /**
     * Two FormValues are equal when both have non-null asText and the strings match, even across
     * subtypes, so LongValue(5, "5") equals StringValue("5", null). In every other case it falls
     * back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if(other is FormValue){
            val a = other.asText()
            val b = asText()
            if(a != null && b != null){
                return b.contentEquals(a)
            }
        }
        return super.equals(other)
    }

    /**
     * The hash follows asText, matching equals; without text it falls back to identity.
     */
    override fun hashCode(): Int {
        return asText()?.hashCode() ?: System.identityHashCode(this)
    }

    /**
     * Builds the string shown to the user and never returns null. Unlike asText it uses the
     * display date format, translated boolean labels and each SelectableValue's text instead of
     * its code.
     */
    override fun toString(): String {
        return when (this) {
            is TextValue -> {
                if (value != null) value else ""
            }
            is UriValue -> {
                value?.toString() ?: ""
            }
            is LongValue -> {
                value?.toString() ?: ""
            }
            is FloatValue -> {
                // Formatted with the shared number format; any exception while formatting yields
                // an empty string instead of propagating.
                value?.let {
                    try{
                        CurrencyFormats.numberFormat.format(it)
                    } catch (e: Exception){
                        ""
                    }
                } ?: ""
            }
            is BooleanValue -> {
                // A null Boolean shows the false label, consistent with asText.
                if(value == true){
                    translationFor(CodeKey.TrueLabel.key)
                }
                else{
                    translationFor(CodeKey.FalseLabel.key)
                }
            }
            is LongRangeValue -> {
                "${minValue?.toString() ?: ""}-${maxValue?.toString() ?: ""}"
            }
            is FloatRangeValue -> {
                "${minValue?.toString() ?: ""}-${maxValue?.toString() ?: ""}"
            }
            is DateValue -> {
                if (value != null) DateUtils.formatDate(value) else ""
            }
            is ObjectValue -> {
                value.text ?: ""
            }
            is ListValue -> {
                // Entries with null text are dropped and the rest are joined with a comma and a
                // space.
                values.mapNotNull { it.text }.joinToString(", ")
            }
            is EmailValue -> {
                "${value ?: ""}"
            }
            is StringValue -> {
                "${value ?: ""}"
            }
            is CategoryValue -> {
                "${categoryName ?: ""}"
            }
            else -> ""
        }
    }

    /**
     * Fetches the label from the shared repository on every call, unlike validate, which takes a
     * LabelProvider argument.
     */
    private fun translationFor(key: String): String{
        return ServiceLocator.repos.translations.getLabel(key)
    }

    class TextValue(
        val value: String?,
        val input: String?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes value then input; createFromParcel reads them back in that order.
         */
        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeString(value)
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TextValue> {
                override fun createFromParcel(parcel: Parcel): TextValue {
                    return TextValue(value = parcel.readString(), input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<TextValue>(size)
            }
        }
    }

    class UriValue(
        val value: Uri?,
        val input: String?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeParcelable(value, flags)
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UriValue> {
                override fun createFromParcel(parcel: Parcel): UriValue {
                    // writeParcelable records the concrete class of the Uri, and reading resolves
                    // it through this class's loader.
                    return UriValue(value = parcel.readParcelable(UriValue::class.java.classLoader), input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<UriValue>(size)
            }
        }
    }

    class LongValue(
        val value: Long?,
        val input: String?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // A nullable number is written as a presence flag: 0 for null, or 1 followed by the
            // number. The reader checks the flag before reading the number, so both sides must
            // keep this layout.
            if(value == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeLong(value)
            }
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LongValue> {
                override fun createFromParcel(parcel: Parcel): LongValue {
                    // Arguments are evaluated in the order written, so the flag and the long are
                    // read before the input string, matching writeToParcel.
                    return LongValue(value = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readLong()
                    }, input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<LongValue>(size)
            }
        }
    }

    class FloatValue(
        val value: Float?,
        val input: String?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            if(value == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeFloat(value)
            }
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FloatValue> {
                override fun createFromParcel(parcel: Parcel): FloatValue {
                    return FloatValue(value = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readFloat()
                    }, input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<FloatValue>(size)
            }
        }
    }

    class BooleanValue(
        val value: Boolean?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            if(value == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                // The Boolean itself is stored as an int after the presence flag, 1 for true and 0
                // for false.
                out.writeInt(if(value) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BooleanValue> {
                override fun createFromParcel(parcel: Parcel): BooleanValue {
                    return BooleanValue(value = if(parcel.readInt() == 0){
                        null
                    } else{
                        // Any non-zero int reads back as true.
                        parcel.readInt() != 0
                    })
                }

                override fun newArray(size: Int) = arrayOfNulls<BooleanValue>(size)
            }
        }
    }

    class LongRangeValue(
        val minValue: Long?,
        val maxValue: Long?,
        val minInputValue: String?,
        val maxInputValue: String?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // Layout is the min flag and value, the max flag and value, then the two raw strings.
            // createFromParcel reads them in exactly this order.
            if(minValue == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeLong(minValue)
            }
            if(maxValue == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeLong(maxValue)
            }
            out.writeString(minInputValue)
            out.writeString(maxInputValue)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LongRangeValue> {
                override fun createFromParcel(parcel: Parcel): LongRangeValue {
                    // The order of these arguments sets the read order, so swapping minValue and
                    // maxValue would place each end in the wrong field.
                    return LongRangeValue(minValue = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readLong()
                    }, maxValue = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readLong()
                    }, minInputValue = parcel.readString(), maxInputValue = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<LongRangeValue>(size)
            }
        }
    }

    class FloatRangeValue(
        val minValue: Float?,
        val maxValue: Float?,
        val minInputValue: String?,
        val maxInputValue: String?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // Same layout as LongRangeValue, with floats in place of longs.
            if(minValue == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeFloat(minValue)
            }
            if(maxValue == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeFloat(maxValue)
            }
            out.writeString(minInputValue)
            out.writeString(maxInputValue)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FloatRangeValue> {
                override fun createFromParcel(parcel: Parcel): FloatRangeValue {
                    return FloatRangeValue(minValue = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readFloat()
                    }, maxValue = if(parcel.readInt() == 0){
                        null
                    } else{
                        parcel.readFloat()
                    }, minInputValue = parcel.readString(), maxInputValue = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<FloatRangeValue>(size)
            }
        }
    }

    class DateValue(
        val value: Date?,
        val input: String?
    ): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        )  {
            // The Date goes through Java serialization, which also carries null, and is cast back
            // to Date? on read.
            out.writeSerializable(value)
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DateValue> {
                override fun createFromParcel(parcel: Parcel): DateValue {
                    return DateValue(value = parcel.readSerializable() as Date?, input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<DateValue>(size)
            }
        }
    }

    class ObjectValue(val value: SelectableValue): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // writeValue tags the value's type before its data, and readValue uses that tag with
            // this class's loader before the cast to SelectableValue.
            out.writeValue(value)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ObjectValue> {
                override fun createFromParcel(parcel: Parcel): ObjectValue {
                    return ObjectValue(parcel.readValue(ObjectValue::class.java.classLoader) as SelectableValue)
                }

                override fun newArray(size: Int) = arrayOfNulls<ObjectValue>(size)
            }
        }
    }

    class ListValue(val values: List<SelectableValue>): FormValue(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // The count goes first so the reader knows how many tagged values follow.
            out.writeInt(values.size)
            values.forEach {
                out.writeValue(it)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ListValue> {
                override fun createFromParcel(parcel: Parcel): ListValue {
                    // Reads exactly the written count of values, so an empty list writes and reads
                    // back a count of 0.
                    val size = parcel.readInt()
                    val items = arrayListOf<SelectableValue>()
                    repeat(times = size){
                        items.add(parcel.readValue(ListValue::class.java.classLoader) as SelectableValue)
                    }
                    return ListValue(items)
                }

                override fun newArray(size: Int) = arrayOfNulls<ListValue>(size)
            }
        }
    }

    class EmailValue(
        val value: String?,
        val input: String?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeString(value)
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EmailValue> {
                override fun createFromParcel(parcel: Parcel): EmailValue {
                    return EmailValue(value = parcel.readString(), input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<EmailValue>(size)
            }
        }
    }

    class StringValue(
        val value: String?,
        val input: String?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeString(value)
            out.writeString(input)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StringValue> {
                override fun createFromParcel(parcel: Parcel): StringValue {
                    return StringValue(value = parcel.readString(), input = parcel.readString())
                }

                override fun newArray(size: Int) = arrayOfNulls<StringValue>(size)
            }
        }
    }

    // integer value without input
    class IntegerValue(
        val value: Int?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // Same presence-flag layout as LongValue, with an int in place of the long.
            if(value == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeInt(value)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<IntegerValue> {
                override fun createFromParcel(parcel: Parcel): IntegerValue {
                    return IntegerValue(value = if(parcel.readInt() == 0) null else parcel.readInt())
                }

                override fun newArray(size: Int) = arrayOfNulls<IntegerValue>(size)
            }
        }
    }

    // phone number value without input
    class AddressValue(
        val value: PhoneNumber
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // The PhoneNumber writes its own fields straight into this parcel with no prefix, and
            // createFromParcel reads them back through the creator from parcelableCreator, so both
            // sides depend on PhoneNumber's own layout.
            value.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AddressValue> {
                override fun createFromParcel(parcel: Parcel): AddressValue {
                    return AddressValue(value = parcelableCreator<PhoneNumber>().createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<AddressValue>(size)
            }
        }
    }

    // category value without input
    class CategoryValue(
        val categoryName: String?,
        val categoryId: Int?
    ): FormValue() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // The name goes first, then a presence flag and the id; the reader follows the same
            // order.
            out.writeString(categoryName)
            if(categoryId == null) {
                out.writeInt(0)
            } else{
                out.writeInt(1)
                out.writeInt(categoryId)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CategoryValue> {
                override fun createFromParcel(parcel: Parcel): CategoryValue {
                    return CategoryValue(categoryName = parcel.readString(), categoryId = if(parcel.readInt() == 0) null else parcel.readInt())
                }

                override fun newArray(size: Int) = arrayOfNulls<CategoryValue>(size)
            }
        }
    }
}
