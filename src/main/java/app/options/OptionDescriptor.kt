/*
 * Describes each row of an options list as one of ten sealed subclasses, each holding only the
 * values needed to render that kind of row. The two comparison methods work as a pair: isSameItem
 * decides whether two descriptors stand for the same row, and hasSameContent decides whether that
 * row's shown values differ. getTypeId maps each subclass to a fixed integer from 0 to 9, so rows
 * of different kinds can be told apart by number. All three methods dispatch with exhaustive when
 * expressions over the sealed hierarchy, so a new subclass will not compile until each method has
 * a branch for it.
 */
package app.options

import button.ButtonComponentUiModel
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionToDisable

sealed class OptionDescriptor {
    class TextItem(
        val text: String,
    ) : OptionDescriptor() {
        /**
         * This companion declares no members; it only gives a receiver for companion extension
         * functions on this row type.
         */
        companion object
    }

    class HeadingItem(
        val text: String,
    ) : OptionDescriptor() {
        companion object
    }

    class DisableOption(
        val classifiedsToDisable: ModelOptionToDisable,
    ) : OptionDescriptor() {
        companion object
    }

    /**
     * text, explanation and credits may be null, and hasSameContent counts two nulls as equal
     * because == on nullable values is null-safe.
     */
    class ExplanationItem(
        val text: String?,
        val explanationEnabled: Boolean,
        val explanation: String?,
        val credits: String?,
    ) : OptionDescriptor() {
        companion object
    }

    class OptionItem(
        val option: ModelOption,
        val isSelected: Boolean,
        val isEnabled: Boolean,
        val infoMessage: String?,
    ) : OptionDescriptor() {
        companion object
    }

    class IconItem(
        val id: String,
        val uiModel: ButtonComponentUiModel,
    ) : OptionDescriptor() {
        companion object
    }

    class TitleItem(
        val id: String,
        val text: String,
    ) : OptionDescriptor() {
        companion object
    }

    class SubtitleItem(
        val id: String,
        val text: String,
    ) : OptionDescriptor() {
        companion object
    }

    /**
     * textSizeSp and lineSpacingMultiplier are compared with == on Float, so 14.0f against 14.5f
     * counts as changed content.
     */
    class DividerTextItem(
        val id: String,
        val text: String,
        val showTopDivider: Boolean,
        val textSizeSp: Float,
        val lineSpacingMultiplier: Float,
    ) : OptionDescriptor() {
        companion object
    }

    /**
     * selectedItemsIds is compared with list ==, which depends on order, so ["a","b"] and
     * ["b","a"] count as different content.
     */
    class ChoiceItem(
        val option: ModelOption,
        val imageResourceId: Int,
        val selectedItemsIds: List<String>,
        val isEnabled: Boolean,
        val dependencyNotice: String?,
    ) : OptionDescriptor() {
        companion object
    }

    /**
     * Returns true only when descriptor is the same subclass and every field checked for that
     * subclass is equal; a different subclass makes the safe cast yield null, so ?: false applies.
     * Example: TextItem("a") against HeadingItem("a") gives false even though the text matches.
     */
    fun hasSameContent(descriptor: OptionDescriptor): Boolean = when (this) {
        is OptionItem -> {
            (descriptor as? OptionItem)?.let {
                // A change to isSelected or isEnabled alone counts as changed content even when
                // the option compares equal.
                option == it.option &&
                    isSelected == it.isSelected &&
                    isEnabled == it.isEnabled &&
                    infoMessage == it.infoMessage
            } ?: false
        }
        is TextItem -> {
            (descriptor as? TextItem)?.let {
                text == it.text
            } ?: false
        }
        is HeadingItem -> {
            (descriptor as? HeadingItem)?.let {
                text == it.text
            } ?: false
        }
        is DisableOption -> {
            (descriptor as? DisableOption)?.let {
                classifiedsToDisable == it.classifiedsToDisable
            } ?: false
        }
        is ExplanationItem -> {
            (descriptor as? ExplanationItem)?.let {
                text == it.text &&
                    explanation == it.explanation &&
                    credits == it.credits &&
                    explanationEnabled == it.explanationEnabled
            } ?: false
        }
        is IconItem -> {
            (descriptor as? IconItem)?.let {
                id == it.id &&
                    uiModel == it.uiModel
            } ?: false
        }
        is TitleItem -> {
            (descriptor as? TitleItem)?.let {
                id == it.id &&
                    text == it.text
            } ?: false
        }
        is SubtitleItem -> {
            (descriptor as? SubtitleItem)?.let {
                id == it.id &&
                    text == it.text
            } ?: false
        }
        is DividerTextItem -> {
            (descriptor as? DividerTextItem)?.let {
                id == it.id &&
                    text == it.text &&
                    showTopDivider == it.showTopDivider &&
                    textSizeSp == it.textSizeSp &&
                    lineSpacingMultiplier == it.lineSpacingMultiplier
            } ?: false
        }
        is ChoiceItem -> {
            (descriptor as? ChoiceItem)?.let {
                option == it.option &&
                    imageResourceId == it.imageResourceId &&
                    selectedItemsIds == it.selectedItemsIds &&
                    isEnabled == it.isEnabled &&
                    dependencyNotice == it.dependencyNotice
            } ?: false
        }
    }

    /**
     * OptionItem and ChoiceItem match only when their options share an id. Every other subclass
     * matches any descriptor of the same subclass, whatever its text or id. Example:
     * TitleItem("x", "A") and TitleItem("y", "B") count as the same item, and hasSameContent then
     * reports that their content differs.
     */
    fun isSameItem(descriptor: OptionDescriptor): Boolean = when (this) {
        is OptionItem -> {
            (descriptor as? OptionItem)?.let {
                option.id == it.option.id
            } ?: false
        }
        is ExplanationItem -> {
            descriptor is ExplanationItem
        }
        is TextItem -> {
            descriptor is TextItem
        }
        is HeadingItem -> {
            descriptor is HeadingItem
        }
        is DisableOption -> {
            descriptor is DisableOption
        }
        is IconItem -> {
            descriptor is IconItem
        }
        is TitleItem -> {
            descriptor is TitleItem
        }
        is SubtitleItem -> {
            descriptor is SubtitleItem
        }
        is DividerTextItem -> {
            descriptor is DividerTextItem
        }
        is ChoiceItem -> {
            (descriptor as? ChoiceItem)?.let {
                // Only the option id is checked here; selection, enablement and notice changes are
                // left to hasSameContent.
                option.id == it.option.id
            } ?: false
        }
    }

    /**
     * Each subclass has its own fixed number, from 0 for TextItem up to 9 for ChoiceItem, so no
     * two kinds of row report the same integer.
     */
    fun getTypeId(): Int {
        return when (this) {
            is TextItem -> 0
            is HeadingItem -> 1
            is DisableOption -> 2
            is ExplanationItem -> 3
            is OptionItem -> 4
            is IconItem -> 5
            is TitleItem -> 6
            is SubtitleItem -> 7
            is DividerTextItem -> 8
            is ChoiceItem -> 9
        }
    }
}
