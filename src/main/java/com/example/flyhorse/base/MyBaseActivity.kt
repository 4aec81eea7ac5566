/*
 * Base screen: onCreate registers on the default EventBus, then runs setContentView, initView and
 * setOnclick in that order, so the later hooks can use views the first one created.
 */
package com.example.flyhorse.base

import android.app.Activity
import android.app.Fragment
import android.os.Bundle

import com.google.gson.Gson

import org.greenrobot.eventbus.*

abstract class MyBaseActivity : Activity() {
    val gson = Gson()

    abstract fun setContentView()
    abstract fun initView()
    abstract fun setOnclick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView()
        initView()
        setOnclick()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setTitleText(text: String) = setTitle(text)

    fun addFragment(fragment: Fragment, id: Int) = fragmentManager.beginTransaction().add(id, fragment).commit()

    fun closeAll() = finishAffinity()

    // Gives every subclass a subscriber method, which EventBus demands at register time; override
    // it to handle BaseEvent codes on the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: BaseEvent?) {
    }
}
