/*
 * Moshi converter between a JSON string and ParameterType, found through its @FromJson and @ToJson
 * methods once it is added to a Moshi builder. It never fails a parse because of a bad type: it
 * logs the problem and falls back to UNDEFINED.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.classified.price.ParameterType
import app.core.ServiceLocator
import java.util.Locale

class PropertyTypeAdapter {
    @FromJson
    fun fromJson(data: String?): ParameterType {
        val type: ParameterType?
        if (data == null) {
            ServiceLocator.logger.log(Throwable("PropertyType not sent"))
            return ParameterType.UNDEFINED
        }
        else {
            // Lowercases both sides with Locale.ROOT, so a value sent in any letter case matches
            // the enum code regardless of the device locale.
            type = ParameterType.values().find {
                it.code.lowercase(Locale.ROOT) == data.lowercase(
                    Locale.ROOT
                )
            }
            // An unrecognised string is logged with its value and mapped to UNDEFINED instead of
            // throwing.
            if (type == null) {
                ServiceLocator.logger.log(Throwable("Unknown PropertyType sent: $data"))
                return ParameterType.UNDEFINED
            }
        }


        return type
    }


   @ToJson
    fun toJson(type: ParameterType): String {
       // Writes the code exactly as the enum stores it, so the output casing may differ from the
       // input that was read.
       return type.code
   }


}
