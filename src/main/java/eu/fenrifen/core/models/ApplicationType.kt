/*
 * Identifies each app in the family. JSON uses a lowercase key and code holds the uppercase form,
 * while the getters return each constant's Android package name and display name.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ApplicationType(val code: String) {
    /**
     * The JSON key and code differ only in case: JSON tp maps to the constant whose code is TP.
     */
    @Json(name = "ag") AGRIAFFAIRES("AG"),
    @Json(name = "tp") MACHINERY_ZONE("TP"),
    @Json(name = "cm") TRUCKS_CORNER("CM");

    /**
     * Retourne le package name Android de l'application.
     */
    val packageName: String
        get() = when (this) {
            AGRIAFFAIRES -> "com.example.farmtrader"
            MACHINERY_ZONE -> "com.example.plantmarket"
            TRUCKS_CORNER -> "com.example.lorrymarket"
        }

    /**
     * Retourne le package name de l'application.
     */
    val appPackage: String
        get() = packageName

    /**
     * Retourne le nom d'affichage.
     */
    val displayName: String
        get() = when (this) {
            AGRIAFFAIRES -> "FarmTrader"
            MACHINERY_ZONE -> "PlantMarket"
            TRUCKS_CORNER -> "LorryMarket"
        }

    /**
     * The empty companion object gives extension functions on ApplicationType.Companion a
     * receiver.
     */
    companion object
}
