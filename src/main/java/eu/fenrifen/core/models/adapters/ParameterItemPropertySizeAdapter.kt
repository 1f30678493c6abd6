/*
 * Reads and writes CellSize values in one of two JSON shapes: a bare integer for a uniform size,
 * or a two-member object for a rectangle. Moshi calls these annotated methods once the class is
 * registered as an adapter.
 */
package eu.fenrifen.core.models.adapters

import app.classified.price.CellSize
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException

class ParameterItemPropertySizeAdapter {
    @FromJson
    @Throws(IOException::class)
    fun fromJson(jsonReader: JsonReader): CellSize? {
        // A bare number such as 4 becomes UniformSize(4).
        if(jsonReader.peek() === JsonReader.Token.NUMBER) {
            return CellSize.UniformSize(jsonReader.nextInt())
        }
        else if(jsonReader.peek() === JsonReader.Token.BEGIN_OBJECT) {
            jsonReader.beginObject()
            // Member names are read and ignored, and values are taken by position: the first is
            // the width and the second the height. So {"width":3,"height":2} gives RectSize(3, 2),
            // while keys in the opposite order would swap the two.
            jsonReader.nextName()
            val width = jsonReader.nextInt()
            jsonReader.nextName()
            val height = jsonReader.nextInt()
            jsonReader.endObject()
           return CellSize.RectSize(width, height)
        }
        // Any other token, including null, is consumed and mapped to null so the surrounding read
        // can continue.
        jsonReader.skipValue()
        return null
    }

    @ToJson
    @Throws(IOException::class)
    fun toJson(writer: JsonWriter, size: CellSize) {
        // The output mirrors the input shapes, so a written value reads back as the same subtype.
        if(size is CellSize.UniformSize) {
            writer.value(size.size)
        }
        else if(size is CellSize.RectSize) {
            writer.beginObject()
            writer.name("width")
            writer.value(size.width)
            writer.name("height")
            writer.value(size.height)
            writer.endObject()
        }
    }
}
