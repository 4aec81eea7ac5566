/*
 * Shows orders for the current state as one start → end line each; refresh fetches them through
 * callNet and replaces the adapter.
 */
package com.example.flyhorse.ui.main

import android.app.ListFragment
import android.widget.ArrayAdapter

import com.example.flyhorse.bean.OrderBean
import com.example.flyhorse.netUtls.*
import com.google.gson.Gson

class MainFragment : ListFragment() {
    var state = 1
    val rows = ArrayList<String>()

    fun refresh() {
        val map = getMapByAny()
        map["state"] = state
        // activity?. skips the request when the fragment is not attached.
        activity?.callNet(Api.queryOrderList, map) {
            rows.clear()
            Gson().fromJson(it, OrderBean::class.java).data.mapTo(rows) { order -> "${order.startAddress} → ${order.endAddress}" }
            listAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, rows)
        }
    }

    fun autoRefresh() {
        // Clearing first makes stale rows vanish at once; refresh alone keeps them until its reply
        // lands.
        rows.clear()
        listAdapter = null
        refresh()
    }
}
