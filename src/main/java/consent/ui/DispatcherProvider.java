/*
 * A single shared instance hands out the Kotlin coroutines IO dispatcher. The private constructor
 * keeps that instance the only one.
 */
package consent.ui;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
	public static final DispatcherProvider instance = new DispatcherProvider();

	private DispatcherProvider() {
	}

	public final CoroutineDispatcher getIoDispatcher() {
		// Dispatchers.getIO() is how Java reads Kotlin's Dispatchers.IO property.
		return Dispatchers.getIO();
	}
}
