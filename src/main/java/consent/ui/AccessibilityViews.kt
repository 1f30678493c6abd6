/*
 * Extension functions that decide how views appear to accessibility services. applyAccessibility
 * sets or clears the content description and installs a delegate that rewrites event text and adds
 * a labelled action, a state description and collection row info. It can also post an
 * announcement. applyAccessibilityConfig feeds an Accessibility object into it. announceWhenReady
 * sends a raw announcement event through the AccessibilityManager. Each setAccessibilityDelegate
 * call replaces the view's previous delegate, so clearAccessibilityActions after
 * applyAccessibility drops the action and state description as well as the row info.
 */
package consent.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * The new delegate only clears collection item info, so the node no longer reports a row position.
 */
fun View.clearAccessibilityActions() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.setCollectionItemInfo(null)
        }
    })
}

private fun View.announce(description: String) {
    announceForAccessibility(description)
}

/**
 * Posts to the main looper's handler, so the event is sent after the current main-thread message
 * finishes. The label and description go out as two text entries of one event.
 */
fun View.announceWhenReady(label: String, description: String) {
    Handler(Looper.getMainLooper())
        .post { forceAnnounce(label, description) }
}

fun View.applyAccessibility(
    contentDescription: String? = null,
    actionDescription: String? = null,
    announceForAccessibility: String? = null,
    announceImmediately: Boolean = false,
    actionId: Int = AccessibilityNodeInfo.ACTION_CLICK,
    canNotSelectRowIndex: Int? = null
) {
    val baseView = this

    // When both are blank, the view's existing description and delegate stay untouched.
    if (contentDescription.isNullOrBlank() && actionDescription.isNullOrBlank()) {
        return
    }

    val hasAnnounceForAccessibility = !announceForAccessibility.isNullOrBlank()

    // Other views only keep a content description when they announce something or describe an action
    baseView.contentDescription = when {
        // Image buttons keep their description even with no action or announcement.
        this is android.widget.ImageButton -> {
            contentDescription
        }
        hasAnnounceForAccessibility || !actionDescription.isNullOrBlank() -> {
            contentDescription
        }
        else -> {
            // Example: a TextView given only "Save" ends with a null description. The delegate
            // below still puts "Save" into its events.
            null
        }
    }

    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
            super.onPopulateAccessibilityEvent(host, event)

            // Event text is replaced with contentDescription alone, which covers views whose
            // description was nulled above.
            if (!contentDescription.isNullOrBlank() && this@applyAccessibility !is android.widget.ImageButton) {
                event.text.apply {
                    clear()
                    add(contentDescription)
                }
            }
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // With the default ACTION_CLICK this relabels the standard click action rather than
            // adding a new one.
            if (!actionDescription.isNullOrBlank()) {
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        actionId,
                        actionDescription
                    )
                )
            }

            if (hasAnnounceForAccessibility) {
                info.stateDescription = announceForAccessibility
            }

            if (canNotSelectRowIndex != null) {
                // Example: index 3 reports row 3, row span 1, column 0, column span 1, not a
                // heading.
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(canNotSelectRowIndex, 1, 0, 1, false))
            } else {
                info.setCollectionItemInfo(null)
            }
        }
    })

    if (announceImmediately && !announceForAccessibility.isNullOrBlank()) {
        // Goes through the view's message queue, so it runs after the description and delegate are
        // in place.
        baseView.post { baseView.announce(announceForAccessibility) }
    }
}

fun View.applyAccessibilityConfig(
    accessibility: Accessibility
) {
    // No announcement is made, and canNotSelectRowIndex stays null, so row info is cleared.
    this.applyAccessibility(
        contentDescription = accessibility.label,
        actionDescription = accessibility.actionDescription,
        announceForAccessibility = null,
        announceImmediately = false,
        actionId = accessibility.actionId,
    )
}

private fun View.forceAnnounce(label: String, description: String) {
    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Nothing is sent while accessibility is off. className is the runtime class of the view.
    if (am.isEnabled) {
        val event = AccessibilityEvent.obtain().apply {
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            className = this@forceAnnounce.javaClass.name
            packageName = context.packageName
            text.add(label)
            text.add(description)
        }
        am.sendAccessibilityEvent(event)
    }
}
