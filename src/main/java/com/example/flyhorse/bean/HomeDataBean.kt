/*
 * Reply model: data holds counts, plate, brand and a work value, the only field that can be
 * changed.
 */
package com.example.flyhorse.bean

class HomeDataBean(val data: HomeData) {
    class HomeData(
        val dayNum: Int, val mouthNum: Int, val activity: Int,
        val licensePlate: String, val brand: String, var work: Int
    )
}
