/*
 * Gives Retrofit one converter for every response type. It parses the whole body into a
 * JsonObject, checks status, and then binds that same object to the declared type, so the declared
 * type is the full envelope (such as DataResp), not just data.
 */
package com.dalrirel.h5project.gson

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the envelope {"msg","status","data"}: status 1 converts to the declared type, any other
 * status throws CodeErrorException, so the call's onFailure runs.
 */
class BaseConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    companion object {
        fun create(): BaseConverterFactory {
            return BaseConverterFactory(Gson())
        }
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            val json = body.use { gson.fromJson(it.charStream(), JsonObject::class.java) }
            // A missing status makes get return null, and asInt then throws a
            // NullPointerException; a non-numeric status throws as well.
            val status = json.get("status").asInt
            if (status != 1) {
                throw CodeErrorException(status.toString(), json.get("msg")?.asString ?: "")
            }
            gson.fromJson(json, type)
        }
    }
}
