package com.alvatia.public_classes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an ingestion answer: the device id under "a" and string extras under "b"; a missing or
 * JSON-null field stays null, and extras that are not strings are left out.
 */
class ResponseDeserializer : JsonDeserializer<IngestionResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IngestionResponse {
        val jsonObject = json.asJsonObject
        val deviceId = jsonObject["a"]?.takeUnless { it.isJsonNull }?.asString
        val extras = jsonObject["b"]?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()
            ?.filter { it.value.isJsonPrimitive && it.value.asJsonPrimitive.isString }
            ?.associateTo(mutableMapOf()) { it.key to it.value.asString }
        return IngestionResponse(deviceId, extras)
    }
}
