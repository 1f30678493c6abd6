/*
 * Sealed base type that extends class i2_2 and implements interface a1_2; its subclasses must stay
 * within this module.
 */
package app.dispatch

import kotlinx.coroutines.a1_2
import kotlinx.coroutines.i2_2

public sealed class MainDispatcher :
    i2_2(),
    a1_2
