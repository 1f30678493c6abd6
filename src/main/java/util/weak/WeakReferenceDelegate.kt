/*
 * Creates a WeakReferenceProperty, empty unless an initial value is given.
 */
package util.weak

fun <T> weakReference(initialValue: T? = null) = WeakReferenceProperty(initialValue)
