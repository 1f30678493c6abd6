/*
 * Property delegate holding its value through a WeakReference, so reads return null once the
 * referent is garbage-collected. Assigning null drops the reference entirely.
 */
package util.weak

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakReferenceProperty<T>(initialValue: T?) : ReadWriteProperty<Any?, T?> {

    private var reference: WeakReference<T>? = initialValue?.let { WeakReference(it) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return reference?.get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = value?.let { WeakReference(value) }
    }
}
