package app.option

import android.os.Parcelable
import app.catalog.LabelProvider
import app.classified.category.SelectableValue
import app.core.ServiceLocator
import app.util.CurrencyFormats
import app.util.isFloat
import keyed.codes.CodeKey

/**
 * Sealed, so every when below is exhaustive; a new subclass must be handled in each of them and
 * needs its own CREATOR.
 */
sealed class OptionValue : Parcelable {

    companion object {
        /**
         * Validates [value] for [optionParameter], taking mandatory options into account.
         *
         * - If the option is mandatory and [value] is null or has no raw value,
         *   returns the mandatory-value label from [LabelProvider.getLabel].
         * - Otherwise returns the result of [validateValue]: null if valid,
         *   an error label if invalid.
         *
         * @return An error string if invalid, or null if the option is valid.
         */
        fun formatValue(optionParameter: OptionParameter, value: OptionValue?): String? {
            // Computed up front, but discarded when the mandatory check below applies.
            val validationMessage = value?.validateValue(optionParameter)
            return when {
                // The mandatory check wins: a FloatValue whose text failed to parse has a null raw
                // value, so it gets this label rather than its validation message.
                optionParameter.isMandatory == true && value?.getRawValue() == null -> {
                    ServiceLocator.repositories.translations.getLabel(CodeKey.InvalidKeys.key)
                }
                else -> validationMessage
            }
        }
    }

    /** Represents a floating-point value with optional raw input. */
    class FloatValue(val value: Float?, val input: String?) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            // Presence flag goes first so a null float survives; createFromParcel must read flag,
            // float, then input in this order.
            dest.writeInt(if (value != null) 1 else 0)
            value?.let { dest.writeFloat(it) }
            dest.writeString(input)
        }

        companion object CREATOR : Parcelable.Creator<FloatValue> {
            override fun createFromParcel(dest: android.os.Parcel): FloatValue {
                val hasValue = dest.readInt() != 0
                val value = if (hasValue) dest.readFloat() else null
                val input = dest.readString()
                return FloatValue(value, input)
            }

            override fun newArray(size: Int): Array<FloatValue?> = arrayOfNulls(size)
        }
    }

    /** Represents an integer value. */
    class IntValue(val value: Int?) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            // Same flag-then-value layout as FloatValue; reading must mirror it.
            dest.writeInt(if (value != null) 1 else 0)
            value?.let { dest.writeInt(it) }
        }

        companion object CREATOR : Parcelable.Creator<IntValue> {
            override fun createFromParcel(dest: android.os.Parcel): IntValue {
                val hasValue = dest.readInt() != 0
                val value = if (hasValue) dest.readInt() else null
                return IntValue(value)
            }

            override fun newArray(size: Int): Array<IntValue?> = arrayOfNulls(size)
        }
    }

    /** Represents a list of selectable values. */
    class ListValue(val values: List<SelectableValue>) : OptionValue() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            // Count goes first so createFromParcel knows how many readValue calls to make.
            dest.writeInt(values.size)
            values.forEach { dest.writeValue(it) }
        }

        companion object CREATOR : Parcelable.Creator<ListValue> {
            override fun createFromParcel(dest: android.os.Parcel): ListValue {
                val size = dest.readInt()
                val list = mutableListOf<SelectableValue>()
                repeat(size) {
                    // Throws ClassCastException if an element read back is not a SelectableValue.
                    list.add(dest.readValue(ListValue::class.java.classLoader) as SelectableValue)
                }
                return ListValue(list)
            }

            override fun newArray(size: Int): Array<ListValue?> = arrayOfNulls(size)
        }
    }

    /** Returns the raw, unwrapped value of this OptionValue (float, int, or list; null for an empty list). */
    fun getRawValue(): Any? = when (this) {
        is FloatValue -> this.value
        is IntValue -> this.value
        is ListValue -> this.values.ifEmpty { null }
    }

    /** Indicates if this OptionValue contains a meaningful value. */
    fun hasValue(): Boolean = when (this) {
        is FloatValue -> !this.input.isNullOrEmpty()
        is IntValue -> this.value != null
        is ListValue -> this.values.isNotEmpty()
    }

    /** Converts this OptionValue to a string; list values are their codes joined by ';'. */
    fun toDisplayString(): String? = when (this) {
        is FloatValue -> this.value?.toString()
        is IntValue -> this.value?.toString()
        is ListValue -> this.values.mapNotNull { it.code }.joinToString(";")
    }

    /** Returns a trimmed version of the data where applicable. */
    fun trimmed(): OptionValue = when (this) {
        is FloatValue -> FloatValue(value, input?.trim())
        else -> this
    }

    /** Returns an error label if this value is invalid for [optionParameter], or null if it is valid. */
    fun validateValue(
        optionParameter: OptionParameter,
        translationRepo: LabelProvider = ServiceLocator.repositories.translations
    ): String? {
        // A FloatValue with null input skips its branch and falls through to the final return.
        when (this) {
            is FloatValue ->
                this.input?.let {
                    // Empty text is valid here; mandatory handling happens in formatValue.
                    if (it.isEmpty())
                        return@validateValue null
                    if (it.isFloat().not())
                        // The label depends on isSelected, not on the input text.
                        return translationRepo.getLabel(
                            if (optionParameter.isSelected == true)
                                CodeKey.TrueKeys.key else CodeKey.FalseKeys.key
                        )
                    else
                        return@validateValue null
                }

            is IntValue -> return if (value == null) {
                translationRepo.getLabel(CodeKey.Code408.key)
            } else {
                null
            }

            is ListValue -> return if (values.isEmpty()) {
                translationRepo.getLabel(CodeKey.Code408.key)
            } else {
                null
            }
        }
        // Reached only by a FloatValue with null input.
        return translationRepo.getLabel(CodeKey.Code408.key)
    }

    /** Compares two OptionValue instances based on their display strings. */
    override fun equals(other: Any?): Boolean =
        if (other is OptionValue)
            /**
             * Equal when both display strings are non-null and match, even across subclasses;
             * otherwise identity comparison.
             */
            other.toDisplayString()?.let { otherString ->
                toDisplayString()?.contentEquals(otherString)
            } ?: super.equals(other)
        else super.equals(other)

    /** Hash code based on the display string, or identity when there is none. */
    override fun hashCode(): Int = toDisplayString()?.hashCode() ?: super.hashCode()

    /** Provides a string representation of the data for display. */
    override fun toString(): String = when (this) {
        is FloatValue -> if (value != null) {
            try {
                // A formatting failure yields an empty string instead of propagating.
                CurrencyFormats.numberFormat.format(value)
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }

        is IntValue -> ""
        is ListValue -> values.mapNotNull { it.text }.joinToString(", ")
    }
}
