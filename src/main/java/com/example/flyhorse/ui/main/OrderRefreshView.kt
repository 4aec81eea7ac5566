/*
 * Treats any pushed message as a trigger: the text is ignored, and the activity's callNum and
 * order list rerun.
 */
package com.example.flyhorse.ui.main

import com.example.flyhorse.base.MyApplication

class OrderRefreshView(private val activity: MainActivity) : MyApplication.OrderStatueView {
    override fun orderStatue(message: String) {
        activity.callNum()
        activity.mainFragment.refresh()
    }
}
