/*
 * Creates a weak-reference property delegate, optionally seeded with an initial value.
 */
package app.util

fun <T> weakRef(obj: T? = null) = WeakReferenceDelegate(obj)
