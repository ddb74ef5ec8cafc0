/*
 * Builds a Module from a JSON object by hand, tolerating missing fields and some mistyped ones.
 * Each field is read on its own, with absent or unsuitable values becoming null. Only data and
 * error are handed back to Gson for nested deserialization.
 */
package com.valvalor.utils

import com.valvalor.models.KYCData
import com.valvalor.models.Module
import com.valvalor.models.ModuleError
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ModuleDeserializer : JsonDeserializer<Module> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Module {
        // Throws IllegalStateException when the element is not a JSON object, such as an array or
        // a JSON null.
        val jsonObject = json.asJsonObject
        return Module().apply {
            // Absent and JSON null both give null; a number such as 5 comes back as the string
            // "5".
            name = jsonObject["name"]?.takeIf { !it.isJsonNull }?.asString
            // Only an object is parsed as KYCData; a string, an array or a JSON null leaves data
            // null.
            data = jsonObject["data"]?.let { element ->
                if (element.isJsonObject) {
                    context.deserialize<KYCData>(element, KYCData::class.java)
                } else null
            }
            // Any primitive passes the check, so "30" gives 30 while "abc" makes asLong throw
            // NumberFormatException; objects and arrays give null.
            timeout = jsonObject["timeout"]?.takeIf { it.isJsonPrimitive }?.asLong
            // Any element is passed on, including JSON null, which Gson turns into a null error.
            error = jsonObject["error"]?.let { context.deserialize<ModuleError>(it, ModuleError::class.java) }
        }
    }
}
