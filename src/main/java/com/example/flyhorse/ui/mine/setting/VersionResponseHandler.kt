/*
 * Turns a version-check JSON response into an update prompt: it parses the text into VersionBean
 * with the activity's Gson, skips blank or installed versions, and otherwise shows a dialog whose
 * confirm action calls the activity's jumpToUpdate.
 */
package com.example.flyhorse.ui.mine.setting

import cn.sinata.xldutils.utils.Utils

import com.example.flyhorse.bean.VersionBean
import com.example.flyhorse.ui.DialogUtil

internal class VersionResponseHandler(private val activity: SettingActivity) : (String) -> Unit {
    override operator fun invoke(s: String) {
        val versionBean: VersionBean = activity.gson.fromJson(s, VersionBean::class.java)
        // Only prompt when the server reports a version that differs from the installed one
        if (versionBean.data.version != "" &&
            versionBean.data.version != Utils.getAppVersion(activity)
        ) {
            // Only mandatory values 2 and 1 show a dialog; any other value shows nothing.
            if (versionBean.data.mandatory == 2)
                DialogUtil.getDelAndSureDialog(
                    activity,
                    "新版本更新", versionBean.data.content,
                    { },
                    {
                        activity.jumpToUpdate(versionBean.data.url)
                    }
                )
            else
                if (versionBean.data.mandatory == 1)
                    DialogUtil.getDelAndSureDialog(
                        activity,
                        "新版本更新", versionBean.data.content,
                        { },
                        {
                            // Unlike the mandatory 2 branch, this call passes true as a second
                            // argument.
                            activity.jumpToUpdate(versionBean.data.url,true)
                        }
                    )
        }
    }
}
