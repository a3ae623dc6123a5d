/*
 * Checks the TimeConverter helpers with the default zone set to UTC and the locale to English
 * before each test, restoring both afterwards. Some tests switch the zone to Asia/Taipei midway to
 * show which results follow the device zone and which stay in UTC.
 */
package com.telvolia.srpmodule.android.rules

import com.telvolia.srpmodule.android.common.util.TimeConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The time rules behind the event list (server UTC times shown locally) and the event query's range. */
@RunWith(RobolectricTestRunner::class)
class TimeConverterTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()
    private val utc = TimeZone.getTimeZone("UTC")

    @Before fun utcEnglish() { TimeZone.setDefault(utc); Locale.setDefault(Locale.ENGLISH) }
    @After fun restore() { TimeZone.setDefault(zone); Locale.setDefault(locale) }

    @Test
    fun serverUtcTimesShowInTheLocalZoneAndBadTimesGiveNull() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei")) // UTC+8 all year
        // 20:30 UTC plus eight hours is 04:30 on the next day, January 2.
        assertEquals("04:30", TimeConverter.utcDateToTime("2023-01-01T20:30:00Z"))
        assertEquals("2023/01/02", TimeConverter.utcDateToDate("2023-01-01T20:30:00Z")) // the local day
        // A space in place of T and no seconds gives null rather than an exception, as do a plain
        // word and null.
        assertNull(TimeConverter.utcDateToTime("2023-01-01 20:30"))
        assertNull(TimeConverter.utcDateToDate("yesterday"))
        assertNull(TimeConverter.utcDateToTime(null))
    }

    @Test
    fun daysParseInBothFormsAndBadDaysGiveNull() {
        val jan2 = Date(1672617600000L) // 2023-01-02T00:00:00Z
        // The expected instant is UTC midnight, and it is checked only while the default zone is
        // UTC.
        assertEquals(jan2, TimeConverter.strToDate("2023/01/02"))
        assertEquals(jan2, TimeConverter.strToDate("2023-01-02"))
        assertNull(TimeConverter.strToDate("02.01.2023"))
        assertNull(TimeConverter.strToDate(null))
    }

    @Test
    fun pickedRangesBecomeQueryTimestamps() {
        // the custom range as TimeRangeFragment saves it ("MMM dd, yyyy__hh:mm a"), 12-hour clock
        assertEquals("2023-01-02T16:30:00Z", TimeConverter.strToUTCTime("Jan 02, 2023__04:30 PM"))
        assertEquals("${LocalDate.now(ZoneOffset.UTC)}T00:00:00Z", TimeConverter.strToUTCTime(TimeConverter.getStartOfDay()))
        // the quick ranges: now and seven days back
        val ts = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply { timeZone = utc }
        val now = System.currentTimeMillis().toDouble()
        // now/d gives the current instant, not the start of the day, and the 5000 ms allowance
        // covers the time between the two clock reads. now-7d is 7 × 86,400,000 = 604,800,000 ms
        // earlier.
        assertEquals(now, ts.parse(TimeConverter.strToUTCTime("now/d"))!!.time.toDouble(), 5000.0)
        assertEquals(now - 7 * 86400000L, ts.parse(TimeConverter.strToUTCTime("now-7d"))!!.time.toDouble(), 5000.0)
        // Unlike strToDate and the UTC display helpers, an unreadable range throws ParseException
        // instead of returning null.
        assertThrows(ParseException::class.java) { TimeConverter.strToUTCTime("2023-01-02 16:30") }
        // on a device outside UTC the query still gives UTC times
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"))
        // 16:30 in Taipei, which is UTC+8, is 08:30 UTC, so the picked time is read in the device
        // zone.
        assertEquals("2023-01-02T08:30:00Z", TimeConverter.strToUTCTime("Jan 02, 2023__04:30 PM"))
        assertEquals(now, ts.parse(TimeConverter.strToUTCTime("now/d"))!!.time.toDouble(), 5000.0)
        assertEquals(now - 7 * 86400000L, ts.parse(TimeConverter.strToUTCTime("now-7d"))!!.time.toDouble(), 5000.0)
    }
}
