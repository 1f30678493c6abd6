/*
 * Property delegate that holds its value only weakly: reads return null once the referent is
 * collected, and assigning null clears the reference.
 */
package app.util

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakReferenceDelegate<T>(obj: T?): ReadWriteProperty<Any?, T?> {
	private var reference: WeakReference<T>? = obj?.let(::WeakReference)

	override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
		reference?.get()

	override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
		reference = value?.let(::WeakReference)
	}
}
