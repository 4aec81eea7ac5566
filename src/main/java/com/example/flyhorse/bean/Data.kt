/*
 * Immutable value holding one Double field, timeNumber, used as TimeBean's data payload.
 */
package com.example.flyhorse.bean

data class Data(val timeNumber: Double)
