/*
 * Contract for anything able to supply a ClassifiedOptions value through the options property.
 */
package app.pricing2

import app.classified.draft.ClassifiedOptions

interface PriceSource {
    val options: ClassifiedOptions
}
