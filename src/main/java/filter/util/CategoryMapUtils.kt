package filter.util

import app.classified.category.ProductProperty
import app.classified.price.FormValue

/**
 * Finds the [FormValue] from an int type property id.
 */
fun LinkedHashMap<ProductProperty,FormValue>.findByIntId(id: Int) : FormValue? {
    val filteredMap =
        toList().filter {
            it.first.id == id
        }.toMap()
    // Returns the first entry in insertion order with this id, or null if none has it.
    return filteredMap.values.firstOrNull()
}

/**
 * Finds the [FormValue] from a String property code.
 */
fun LinkedHashMap<ProductProperty,FormValue>.findByCode(code: String) : FormValue? {
    val filteredMap =
        toList().filter {
            it.first.code == code
        }.toMap()
    // Returns the first entry in insertion order with this code, or null if none has it.
    return filteredMap.values.firstOrNull()
}
