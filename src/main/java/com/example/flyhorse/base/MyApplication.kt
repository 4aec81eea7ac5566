/*
 * Keeps process-wide state. onCreate stores the instance in the companion, builds the speech
 * helper and forwards each NettyClient push message to every registered OrderStatueView in
 * registration order. addOrderView reaches the list through app, so it needs onCreate to have run
 * first.
 */
package com.example.flyhorse.base

import android.app.Application
import android.content.Context
import android.speech.tts.TextToSpeech

import cn.sinata.rxnetty.NettyClient

import com.amap.api.location.AMapLocation

class MyApplication : Application() {
    interface OrderStatueView {
        fun orderStatue(message: String)
    }

    private val orderViews = ArrayList<OrderStatueView>()

    override fun onCreate() {
        super.onCreate()
        app = this
        tTsManager = TTsManager(this)
        NettyClient.getInstance().listener = { message -> orderViews.forEach { it.orderStatue(message) } }
    }

    class TTsManager(context: Context) : TextToSpeech(context, {}) {
        // QUEUE_FLUSH cuts off anything still being spoken or queued, and the text itself doubles
        // as the utterance id.
        fun setVideoText(text: String) = speak(text, QUEUE_FLUSH, null, text)
    }

    companion object {
        lateinit var app: MyApplication
        lateinit var tTsManager: TTsManager
        var loggedIn = false
        var location: AMapLocation? = null

        fun setLogin(login: Boolean) {
            loggedIn = login
        }

        fun setAMapLocation(location: AMapLocation) {
            this.location = location
        }

        fun addOrderView(view: OrderStatueView) = app.orderViews.add(view)
    }
}
