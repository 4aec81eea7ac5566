/*
 * Reply model parsed by SelectServerModeActivity: a list of businesses with id and name.
 */
package com.example.flyhorse.bean

class SelectServerModeBean(val data: List<Business>) {
    class Business(val id: Int, val name: String)
}
