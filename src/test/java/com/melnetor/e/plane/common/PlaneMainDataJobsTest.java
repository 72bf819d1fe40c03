/*
 * Checks PlaneMainDataUtil's date helpers. They read the flight dates of the leg list at index 0
 * of a history and return either a day count or a "yyyy-MM-dd,yyyy-MM-dd" pair. Flight dates are
 * given as "yyyy/MM/dd H:mm:ss". Expected values are built from DateUtils and HMPublicMethod, so
 * the tests follow the current date.
 */
package com.melnetor.e.plane.common;

import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.plane.model.PlaneHistoryNewModel;
import com.melnetor.e.tools.sort.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaneMainDataJobsTest {

    /**
     * Puts all given dates into one leg list, so history(a, b) is a single entry at index 0 with
     * two legs.
     */
    private static List<ArrayList<PlaneHistoryNewModel>> history(String... dates) {
        ArrayList<PlaneHistoryNewModel> legs = new ArrayList<>();
        for (String d : dates) {
            PlaneHistoryNewModel m = new PlaneHistoryNewModel();
            m.setFlightDate(d);
            legs.add(m);
        }
        return new ArrayList<>(Arrays.asList(legs));
    }

    @Test
    public void dayCountsAndDatePairsComeFromFlightHistory() {
        String today = DateUtils.getCurrentDate2();
        String in3 = HMPublicMethod.getDateStr(today, 3);
        // A flight three days from today counts 3 days. The dashes of the computed date are turned
        // into slashes to match the history format.
        assertEquals(3, PlaneMainDataUtil.getDayCount(history(in3.replace("-", "/") + " 0:00:00"), 0));
        assertEquals("2026-12-20,2026-12-21", PlaneMainDataUtil.getOwNewDate(history("2026/12/20 0:00:00"), 0));
        assertEquals("2026-12-20,2026-12-25",
                PlaneMainDataUtil.getRtNewDate(history("2026/12/20 0:00:00", "2026/12/25 0:00:00"), 0));
        // Two legs five days apart give 5, and the round-trip pair above holds the two leg dates.
        // A one-way pair holds the flight day and the next day, rolling from 29 February into
        // March in a leap year.
        assertEquals(5, PlaneMainDataUtil.getRTDayCount(history("2026/12/20 0:00:00", "2026/12/25 0:00:00"), 0));
        // month end and leap day
        assertEquals("2028-02-29,2028-03-01", PlaneMainDataUtil.getOwNewDate(history("2028/02/29 0:00:00"), 0));
    }

    @Test
    public void missingOrShortHistoryFallsBackToTodayAndTomorrow() {
        String today = DateUtils.getCurrentDate2();
        String pair = today + "," + HMPublicMethod.getDateStr(today, 1);
        // A round trip with only one leg, or with a second leg that has no date part, falls back
        // to today and tomorrow.
        assertEquals(pair, PlaneMainDataUtil.getRtNewDate(history("2026/12/20 0:00:00"), 0));
        assertEquals(pair, PlaneMainDataUtil.getRtNewDate(history("2026/12/20 0:00:00", "0:00:00"), 0));
        // An empty leg list counts 0 days, and an empty history yields just the comma.
        assertEquals(0, PlaneMainDataUtil.getDayCount(history(), 0));
        assertEquals(",", PlaneMainDataUtil.getOwNewDate(new ArrayList<>(), 0));
    }
}
