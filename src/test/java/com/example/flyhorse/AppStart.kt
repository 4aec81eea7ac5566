/*
 * Runs the app under Robolectric against StubBackend, which answers each request from JSON files
 * in a folder. launch points the backend at a folder and opens MainActivity; settle lets
 * background requests finish and their replies run. AppStart only prints the start screen.
 * MainActivityTest rewrites single replies per test and checks texts, toasts, dialogs, speech and
 * started intents.
 */
package com.example.flyhorse

import android.location.LocationManager
import android.os.Looper
import android.view.*
import android.widget.TextView

import backend.StubBackend

import cn.sinata.rxnetty.NettyClient

import com.amap.api.location.AMapLocation
import com.example.flyhorse.base.*
import com.example.flyhorse.ui.main.*
import com.example.flyhorse.ui.main.add_order.*
import com.example.flyhorse.ui.main.event.*
import com.example.flyhorse.ui.mine.*
import com.example.flyhorse.ui.mine.setting.*
import com.example.flyhorse.utils.Cache.CacheKey

import java.io.File
import java.time.Duration

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

fun settle() = repeat(20) {
    // The sleep gives the callNet thread time for its HTTP round trip, and idling the main looper
    // then runs the posted reply. Twenty rounds allow for a reply that starts a further request.
    Thread.sleep(30)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

fun launch(server: File): MainActivity {
    // StubBackend.start keeps the first server, so later launches only point dir at the new
    // folder.
    StubBackend.start(server)
    return Robolectric.setupActivity(MainActivity::class.java).also { settle() }
}

/** Not a test: starts the app on stubs/server and prints what the main screen shows. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = launch(File("stubs/server"))
        println("== ${activity.title}")
        fun show(view: View) {
            if (view is TextView && view.isShown) println(view.text)
            if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
        }
        show(activity.findViewById(android.R.id.content))
        ShadowAlertDialog.getLatestAlertDialog()?.let { println("dialog: ${shadowOf(it).title} ${shadowOf(it).message}") }
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A fresh copy of the replies per test instance keeps reply() edits from leaking between
     * tests. work is reset because StubBackend is one shared object.
     */
    private val server = createTempDir().also {
        File("stubs/server").copyRecursively(it)
        StubBackend.work = 2
    }

    /**
     * msg is always the same text, so any non-200 code shows up as that toast through callNet.
     */
    private fun reply(name: String, data: String, code: Int = 200) =
        File(server, "$name.json").writeText("""{"code":$code,"msg":"出错了","data":$data}""")

    private fun update(version: String, mandatory: Int) =
        reply("queryNewData", """{"version":"$version","mandatory":$mandatory,"content":"","url":{"url":"u"}}""")

    /**
     * Home data now gives dayNum 5 and the state-1 order list is empty, so a reload becomes
     * visible. The work value is rewritten by StubBackend anyway.
     */
    private fun moreOrders() {
        reply("queryHomeData", """{"dayNum":5,"brand":"","work":2}""")
        reply("queryOrderList_1", "[]")
    }

    private fun launch() = launch(server)
    private fun tap(view: View) = view.performClick().also { settle() }
    /**
     * Robolectric tests run on the main thread, so EventBus calls MAIN subscribers right away;
     * settle then drains the requests they start.
     */
    private fun post(code: Int) = EventBus.getDefault().post(BaseEvent(code)).also { settle() }
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it) }
    /**
     * Button ids follow DialogInterface: -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
     */
    private fun press(button: Int) = tap(ShadowAlertDialog.getLatestAlertDialog().getButton(button))
    /**
     * Each call pops one intent from the started-activity queue.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    @Test
    fun startShowsHomeDataAndCachesMyCars() {
        val a = launch()
        val shown = listOf(a.title, a.tv_order_num.text, a.tv_month_order.text, a.tv_task.text, a.tv_car_num.text, a.tv_lien_name.text, a.tv_car.text)
        assertEquals("飞马打车司机 3 42 2 川A12345 大众朗逸 出车 您已下班", "${shown.joinToString(" ")} ${spoken()}")
        assertTrue("星期" in a.tv_time.text && MyApplication.loggedIn && !a.avv_anim.isShown)
        // The car reply is cached as JSON text, so the plate is found as a substring.
        assertTrue("川A12345" in CacheKey.getKeyStr("car")!!)
    }

    @Test
    fun onlineTimeTabsAndFailedCall() {
        val a = launch()
        tap(a.tv_month)
        assertEquals("40.0h", a.tv_grade.text)
        assertEquals(listOf(R.color.white, R.color.color_f07207).map { a.getColor(it) }, listOf(a.tv_today, a.tv_month).map { it.currentTextColor })
        // Only a request whose parameter is 2 gets this file. callNet toasts msg and skips the
        // callback, so the grade still reads 40.0h.
        reply("getDriverOnlineTime_2", "{}", 500)
        tap(a.tv_week)
        assertEquals("出错了 40.0h", "${toast()} ${a.tv_grade.text}")
    }

    @Test
    fun updateDialogOpensDownload() {
        // Only version 2.0 with mandatory 1 or 2 should raise the dialog; 1.0, an empty version
        // and mandatory 3 should not.
        for ((version, mandatory) in listOf("2.0" to 1, "2.0" to 2, "1.0" to 2, "" to 1, "2.0" to 3)) {
            // Clearing the latest-dialog record keeps a dialog from the previous launch from
            // passing the check.
            ShadowAlertDialog.reset()
            update(version, mandatory)
            launch()
            if (version != "2.0" || mandatory == 3) assertNull(dialog()) else {
                assertEquals("新版本更新", dialog()?.title)
                press(-1)
                assertEquals("u", next().dataString)
            }
        }
    }

    @Test
    fun gpsOffOffersLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val a = launch()
        assertEquals("您暂未开启手机定位GPS，是否前往开启？", dialog()?.message)
        press(-1)
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", next().action)
        press(-2)
        assertTrue(a.isFinishing)
    }

    @Test
    fun profilePromptLeadsToAttestation() {
        CacheKey.putKeyStr("jumpCode", "100000")
        launch()
        assertEquals("是否完善个人资料？", dialog()?.message)
        press(-1)
        assertEquals(DriverAttestationActivity::class.java.name, next().component?.className)
    }

    @Test
    fun orderTabsReloadTheList() {
        val a = launch()
        // Rows come from queryOrderList_<state>.json, so each tab's state value picks its own
        // file.
        assertEquals(listOf("春熙路 → 双流机场"), a.mainFragment.rows)
        tap(a.tv_wait_server)
        assertEquals(listOf("天府广场 → 成都东站"), a.mainFragment.rows)
        assertEquals(a.getColor(R.color.main_yellow), a.tv_wait_server.currentTextColor)
    }

    @Test
    fun navigation() {
        val a = launch()
        // Each click is matched with the next started intent, so each view must start one
        // activity.
        for ((view, screen) in mapOf(
            a.tv_Left to MineActivity::class, a.iv_right_title to MsgActivity::class, a.ll_task to MineEventActivity::class,
            a.tv_history_order to HistoryOrderActivity::class, a.tv_help_order to AddCityOrderActivity::class
        )) {
            view.performClick()
            assertEquals(screen.java.name, next().component?.className)
        }
    }

    @Test
    fun dutyButton() {
        val a = launch()
        // With no business, only a toast appears and the button is unchanged. With one business,
        // work is called directly. With two, SelectServerModeActivity opens.
        reply("queryMyBusiness", "[]")
        tap(a.tv_car)
        assertEquals("请选择接单业务 出车", "${toast()} ${a.tv_car.text}")
        reply("queryMyBusiness", """[{"id":7,"name":"快车"}]""")
        tap(a.tv_car)
        assertEquals("上班成功 下班", "${toast()} ${a.tv_car.text}")
        tap(a.tv_car)
        assertEquals("出车", a.tv_car.text)
        reply("queryMyBusiness", """[{"id":7,"name":"快车"},{"id":8,"name":"专车"}]""")
        tap(a.tv_car)
        // Robolectric records started intents but does not launch them, so the picker is built
        // from the intent by hand.
        val select = Robolectric.buildActivity(SelectServerModeActivity::class.java, next()).setup().get()
        settle()
        // Item 1 sends id 8 as type to work, which sets StubBackend.work to 1 before the main
        // screen reacts to event 10003.
        select.list.performItemClick(null, 1, 0)
        settle()
        assertTrue(select.isFinishing && a.tv_car.text == "下班")
    }

    @Test
    fun events() {
        val a = launch()
        // From here every reply with a work field reports 1, whatever its file says, because
        // StubBackend rewrites that field.
        StubBackend.work = 1
        post(10005)
        assertEquals("下班 您正在上班中 true", "${a.tv_car.text} ${spoken()} ${a.avv_anim.isShown}")
        moreOrders()
        StubBackend.work = 2
        // Code 1 leaves the count at 3 although home data now says 5; 11022 does reload it.
        post(1)
        assertEquals("3", a.tv_order_num.text)
        post(11022)
        assertEquals("5 下班", "${a.tv_order_num.text} ${a.tv_car.text}")
        post(10003)
        assertEquals("出车", a.tv_car.text)
        post(11023)
        assertEquals(0, a.mainFragment.rows.size)
    }

    @Test
    fun backTwiceCloses() {
        val a = launch()
        a.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun onlyGoodFixesAreKept() {
        val a = launch()
        // The second fix carries error code 12 and must be dropped, so the first stays both in
        // MyApplication and in the location cache.
        val fix = AMapLocation("gps").apply { latitude = 30.5 }
        a.onLocationChanged(fix)
        a.onLocationChanged(AMapLocation("gps").apply { errorCode = 12 })
        assertSame(fix, MyApplication.location)
        assertTrue("30.5" in CacheKey.getKeyStr("location")!!)
    }

    @Test
    fun orderPushReloads() {
        val a = launch()
        moreOrders()
        // The content is irrelevant: OrderRefreshView ignores it and just reloads.
        NettyClient.onMessage("{}")
        settle()
        assertEquals("5 0", "${a.tv_order_num.text} ${a.mainFragment.rows.size}")
    }

    @Test
    fun settingsUpdateCheck() {
        launch()
        Robolectric.setupActivity(MineActivity::class.java).findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        val intent = next()
        for ((version, mandatory) in listOf("2.0" to 2, "2.0" to 1, "1.0" to 1)) {
            ShadowAlertDialog.reset()
            update(version, mandatory)
            val setting = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
            tap(setting.checkUpdate)
            // An older version ends the test early, so it must stay last in the list.
            if (version == "1.0") return assertNull(dialog())
            press(-1)
            assertEquals("u", next().dataString)
            assertEquals(mandatory == 1, setting.isFinishing)
        }
    }
}
