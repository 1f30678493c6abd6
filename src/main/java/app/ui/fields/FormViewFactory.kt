/*
 * Builds the views behind form rows. createPropertyView renders a read-only title and value row,
 * formatting numbers as currency on request. createViewHolder maps every ParameterType to a fresh
 * field view in a ParameterViewHolder, or to a styled button or text component in a
 * PlainViewHolder, and createFormView builds bound PICTURE and LABEL views outside any holder. The
 * ItemTypeMapper companion turns a ParameterType into a negative integer code and back, so its two
 * mappings must stay each other's inverse. No state is kept between calls.
 */
package app.ui.fields

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.elvidex.ElviDexUiModel
import app.elvidex.ElviDexView
import app.classified.price.ParameterItem2
import app.classified.price.FormValue
import app.classified.price.ParameterType
import app.core.ServiceLocator
import app.extensions.dpToPx
import app.extensions.dpToPxInt
import app.featuretoggles.FeatureKey
import app.util.CurrencyFormats
import button.ButtonComponentUiModel
import eu.fenrifen.uicomponents.button.MBDButtonComponent
import eu.fenrifen.uicomponents.text.MBDTextComponent
import res.Colors
import res.ResourceIds
import textcomponent.TextComponentUiModel
import textcomponent.TextStyle

class FormViewFactory {

    /**
     * Returns a read-only row whose value text comes either from the currency formats or from
     * plainText, with extra flags for URIs and helper text.
     */
    fun createPropertyView(
        context: Context,
        title: String,
        value: FormValue,
        unit: String?,
        isCurrency: Boolean,
        isPreview: Boolean,
        helperText: String?,
        propertyId: Int
    ): ElviDexView {
        // Value text and unit joined by one space, with a null unit dropped: a value printing as
        // 120 with unit kg gives "120 kg", and with no unit just "120".
        val plainText = listOf(value.toString(), unit).filterNotNull().joinToString(" ")
        // Currency formatting applies only when the value turns into a number. A null value, a
        // non-numeric text, or any other FormValue type falls through to plainText. The currency
        // path never shows the unit.
        val displayValue = if (isCurrency) {
            when {
                // The numeric cases are read as Float: a LongValue of 1500 becomes 1500.0, and a
                // TextValue holding 12.5 as text becomes 12.5 through toFloatOrNull.
                value is FormValue.FloatValue && value.value != null -> value.value
                value is FormValue.LongValue && value.value != null -> value.value?.toFloat()
                value is FormValue.TextValue && value.value != null -> value.value?.toFloatOrNull()
                else -> null
            }?.let {
                // Preview rows use defaultCurrencyFormat, whose result is turned into a String;
                // all other rows use currencyFormat.
                if (isPreview) {
                    CurrencyFormats.defaultCurrencyFormat.format(it).toString()
                } else {
                    CurrencyFormats.currencyFormat.format(it)
                }
            }
        } else {
            null
        } ?: plainText

        // underlineValue is set only for a UriValue. showImage is true only when helperText is
        // non-null and non-empty and the HelperIcon feature is enabled, so a null or empty helper
        // text hides the image whatever the toggle says.
        return ElviDexView(context).apply {
            render(
                ElviDexUiModel(
                    propertyId = propertyId,
                    title = title,
                    value = displayValue,
                    underlineValue = value is FormValue.UriValue,
                    showImage = helperText?.takeIf { it.isNotEmpty() }?.takeIf { ServiceLocator.features.isEnabled(FeatureKey.HelperIcon) } != null
                )
            )
        }
    }

    /**
     * The when has no else branch and covers every ParameterType, so a new type must get a view
     * here before this compiles. Each call builds a new view, and several types share a view id:
     * STRING, FLOAT, INTEGER, DATE, URL, EMAIL, ZIP_CODE and UNDEFINED all use valueField, so the
     * id marks the kind of input rather than the row.
     */
    fun createViewHolder(
        type: ParameterType,
        context: Context
    ): RecyclerView.ViewHolder {
        // Text and button components are returned in their own holder right away.
        return ParameterViewHolder(
            view = when (type) {
                ParameterType.TITLE -> TitleView(context)

                ParameterType.STRING -> TextFieldView(context).apply {
                    id = ResourceIds.valueField
                }

                // TEXT uses the same view class as STRING and ZIP_CODE; only the id differs.
                ParameterType.TEXT -> TextFieldView(context).apply {
                    id = ResourceIds.textAreaField
                }

                ParameterType.PASSWORD -> PasswordParameterView(context).apply {
                    id = ResourceIds.passwordField
                }

                // FLOAT is served by a string input view, not by the NumericFieldView that INTEGER
                // uses.
                ParameterType.FLOAT -> StringInputView(context).apply {
                    id = ResourceIds.valueField
                }

                ParameterType.FLOAT_RANGE -> RangeInputView(context).apply {
                    id = ResourceIds.rangeField
                }

                ParameterType.INTEGER -> NumericFieldView(context).apply {
                    id = ResourceIds.valueField
                }

                // INTEGER_RANGE uses a different view class from FLOAT_RANGE but the same
                // rangeField id.
                ParameterType.INTEGER_RANGE -> RangeParameterView(context).apply {
                    id = ResourceIds.rangeField
                }

                ParameterType.DATE -> DateFieldView(context).apply {
                    id = ResourceIds.valueField
                }

                ParameterType.LIST_UNIQUE -> SelectableParameterView(context).apply {
                    id = ResourceIds.listField
                }

                ParameterType.LIST_MULTIPLE -> SelectableFieldView(context).apply {
                    id = ResourceIds.listField
                }

                // Built exactly like LIST_MULTIPLE, with the same view class and id.
                ParameterType.LIST_MULTIPLE_INLINE -> SelectableFieldView(context).apply {
                    id = ResourceIds.listField
                }

                // These types get a view without an id.
                ParameterType.LIST_CATEGORY -> ParameterActionView(context)
                ParameterType.PHOTO -> ImageTitleView(context)
                ParameterType.BOOLEAN -> BooleanParameterView(context)
                ParameterType.BOOLEAN_GROUP -> OptionsParameterView(context)
                ParameterType.TABLE -> TableParameterView(context)
                ParameterType.URL -> StringParameterView(context).apply {
                    id = ResourceIds.valueField
                }

                ParameterType.EMAIL -> UsernameParameterView(context).apply {
                    id = ResourceIds.valueField
                }

                ParameterType.ZIP_CODE -> TextFieldView(context).apply {
                    id = ResourceIds.valueField
                }

                // PHONE_GROUP alone uses phoneGroupField.
                ParameterType.PHONE_GROUP -> NumberParameterView(context).apply {
                    id = ResourceIds.phoneGroupField
                }

                ParameterType.PICTURE -> ImageParameterView(context)
                ParameterType.LABEL -> SimpleParameterView(context)
                ParameterType.LINE -> DividerView(context)
                // The button spans the full width, wraps its height and gets 20 dp side margins, a
                // 15 dp top margin and none at the bottom, converted to pixels for this context.
                // It starts with an empty label in the accent colors.
                ParameterType.BUTTON -> return PlainViewHolder(MBDButtonComponent(context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            context.dpToPxInt(20),
                            context.dpToPxInt(15),
                            context.dpToPxInt(20),
                            0
                        )
                    }
                    bind(
                        ButtonComponentUiModel(
                            "",
                            Colors.accent,
                            Colors.onAccent
                        )
                    )
                })
                // Same layout and margins as the button, here as a text component with empty text
                // in the Headline4 style. HEADLINE3, BODY1 and WARNING below differ only in style,
                // and WARNING also passes the accent color.
                ParameterType.HEADLINE4 -> return PlainViewHolder(MBDTextComponent(context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(context.dpToPx(20f).toInt(), context.dpToPx(15f).toInt(), context.dpToPx(20f).toInt(), 0)
                    }
                    bindUiModel(TextComponentUiModel("", TextStyle.Headline4))
                })

                ParameterType.HEADLINE3 -> return PlainViewHolder(MBDTextComponent(context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(context.dpToPx(20f).toInt(), context.dpToPx(15f).toInt(), context.dpToPx(20f).toInt(), 0)
                    }
                    bindUiModel(TextComponentUiModel("", TextStyle.Headline3))
                })
                ParameterType.BODY1 -> return PlainViewHolder(MBDTextComponent(context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(context.dpToPx(20f).toInt(), context.dpToPx(15f).toInt(), context.dpToPx(20f).toInt(), 0)
                    }
                    bindUiModel(TextComponentUiModel("", TextStyle.Body1))
                })
                ParameterType.WARNING -> return PlainViewHolder(MBDTextComponent(context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(context.dpToPx(20f).toInt(), context.dpToPx(15f).toInt(), context.dpToPx(20f).toInt(), 0)
                    }
                    bindUiModel(TextComponentUiModel("", TextStyle.Warning, Colors.accent))
                })
                // The title-like types below go back into a ParameterViewHolder.
                ParameterType.GROUP_TITLE -> StringTitleView(context)
                ParameterType.PAGE_TITLE -> TitleParameterView(context)
                ParameterType.DIVIDER -> ParameterItemView(context)
                // GONE removes the row from layout, so a hidden item takes no space while still
                // having a holder.
                ParameterType.HIDDEN -> TitleView(context).apply { visibility = View.GONE }
                // UNDEFINED gets the same view class and id as FLOAT.
                ParameterType.UNDEFINED -> StringInputView(context).apply {
                    id = ResourceIds.valueField
                }
            }
        )
    }

    /**
     * Only PICTURE and LABEL build a real view, each given the model as key and then bound once.
     * Every other type, including the ones createViewHolder handles, returns an empty plain View.
     */
    fun createFormView(model: ParameterItem2, context: Context): View {
        return when (model.type) {
            ParameterType.PICTURE -> ImageParameterView(context).apply {
                this.key = model
                bind()
            }

            ParameterType.LABEL -> SimpleParameterView(context).apply {
                this.key = model
                bind()
            }

            else -> View(context)
        }
    }

    /**
     * The codes are -1 for UNDEFINED and the multiples of ten from -10 to -330, one per type, so
     * toItemType(fromItemType(c)) returns c for every known code. A code changed on one side must
     * be changed on the other.
     */
    companion object ItemTypeMapper {
        /**
         * Any code outside the table, such as -5 or any positive value, throws
         * IllegalStateException through error(); -100 maps to DATE.
         */
        fun fromItemType(itemType: Int): ParameterType {
            return when (itemType) {
                -150 -> ParameterType.PHONE_GROUP
                -1 -> ParameterType.UNDEFINED
                -10 -> ParameterType.LIST_UNIQUE
                -20 -> ParameterType.LIST_MULTIPLE
                -30 -> ParameterType.LIST_MULTIPLE_INLINE
                -40 -> ParameterType.FLOAT
                -50 -> ParameterType.FLOAT_RANGE
                -60 -> ParameterType.INTEGER
                -70 -> ParameterType.INTEGER_RANGE
                -80 -> ParameterType.STRING
                -90 -> ParameterType.TEXT
                -100 -> ParameterType.DATE
                -110 -> ParameterType.URL
                -130 -> ParameterType.TITLE
                -120 -> ParameterType.BOOLEAN
                -140 -> ParameterType.EMAIL
                -170 -> ParameterType.ZIP_CODE
                -180 -> ParameterType.PASSWORD
                -190 -> ParameterType.PAGE_TITLE
                -210 -> ParameterType.GROUP_TITLE
                -200 -> ParameterType.BOOLEAN_GROUP
                -160 -> ParameterType.DIVIDER
                -220 -> ParameterType.PHOTO
                -230 -> ParameterType.HEADLINE3
                -240 -> ParameterType.HEADLINE4
                -250 -> ParameterType.BODY1
                -260 -> ParameterType.WARNING
                -270 -> ParameterType.BUTTON
                -320 -> ParameterType.LINE
                -280 -> ParameterType.HIDDEN
                -290 -> ParameterType.LIST_CATEGORY
                -330 -> ParameterType.TABLE
                -310 -> ParameterType.PICTURE
                -300 -> ParameterType.LABEL
                else -> error("Unknown item type: $itemType")
            }
        }

        /**
         * Exhaustive over ParameterType with no else, so it cannot fail at run time and a new type
         * must get a code here. DATE gives -100, which fromItemType turns back into DATE.
         */
        fun toItemType(propertyType: ParameterType): Int {
            return when (propertyType) {
                ParameterType.STRING -> -80
                ParameterType.LIST_MULTIPLE -> -20
                ParameterType.BOOLEAN_GROUP -> -200
                ParameterType.UNDEFINED -> -1
                ParameterType.LIST_UNIQUE -> -10
                ParameterType.LIST_MULTIPLE_INLINE -> -30
                ParameterType.FLOAT -> -40
                ParameterType.FLOAT_RANGE -> -50
                ParameterType.INTEGER -> -60
                ParameterType.INTEGER_RANGE -> -70
                ParameterType.TEXT -> -90
                ParameterType.DATE -> -100
                ParameterType.URL -> -110
                ParameterType.BOOLEAN -> -120
                ParameterType.TITLE -> -130
                ParameterType.EMAIL -> -140
                ParameterType.PHONE_GROUP -> -150
                ParameterType.DIVIDER -> -160
                ParameterType.ZIP_CODE -> -170
                ParameterType.PASSWORD -> -180
                ParameterType.PAGE_TITLE -> -190
                ParameterType.GROUP_TITLE -> -210
                ParameterType.PHOTO -> -220
                ParameterType.HEADLINE3 -> -230
                ParameterType.HEADLINE4 -> -240
                ParameterType.BODY1 -> -250
                ParameterType.WARNING -> -260
                ParameterType.BUTTON -> -270
                ParameterType.LINE -> -320
                ParameterType.HIDDEN -> -280
                ParameterType.LIST_CATEGORY -> -290
                ParameterType.TABLE -> -330
                ParameterType.PICTURE -> -310
                ParameterType.LABEL -> -300
            }
        }
    }
}
