/*
 * Stores the data member of a reply, re-serialised as JSON text, under the cache key car.
 */
package com.example.flyhorse.ui.main

import com.example.flyhorse.utils.Cache.CacheKey
import com.google.gson.JsonObject

class MyCarResponseHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(s: String) {
        CacheKey.putKeyStr("car", activity.gson.fromJson(s, JsonObject::class.java)["data"].toString())
    }
}
