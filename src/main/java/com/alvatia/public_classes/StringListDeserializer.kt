/*
 * A Gson deserializer that reads the array under key "a" into a StringListResponse. It keeps only
 * string entries and leaves items null when the key is absent or holds no array.
 */
package com.alvatia.public_classes

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class StringListDeserializer : JsonDeserializer<StringListResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StringListResponse {
        val jsonObject = json.asJsonObject
        val element = jsonObject.takeIf { it.has("a") }?.get("a")
        // Non-string entries are dropped, so ["x", 1, null, "y"] gives ["x", "y"].
        val items = (element as? JsonArray)?.mapNotNull { it.asStringOrNull() }
        return StringListResponse(items = items)
    }

    private fun JsonElement.asStringOrNull(): String? {
        return takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString}?.asString
    }
}
