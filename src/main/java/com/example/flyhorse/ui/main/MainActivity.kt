/*
 * Runs the driver home screen: it hosts MainFragment for the order list, loads home statistics,
 * online time, version and car data through callNet, and toggles the driver between on and off
 * duty. initView starts location updates, the socket service and every first request, and
 * registers orderView with MyApplication. homeDataBean is filled by initCall and callNum and read
 * by the duty button to decide which way to switch. EventBus codes handled in onEventMainThread
 * re-run those loaders, so the counters refresh after actions taken elsewhere.
 */
package com.example.flyhorse.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast

import cn.sinata.rxnetty.NettyClient
import cn.sinata.xldutils.utils.Utils
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getFormatOne
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setDrawableLeft
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.example.flyhorse.R
import com.example.flyhorse.base.BaseEvent
import com.example.flyhorse.base.MyApplication
import com.example.flyhorse.base.MyBaseActivity
import com.example.flyhorse.base.gaode.AMapKit
import com.example.flyhorse.bean.HomeDataBean
import com.example.flyhorse.bean.SelectServerModeBean
import com.example.flyhorse.bean.TimeBean
import com.example.flyhorse.bean.VersionBean
import com.example.flyhorse.netUtls.Api
import com.example.flyhorse.netUtls.callNet
import com.example.flyhorse.netUtls.getMapByAny
import com.example.flyhorse.ui.DialogUtil
import com.example.flyhorse.ui.main.add_order.AddCityOrderActivity
import com.example.flyhorse.ui.main.event.MineEventActivity
import com.example.flyhorse.ui.mine.DriverAttestationActivity
import com.example.flyhorse.ui.mine.MineActivity
import com.example.flyhorse.ui.mine.MsgActivity
import com.example.flyhorse.utils.Cache.CacheKey
import com.example.flyhorse.utils.DateUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MainActivity : MyBaseActivity(), AMapLocationListener {
    override fun setContentView() = setContentView(R.layout.activity_main)
    val mainFragment by lazy { MainFragment() }
    /**
     * Created with this activity as its argument and handed to MyApplication.addOrderView during
     * initView.
     */
    var orderView: MyApplication.OrderStatueView = OrderRefreshView(this)


    override fun initView() {
        setTitleText("飞马打车司机")
        tv_Left.setDrawableLeft(R.mipmap.icon_nav_user)
        iv_right_title.setImageResource(R.mipmap.icon_nav_news)
        addFragment(mainFragment, R.id.fl_con)
        AMapKit.initLocation(this, this)
        MyApplication.setLogin(true)
        // Hides the on-duty animation until initCall has loaded the real work state and set it.
        beOnDuty(false)
        initCall()
        NettyClient.getInstance().startService()
        callVersion()
        checkGps()
        MyApplication.addOrderView(orderView)
        callMyCar()
        askToCompleteProfile()
        callTime("1")
    }

    /**
     * The argument goes out as the "type" parameter; the tab clicks send "1", "2" and "3", and
     * initView sends "1" to match the default tab.
     */
    private fun callTime(s: String) {
        val map = getMapByAny()
        map["type"] = s
        callNet(Api.getDriverOnlineTime, map) {
            val bean = gson.fromJson(it, TimeBean::class.java)
            // timeNumber is divided by 60 before formatting, so 90 becomes 1.5 and is shown with
            // an "h" suffix.
            tv_grade.text = "${getFormatOne(if (bean.data.timeNumber != 0.0) bean.data.timeNumber / 60 else bean.data.timeNumber)}h"
        }
    }


    private fun askToCompleteProfile() {
        // The dialog only appears when the cached "jumpCode" string equals "100000"; its cancel
        // action does nothing and its confirm action opens DriverAttestationActivity.
        if (CacheKey.getKeyStr("jumpCode") == "100000") {
            DialogUtil.getDelAndSureDialog(this, "是否完善个人资料？", {}) { startActivity<DriverAttestationActivity>() }
        }
    }

    private fun callMyCar() {
        callNet(Api.queryMyCar, getMapByAny(), MyCarResponseHandler(this))
    }

    private fun checkGps() {
        // When location services are off, the dialog's cancel action calls closeAll and its
        // confirm action opens the system settings.
        if (!AMapKit.isLocServiceEnable(this)) {
            DialogUtil.getDelAndSureDialog(
                this,
                "查看定位", "退出",
                "您暂未开启手机定位GPS，是否前往开启？",
                { closeAll() })
            {
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    intent.action = Settings.ACTION_SETTINGS
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

        }
    }

    private fun callVersion() {
        callNet(Api.queryNewData, getMapByAny()) {
            val element: VersionBean = gson.fromJson(it, VersionBean::class.java)
            val data = element.getData()
            // No dialog is shown when the server version is empty or equals the installed version;
            // otherwise the mandatory value picks the branch, and any value other than 1 or 2
            // shows nothing.
            if (data.version != "" && data.version != Utils.getAppVersion(this))
                if (data.mandatory == 2) {
                    DialogUtil.getDelAndSureDialog(
                        this,
                        "新版本更新",
                        data.content,
                        {},
                        {
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                // If url is null, Uri.parse is given null, and whatever that
                                // throws is caught and printed.
                                intent.data = Uri.parse(data.url?.url)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
                } else if (data.mandatory == 1)
                    DialogUtil.getDelAndSureDialog(
                        this,
                        "新版本更新",
                        data.content,
                        { },
                        {
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(data.url?.url)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        })
        }
    }

    /**
     * Reloads the order list each time the screen returns to the foreground, for example after
     * closing an activity opened from here.
     */
    override fun onResume() {
        super.onResume()
        mainFragment.refresh()
    }

    /**
     * Shows or hides the on-duty animation and its label together, with no network call.
     */
    fun beOnDuty(b: Boolean) {
        if (b) {
            avv_anim.visible()
            tv_up_avv.visible()
        } else {
            avv_anim.gone()
            tv_up_avv.gone()
        }
    }

    /**
     * Fills the home counters and the work state; work equal to 1 counts as on duty, so the button
     * then reads as the off-duty action and the speech text says the driver is working.
     */
    private fun initCall() {
        callNet(Api.queryHomeData, getMapByAny()) {
            val bean = gson.fromJson(it, HomeDataBean::class.java)
            homeDataBean = bean
            tv_order_num.text = bean.data.dayNum.toString()
            tv_month_order.text = bean.data.mouthNum.toString()
            tv_task.text = bean.data.activity.toString()
            tv_car_num.text = bean.data.licensePlate//车牌
            tv_lien_name.text = bean.data.brand.toString()//车辆型号
            tv_car.text = if (bean.data.work == 1) "下班" else "出车"//上下班状态
            if (bean.data.work == 1) {
                MyApplication.tTsManager.setVideoText("您正在上班中")
                beOnDuty(true)
            } else {
                MyApplication.tTsManager.setVideoText("您已下班")
                beOnDuty(false)
            }
            tv_time.text =
                "${DateUtil.getTime("MM月dd日", System.currentTimeMillis())}  ${DateUtil.getWeek(
                    System.currentTimeMillis()
                )}"
        }
    }


    /**
     * Refreshes the same counters and date as initCall but leaves the work state, the button text
     * and the speech prompt unchanged.
     */
    fun callNum() {
        callNet(Api.queryHomeData, getMapByAny()) {
            val bean = gson.fromJson(it, HomeDataBean::class.java)
            homeDataBean = bean
            tv_order_num.text = bean.data.dayNum.toString()
            tv_month_order.text = bean.data.mouthNum.toString()
            tv_task.text = bean.data.activity.toString()
            tv_car_num.text = bean.data.licensePlate//车牌
            tv_lien_name.text = bean.data.brand.toString()//车辆型号
            tv_time.text =
                "${DateUtil.getTime("MM月dd日", System.currentTimeMillis())}  ${DateUtil.getWeek(
                    System.currentTimeMillis()
                )}"
        }
    }


    override fun setOnclick() {
        tv_server_ing.setOnClickListener {
            tv_server_ing.textColor(this, R.color.main_yellow)
            tv_wait_server.textColor(this, R.color.main_gray)
            // state is set before autoRefresh so the refresh loads the list for the selected tab,
            // 1 for in service and 2 for waiting.
            mainFragment.state = 1
            mainFragment.autoRefresh()
        }
        tv_wait_server.setOnClickListener {
            tv_server_ing.textColor(this, R.color.main_gray)
            tv_wait_server.textColor(this, R.color.main_yellow)
            mainFragment.state = 2
            mainFragment.autoRefresh()
        }
        tv_today.clickDelay {
            selectTab(tv_today)
            callTime("1")
        }
        tv_week.clickDelay {
            selectTab(tv_week)
            callTime("2")
        }
        tv_month.clickDelay {
            selectTab(tv_month)
            callTime("3")
        }
        tv_Left.clickDelay {
            startActivity<MineActivity>()
        }
        iv_right_title.clickDelay {
            startActivity<MsgActivity>()
        }
        tv_history_order.clickDelay {
            startActivity<HistoryOrderActivity>()
        }
        ll_task.clickDelay {
            startActivity<MineEventActivity>()
        }
        tv_help_order.clickDelay {
            startActivity<AddCityOrderActivity>()
        }


        tv_car.clickDelay {
            // Only a loaded homeDataBean whose work is 1 leads to the off-duty request; a null
            // bean or any other value takes the on-duty path.
            if (homeDataBean?.data != null && homeDataBean!!.data.work == 1) {
                callNet(Api.work, getMapByAny()) {
                    if (homeDataBean?.data != null)
                        // work is set to 2 locally, so the next press takes the on-duty path
                        // without reloading home data.
                        homeDataBean!!.data.work = 2
                    tv_car.text = "出车"
                    beOnDuty(false)
                    MyApplication.tTsManager.setVideoText("您已下班")
                }
            } else {
                callNet(Api.queryMyBusiness, getMapByAny()) {
                    val bean = gson.fromJson(it, SelectServerModeBean::class.java)
                    // An empty business list stops the flow with a prompt, more than one opens
                    // SelectServerModeActivity, and exactly one is sent straight to Api.work with
                    // that entry's id as "type".
                    if (bean.data.isEmpty()) {
                        toast("请选择接单业务")
                        return@callNet
                    }
                    if (bean.data.size > 1) {
                        startActivity<SelectServerModeActivity>()
                    } else {
                        val map = getMapByAny()
                        map["type"] = bean.data[0].id
                        callNet(Api.work, map) {
                            toast("上班成功")
                            beOnDuty(true)
                            // This activity also receives event 10003, which shows the on-duty
                            // state again and reloads home data through initCall, so homeDataBean
                            // gets the new work state.
                            EventBus.getDefault().post(BaseEvent(10003))
                        }
                    }
                }
            }

        }
        ll_tests.clickDelay {
        }
    }

    /**
     * Resets all three period tabs to white, then highlights the chosen one; a null tab leaves all
     * three white.
     */
    private fun selectTab(tab: TextView?) {
        tv_today.textColor(this, R.color.white)
        tv_week.textColor(this, R.color.white)
        tv_month.textColor(this, R.color.white)
        tab?.textColor(this, R.color.color_f07207)
    }

    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet.
     */
    private var mBackAppTime: Long = 0

    override fun onBackPressed() {
        // A second press within 2000 ms of the prompt calls closeAll; for example, presses at
        // 10000 ms and 11500 ms exit, while a press at 12500 ms only shows the prompt again.
        if (System.currentTimeMillis() - mBackAppTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mBackAppTime = System.currentTimeMillis()
        } else {
            closeAll()
        }
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // 11022 refreshes only the counters, 10005 reloads all home data, 10003 also shows the
        // on-duty state first, and 11023 reloads the order list.
        when (event!!.code) {
            11022 -> {
                callNum()
            }

            10005 -> initCall()

            10003 -> {
                beOnDuty(true)
                initCall()
            }

            11023 -> {
                mainFragment.refresh()
            }
        }

    }


    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            // Only fixes with errorCode 0 are kept; each one is stored in MyApplication and also
            // cached as JSON under the "location" key.
            if (location.errorCode == 0) {
                MyApplication.setAMapLocation(location)
                CacheKey.putKeyStr("location", Gson().toJson(location))
            }
        }
    }

    /**
     * Holds the latest home data response; it stays null until the first queryHomeData reply
     * arrives.
     */
    var homeDataBean: HomeDataBean? = null


}
