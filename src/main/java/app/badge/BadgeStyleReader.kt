/*
 * Reads the badge attributes from an XML attribute set once, at construction, into nullable
 * fields; build() copies them into a BadgeStyle. A field stays null when attrs is null or when its
 * attribute is absent, so callers can tell unset from set.
 */
package app.badge

import android.content.Context
import android.util.AttributeSet
import app.config.R

class BadgeStyleReader(context: android.content.Context, attrs: AttributeSet?) {
    private val text: String?
    private val icon: Int?
    private val color: Int?
    private val backgroundColor: Int?

    init {
        if (attrs == null) {
            text = null
            icon = null
            color = null
            backgroundColor = null
        } else {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView)
            // -1 marks an attribute that was not set
            text = a.getString(R.styleable.BadgeView_badgeText)
            val iconValue = a.getInt(R.styleable.BadgeView_badgeIcon, -1)
            // A badgeIcon that is explicitly set to -1 is also treated as unset.
            icon = if (iconValue == -1) null else iconValue
            val colorValue = a.getColor(R.styleable.BadgeView_badgeColor, -1)
            // Colors use hasValue rather than the -1 sentinel, because -1 is a valid ARGB color
            // and must be kept when it is set.
            color = if (!a.hasValue(R.styleable.BadgeView_badgeColor)) null else colorValue
            val backgroundColorValue = a.getColor(R.styleable.BadgeView_backgroundColor, -1)
            backgroundColor = if (!a.hasValue(R.styleable.BadgeView_backgroundColor)) null else backgroundColorValue
            // Recycle only after all reads, since the typed array must not be used afterwards.
            a.recycle()
        }
    }

    fun build(): BadgeStyle {
        return BadgeStyle(
            text = this.text,
            icon = this.icon,
            color = this.color,
            backgroundColor = this.backgroundColor
        )
    }

}
