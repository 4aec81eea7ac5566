/*
 * Settings screen with one update button; its click sends queryNewData and passes the reply to
 * VersionResponseHandler.
 */
package com.example.flyhorse.ui.mine.setting

import android.content.Intent
import android.net.Uri
import android.widget.TextView

import cn.sinata.xldutils.utils.clickDelay

import com.example.flyhorse.base.MyBaseActivity
import com.example.flyhorse.bean.VersionBean
import com.example.flyhorse.netUtls.*

class SettingActivity : MyBaseActivity() {
    val checkUpdate by lazy { TextView(this).apply { text = "检查更新" } }

    override fun setContentView() = setContentView(checkUpdate)

    override fun initView() {
    }

    override fun setOnclick() = checkUpdate.clickDelay {
        callNet(Api.queryNewData, getMapByAny(), VersionResponseHandler(this))
    }

    fun jumpToUpdate(url: VersionBean.UrlBean?, force: Boolean = false) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url?.url)))
        // The download intent starts first, so the link still opens after finishAffinity closes
        // this task's activities.
        if (force) closeAll()
    }
}
