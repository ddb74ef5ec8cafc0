/*
 * A Gson deserializer that reads a JSON object into an IntelligenceResponseInternal, filling
 * defaults for absent fields.
 */
package com.alvatia.public_classes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ConfigDeserializer : JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Any {
        // Input that is not a JSON object throws here.
        val jsonObject = json.asJsonObject

        // An absent key gives 0.
        val stableVersion = jsonObject["stableVersion"]?.asInt ?: 0

        // Unlike the other booleans, this one stays nullable: an absent key or JSON null yields
        // null rather than false.
        val updateConfig = if (jsonObject.has("updateConfig") && !jsonObject["updateConfig"].isJsonNull) {
            jsonObject["updateConfig"].asBoolean
        } else {
            null
        }

        // Only an absent key falls back to false.
        val behaviouralEnabled = jsonObject["behaviouralEnabled"]?.asBoolean ?: false

        // An absent key or JSON null both yield a null cookie.
        val cookie = jsonObject["cookie"]?.takeIf { !it.isJsonNull }?.asString

        val updateCookie = jsonObject["updateCookie"]?.asBoolean ?: false

        return IntelligenceResponseInternal(
            stableVersion = stableVersion,
            updateConfig = updateConfig,
            behaviouralEnabled = behaviouralEnabled,
            cookie = cookie,
            updateCookie = updateCookie,
        )
    }
}
