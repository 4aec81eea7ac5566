/*
 * Formats epoch milliseconds with a Chinese locale; getWeek yields the full weekday name.
 */
package com.example.flyhorse.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun getTime(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    fun getWeek(millis: Long) = getTime("EEEE", millis)
}
