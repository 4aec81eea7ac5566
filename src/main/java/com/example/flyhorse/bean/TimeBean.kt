/*
 * Immutable value grouping an integer code, a Data payload and a message string.
 */
package com.example.flyhorse.bean

data class TimeBean(val code: Int, val `data`: Data, val msg: String)
