/*
 * Sends form-encoded requests on a new thread and finishes on the main looper. A reply whose code
 * is 200 reaches the callback as raw text; anything else becomes a toast.
 */
package com.example.flyhorse.netUtls

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.example.flyhorse.R
import com.google.gson.JsonParser

import java.net.URL
import java.net.URLEncoder

import kotlin.concurrent.thread

import org.jetbrains.anko.toast

fun getMapByAny(): MutableMap<String, Any> = HashMap()

fun Context.callNet(path: String, map: Map<String, Any>, callback: (String) -> Unit) {
    // Only values are URL-encoded; keys are written as given.
    val form = map.entries.joinToString("&") { "${it.key}=${URLEncoder.encode("${it.value}", "UTF-8")}" }
    val url = URL(getString(R.string.base_url) + path)
    thread {
        val reply = try {
            val connection = url.openConnection().apply { doOutput = true }
            connection.getOutputStream().use { it.write(form.toByteArray()) }
            connection.getInputStream().use { it.reader().readText() }
        } catch (e: Exception) {
            // Any failure, such as an HTTP error status making getInputStream throw, ends in the
            // fixed error toast instead of the callback.
            null
        }
        Handler(Looper.getMainLooper()).post {
            val json = reply?.let { JsonParser.parseString(it).asJsonObject }
            when {
                json == null -> toast("网络异常")
                json["code"].asInt == 200 -> callback(reply)
                else -> toast(json["msg"].asString)
            }
        }
    }
}
