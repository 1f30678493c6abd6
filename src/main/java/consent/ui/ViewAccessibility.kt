/*
 * Extension functions that let screen-reader focus drive scrolling of a RecyclerView. The first
 * puts a delegate on the list itself: when a child gains accessibility focus, the list scrolls to
 * that child's adapter position, and the list's node reports a collection sized by position. The
 * second puts a delegate on a header view and scrolls the list to position 0 when focus reaches
 * it. Each call replaces any delegate set earlier on that view.
 */
package consent.ui

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Helpers to improve the accessibility of a RecyclerView
 */

fun RecyclerView.setAccessibilityScrollToPosition(position: Int) {
    // Setting a custom collection info and scrolling to the
    // position of the item that receives the accessibility focus.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            // Runs when a child asks to send an accessibility event, and only the focus event
            // causes a scroll.
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                event.run {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        (layoutManager as LinearLayoutManager).scrollToPosition(
                            getChildAdapterPosition(
                                child
                            )
                        )
                    }
                }
                // Delegating to super keeps the default decision on whether the event is sent.
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }

            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Arguments are row count, column count and hierarchical, so position is reported
                // as the number of rows in a single column.
                info.setCollectionInfo(
                    AccessibilityNodeInfoCompat.CollectionInfoCompat
                        .obtain(position, 1, true)
                )
            }
        }
    )
}

fun RecyclerView.setAccessibilityScrollToTop(headerView: View) {
    // Scrolling to the top of the list when the focus visits the
    // header item.
    ViewCompat.setAccessibilityDelegate(
        headerView, object : AccessibilityDelegateCompat() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean {
                event.run {
                    // The safe cast makes this do nothing when the list uses another layout
                    // manager.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        (layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
                    }
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        })
}
