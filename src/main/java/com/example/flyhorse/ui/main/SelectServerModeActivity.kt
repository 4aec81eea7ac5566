/*
 * Lists the businesses from queryMyBusiness. Choosing one sends its id as type to the work call,
 * then posts BaseEvent 10003 and closes the screen.
 */
package com.example.flyhorse.ui.main

import android.widget.ArrayAdapter
import android.widget.ListView

import com.example.flyhorse.base.BaseEvent
import com.example.flyhorse.base.MyBaseActivity
import com.example.flyhorse.bean.SelectServerModeBean
import com.example.flyhorse.netUtls.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class SelectServerModeActivity : MyBaseActivity() {
    /**
     * Lazy, so the ListView is built only once the activity can serve as its context.
     */
    val list by lazy { ListView(this) }

    override fun setContentView() = setContentView(list)

    override fun initView() {
        callNet(Api.queryMyBusiness, getMapByAny()) {
            val businesses = gson.fromJson(it, SelectServerModeBean::class.java).data
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, businesses.map { it.name })
            // The click listener exists only after the list has loaded, and it indexes the same
            // businesses list the adapter shows.
            list.setOnItemClickListener { _, _, position, _ ->
                val map = getMapByAny()
                map["type"] = businesses[position].id
                callNet(Api.work, map) {
                    toast("上班成功")
                    EventBus.getDefault().post(BaseEvent(10003))
                    finish()
                }
            }
        }
    }

    override fun setOnclick() {
    }
}
