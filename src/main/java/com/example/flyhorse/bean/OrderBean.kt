/*
 * Reply model: data is a list of orders, each only a start and end address.
 */
package com.example.flyhorse.bean

class OrderBean(val data: List<Order>) {
    class Order(val startAddress: String, val endAddress: String)
}
