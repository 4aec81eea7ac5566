/*
 * Path names that callNet appends to the base_url string resource, one per server action.
 */
package com.example.flyhorse.netUtls

object Api {
    const val getDriverOnlineTime = "getDriverOnlineTime"
    const val queryMyCar = "queryMyCar"
    const val queryNewData = "queryNewData"
    const val queryHomeData = "queryHomeData"
    const val work = "work"
    const val queryMyBusiness = "queryMyBusiness"
    const val queryOrderList = "queryOrderList"
}
