/*
 * Static time helpers: minute differences between millisecond timestamps, formatted strings for
 * the current local time at several precisions, a same-day check for yyyy-MM-dd strings, and the
 * current Unix time in seconds. The formatted-now methods each build a new
 * android.text.format.Time, so they keep no shared state between calls.
 */
package com.syvador.game.slsdk.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SLTimeUtil {

    /**
     * Argument order does not matter, because the larger value has the smaller subtracted from it.
     * Integer division truncates, so 119,999 ms apart gives 1, not 2.
     */
    public static long dateTimeDifferenceMinuteWithStartTime(long startTime, long overTime)
    {
        long diff;
        if (startTime < overTime)
        {
            diff = overTime - startTime;
        }
        else
        {
            diff = startTime - overTime;
        }

        // The whole difference in minutes: 120 minutes apart gives 120.
        return diff / (60 * 1000);
    }

    public static SimpleDateFormat getDateFormat()
    {
        // The ThreadLocal is local to this call and starts empty, so each call creates and returns
        // a new yyyy-MM-dd formatter with Locale.CHINA.
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();
        if (threadLocal.get() == null)
        {
            threadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }

        return threadLocal.get();
    }

    /**
     * 当前时间字符串 yyMMddHHmmss，出错时返回空串
     */
    public static String getRegNameNow() {
        String dateStr = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
            long nowMillis = System.currentTimeMillis();
            Date dNow = new Date(nowMillis);
            dateStr = df.format(dNow);
        } catch (Exception e) {}


        return dateStr;
    }

    public static boolean isToday(String time)
    {
        try
        {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date(System.currentTimeMillis()));

            Calendar newTime = Calendar.getInstance();
            // Parses with the yyyy-MM-dd formatter; any time-of-day part is not read, and a string
            // that fails to parse is caught below and gives false.
            newTime.setTime(getDateFormat().parse(time));

            // Same year and same day-of-year means today: today's date string gives true, and the
            // same day and month of last year gives false because the year differs.
            if (newTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && newTime.get(Calendar.DAY_OF_YEAR)
                    - now.get(Calendar.DAY_OF_YEAR) == 0)
            {
                return true;
            }
        } catch (Exception e)
        {
        }
        return false;
    }

    public static String now()
    {
        // setToNow fills the Time in the default time zone, and format uses strftime codes: this
        // one gives year-month-day-hour-minute-second joined by dashes.
        Time now = new Time();
        now.setToNow();
        return now.format("%Y-%m-%d-%H-%M-%S");
    }

    public static String nowCompact()
    {
        Time now = new Time();
        // Set from the current millisecond clock rather than setToNow; the result is the same
        // fields run together with no separators, 14 digits.
        now.set(System.currentTimeMillis());
        return now.format("%Y%m%d%H%M%S");
    }

    public static String nowMinute()
    {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour()
    {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y-%m-%d-%H");
    }

    public static String nowDay()
    {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y-%m-%d");
    }

    public static String nowDateTime() {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y-%m-%d %H:%M:%S");
    }

    public static long unixTime()
    {
        try
        {
            // Seconds since the epoch, truncated by integer division.
            return System.currentTimeMillis() / 1000;
        } catch (Exception e)
        {
            e.printStackTrace();
            SLCommonUtils.log("异常:TimeUtil unixTime, " + e.getMessage());
        }
        // Fixed fallback constant returned only if the try block throws.
        return 19970701;
    }

    public static String unixTimeString()
    {
        try
        {
            // Same seconds value as unixTime, converted to its decimal string.
            return String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception e)
        {
            SLCommonUtils.log("异常:TimeUtil unixTime, " + e.getMessage());
        }
        return "19970701";
    }
}
