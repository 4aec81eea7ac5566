/*
 * Location helpers: one starts a new AMap location client that reports fixes to the given
 * listener, the other reads the device location switches.
 */
package com.example.flyhorse.base.gaode

import android.content.Context
import android.location.LocationManager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

object AMapKit {
    fun initLocation(context: Context, listener: AMapLocationListener) {
        // Privacy notice and consent are both recorded before any client is constructed.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        AMapLocationClient(context).apply {
            setLocationListener(listener)
            startLocation()
        }
    }

    /**
     * True when GPS or network location is on; the passive provider alone counts as off.
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val manager = context.getSystemService(LocationManager::class.java)
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
