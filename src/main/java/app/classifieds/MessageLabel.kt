/*
 * Pairs a display label with its MessageType code.
 */
package app.classifieds

import eu.fenrifen.mbd.backend.models.MessageType

class MessageLabel(val label: String, val typeCode: MessageType)
