/*
 * Converts date and time text between UTC timestamps in the "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern,
 * plain dates, epoch milliseconds and a display form "MMM dd, yyyy__hh:mm a", in which the double
 * underscore separates date from time. The functions keep no state, and each call builds its own
 * SimpleDateFormat. Strings made by the day-range builders are meant to be turned back into UTC by
 * strToUTCTime, so those builders and strToUTCTime must keep the same pattern and English locale.
 * The parsing helpers return null on null or unparsable input, while strToUTCTime lets a
 * ParseException through.
 */
package com.telvolia.srpmodule.android.common.util

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeConverter {
    companion object {

        private const val DEBUG = false
        private const val TAG = "TimeConverter"

        //  获取时区及语言
        fun getLocaleTime(language: String? = "en"): Locale {
            //check TW CN EN, get time
            return when (language) {
                "zh_tw" -> Locale.TAIWAN
                "zh_cn" -> Locale.CHINA
                else -> Locale.ENGLISH
            }
        }

        /**
         * 将 UTC 2023-01-01T01:00:00Z 格式的时间转换成 21:00（24小时制）
         */
        fun utcDateToTime(time: String?): String? {
            // The input is parsed as UTC, but the output format keeps the device time zone, so the
            // clock shifts: with a device zone of UTC+8, "2023-01-01T01:00:00Z" gives "09:00".
            return try {
                // This return leaves the whole function with null, not just the try expression.
                if (time == null) return null
                val sdk1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                sdk1.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdk1.parse(time)

                val sdk2 = SimpleDateFormat("HH:mm", Locale.getDefault())
                // Any parse or format exception ends in the catch below, which yields null.
                sdk2.format(date ?: "")

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
                null
            }
        }

        /**
         * 将 UTC 2023-01-01T01:00:00Z 格式的时间转换成 1998/07/06
         */
        fun utcDateToDate(time: String?): String? {
            return try {
                if (time == null) return null
                val sdk1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                sdk1.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdk1.parse(time)

                // The day is taken in the device zone, so it can differ from the UTC day:
                // "2023-01-01T20:00:00Z" at UTC+8 gives "2023/01/02".
                val sdk2 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                sdk2.format(date ?: "")

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
                null
            }
        }

        fun strToDate(time: String?): Date? {
            if (time == null) return null
            return try {
                // The pattern is picked by the separator: "2023/01/05" takes the slash pattern,
                // and anything else is tried with dashes. The result is midnight UTC of that day.
                val dateFormat = if (time.contains("/")) "yyyy/MM/dd" else "yyyy-MM-dd"
                val sdk = SimpleDateFormat(dateFormat, Locale.getDefault())
                sdk.timeZone = TimeZone.getTimeZone("UTC")
                sdk.parse(time)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
                null
            }
        }

        fun strDateTimeToMilliseconds(dateTime: String?): Long? {
            if (dateTime == null) return null
            return try {
                val sdk = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                sdk.timeZone = TimeZone.getTimeZone("UTC")
                // The value is milliseconds since the epoch, so "1970-01-01T00:00:01Z" gives 1000.
                sdk.parse(dateTime)?.time
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, Unit.toString())
                null
            }
        }

        //当前日期
        fun currentDate() =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)

        /**
         * Moves today by days, where a negative number goes back, then resets the clock to local
         * midnight. The 12-hour pattern renders this as, for example, "Jan 05, 2023__12:00 AM".
         */
        fun getStartOfDay(days: Int = 0) = SimpleDateFormat(
            "MMM dd, yyyy__hh:mm a", getLocaleTime()
        ).format(Calendar.getInstance().apply {
            if (days != 0) this.add(Calendar.DATE, days)
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE), 0, 0, 0)
        }.time)

        /**
         * 23:59:59 local time renders as "11:59 PM" on today's date.
         */
        fun getEndOfDay() = SimpleDateFormat(
            "MMM dd, yyyy__hh:mm a", getLocaleTime()
        ).format(Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE), 23, 59, 59)
        }.time)

        /**
         * The time fields are set back to their own values, so only the day shift changes the
         * result: days = -7 yields the current time of day one week earlier.
         */
        fun getStartOf7Day(days: Int = 0) = SimpleDateFormat(
            "MMM dd, yyyy__hh:mm a", getLocaleTime()
        ).format(Calendar.getInstance().apply {
            if (days != 0) this.add(Calendar.DATE, days)
            set(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DATE),
                get(Calendar.HOUR_OF_DAY),
                get(Calendar.MINUTE),
                get(Calendar.SECOND)
            )
        }.time)

        /**
         * Returns the current moment in the display form.
         */
        fun getEndOf7Day() = SimpleDateFormat(
            "MMM dd, yyyy__hh:mm a", getLocaleTime()
        ).format(Calendar.getInstance().apply {
            set(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DATE),
                get(Calendar.HOUR_OF_DAY),
                get(Calendar.MINUTE),
                get(Calendar.SECOND)
            )
        }.time)

        /**
         * A non-empty date is returned unchanged. Null or empty input falls back to today,
         * formatted with English month names.
         */
        fun getDefaultDate(date: String?) =
            date.takeUnless { it.isNullOrEmpty() } ?: SimpleDateFormat("MMM dd, yyyy", getLocaleTime())
                .format(Calendar.getInstance().time)

        fun getDefaultTime(time: String?) =
            time.takeUnless { it.isNullOrEmpty() } ?: SimpleDateFormat("hh:mm a", getLocaleTime())
                .format(Calendar.getInstance().time)

        /**
         * Supplies the current instant for the "now/d" keyword.
         */
        private fun currentUTCTime() =
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'", getLocaleTime()
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Calendar.getInstance().time)

        /**
         * days is added to today's date, so -7 gives the same time one week earlier.
         */
        private fun beforeUTCTime(days: Int) = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'", getLocaleTime()
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Calendar.getInstance().apply {
            this.add(Calendar.DATE, days)
        }.time)

        /**
         * 将 MMM dd, yyyy__hh:mm a 转成 yyyy-MM-dd'T'HH:mm:ss'Z' 格式
         */
        @Throws(ParseException::class)
        fun strToUTCTime(time: String): String = when (time) {
            "now/d" -> currentUTCTime()
            "now-7d" -> beforeUTCTime(-7)
            else -> {
                // The "__" is swapped for a space so that the input matches sdk1's pattern.
                val targetTime = time.replace("__", " ")
                // sdk1 has no zone set, so it reads the text as device-local time, and sdk2 writes
                // it in UTC: "Jan 05, 2023__12:00 AM" at UTC+8 becomes "2023-01-04T16:00:00Z".
                val sdk1 = SimpleDateFormat("MMM dd, yyyy hh:mm a", getLocaleTime())
                val sdk2 = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'", getLocaleTime()
                )
                sdk2.timeZone = TimeZone.getTimeZone("UTC")

                sdk2.format(sdk1.parse(targetTime)?.time)
            }
        }

    }
}
