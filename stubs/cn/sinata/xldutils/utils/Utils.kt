// Stand-in for the xldutils helper library (not served here): the members the app calls.
package cn.sinata.xldutils.utils

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView

object Utils {
    fun getAppVersion(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionName
}

fun View.clickDelay(action: () -> Unit) {
    var last = -500L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}

fun getFormatOne(value: Double) = "%.1f".format(value)

fun View.gone() = setVisibility(View.GONE)

fun View.visible() = setVisibility(View.VISIBLE)

fun TextView.setDrawableLeft(id: Int) = setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)

fun TextView.textColor(context: Context, id: Int) = setTextColor(context.getColor(id))
