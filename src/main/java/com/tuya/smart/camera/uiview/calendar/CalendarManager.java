/*
 * Holds one selected date as three ints that setSelectDay writes together and the getters read
 * back. resetSelectCurrentDay selects today. getDayString turns any date into a key with the year
 * padded to four digits and the month and day to two.
 */
package com.tuya.smart.camera.uiview.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * The day selected for SD-card playback; the year is -3 while no day is selected. Months count from 1.
 */
public class CalendarManager {
    private int selectedYear = -3;
    private int selectedMonth;
    private int selectedDay;

    public static String getDayString(int year, int month, int day) {
        // Locale.US keeps ASCII digits whatever the device locale, so the key's format does not
        // vary.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public void setSelectDay(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void resetSelectCurrentDay() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to keep this class's 1-based months.
        setSelectDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }
}
