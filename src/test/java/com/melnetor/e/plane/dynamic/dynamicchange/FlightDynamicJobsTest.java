/*
 * Drives FlightDynamicNewActivity, whose two tabs search flight status either by flight number or
 * by route. Each tab validates its input and starts FlightListActivity or CityListActivity, which
 * build a startUrl from URLConfig.flightDynamic and the intent extras. The date comes back from
 * H5WebViewActivity as an activity result. Cities come from an AlphaWebView picker page through
 * its "CityInfo" bridge. QuestionActivity, a fixed list of answers, is checked at the end.
 */
package com.melnetor.e.plane.dynamic.dynamicchange;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.R;
import com.melnetor.e.apicloud.WebView.H5WebViewActivity;
import com.melnetor.e.approval.common.HMPublicMethod;
import com.melnetor.e.hotels.views.AlphaWebView;
import com.melnetor.e.plane.dynamic.CityListActivity;
import com.melnetor.e.plane.dynamic.FlightListActivity;
import com.melnetor.e.tools.activitybase.CustomRelativeCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightDynamicJobsTest {

    /**
     * Runs queued main-looper tasks, where posted view updates and fragment work happen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks through the debouncing listener, then lets it re-arm. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Builds and resumes the activity, then idles so the tab setup posted during creation has
     * finished.
     */
    private static FlightDynamicNewActivity open() {
        FlightDynamicNewActivity activity = Robolectric.buildActivity(FlightDynamicNewActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Selecting tab 1 shows the route fragment, and pending transactions are run at once so its
     * view exists before it is returned. The manager lists the number tab's fragment first and the
     * route tab's second.
     */
    private static View cityTab(FlightDynamicNewActivity activity) {
        activity.tablayout.getTabAt(1).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /**
     * Calls the picker's JavaScript interface the way the page would, with the dataValue/dataSzm
     * JSON a city choice sends. It then idles so the activity applies the choice.
     */
    private static void pick(AlphaWebView picker, String json) {
        ((AlphaWebView) shadowOf(picker).getJavascriptInterface("CityInfo")).getCityInfo(json);
        idle();
    }

    /**
     * Formats today plus offset days as yyyy-MM-dd, matching the selectDate extra; day(0) is
     * today.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void flightNumberSearchAsksForANumberThenOpensUpperCasedResults() {
        FlightDynamicNewActivity activity = open();
        assertEquals(0, activity.tablayout.getSelectedTabPosition());
        assertFalse(activity.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1).isHidden());
        View tab = activity.fragme;
        EditText number = (EditText) tab.findViewById(R.id.flight_number);
        assertEquals("今天", ((TextView) tab.findViewById(R.id.week)).getText().toString());

        // Input made only of spaces counts as empty: the "flght" dialog is shown and nothing is
        // started.
        number.setText("  ");
        click(tab.findViewById(R.id.query));
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("flght"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Lower-case input is upper-cased before being sent, so "ca1234" goes out as "CA1234".
        number.setText("ca1234");
        click(tab.findViewById(R.id.query));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CA1234", next.getStringExtra("flightNumber"));
        assertEquals(day(0), next.getStringExtra("selectDate"));
        // Creating the results activity is enough for it to put the built startUrl into its own
        // intent, with selectDate before flightNumber.
        FlightListActivity results = Robolectric.buildActivity(FlightListActivity.class, next).create().get();
        assertEquals(URLConfig.flightDynamic + "&selectDate=" + day(0) + "&flightNumber=CA1234",
                results.getIntent().getStringExtra("startUrl"));
    }

    @Test
    public void calendarResultShowsRelativeDayOrWeekday() {
        FlightDynamicNewActivity activity = open();
        View tab = activity.fragme;
        TextView week = (TextView) tab.findViewById(R.id.week);
        // One day ahead shows "明天", two days "后天", and five days the weekday returned by
        // HMPublicMethod.getWeek.
        int[] offsets = {1, 2, 5};
        String[] expected = {"明天", "后天", HMPublicMethod.getWeek(day(5))};
        for (int i = 0; i < offsets.length; i++) {
            click(tab.findViewById(R.id.date));
            Intent calendar = shadowOf(activity).getNextStartedActivity();
            assertEquals(H5WebViewActivity.class.getName(), calendar.getComponent().getClassName());
            Intent data = new Intent().putExtra("sendParam", "{\"beginDate\":\"" + day(offsets[i]) + "\"}");
            // Result code 102 carries the chosen date as JSON in the sendParam extra, under
            // beginDate.
            shadowOf(activity).receiveResult(calendar, 102, data);
            assertEquals(expected[i], week.getText().toString());
        }
        // Any other result code leaves the date as it is.
        click(tab.findViewById(R.id.date));
        // Result code 0 is ignored, so the label keeps the weekday set on the last pass.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 0,
                new Intent().putExtra("sendParam", "{\"beginDate\":\"" + day(1) + "\"}"));
        assertEquals(expected[2], week.getText().toString());
    }

    @Test
    public void citySearchRefusesSameCitiesSwapsAndSendsThePickedRoute() {
        FlightDynamicNewActivity activity = open();
        View tab = cityTab(activity);
        CustomRelativeCity cities = (CustomRelativeCity) tab.findViewById(R.id.custom_city);
        AlphaWebView picker = (AlphaWebView) activity.findViewById(R.id.alpha_webview);
        // One AlphaWebView serves both city fields and stays hidden until a field is tapped.
        assertEquals(View.GONE, picker.getVisibility());
        // Without a location fix the picker page is told "请选择" once it has loaded.
        shadowOf(picker).getWebViewClient().onPageFinished(picker, shadowOf(picker).getLastLoadedUrl());
        assertTrue(shadowOf(picker).getLastLoadedUrl().startsWith("javascript:cityInfo("));
        assertTrue(shadowOf(picker).getLastLoadedUrl().contains("请选择"));

        click(tab.findViewById(R.id.fromCityLay));
        assertEquals(View.VISIBLE, picker.getVisibility());
        // After this pick both fields hold the same city, so the query is refused with a toast and
        // no activity is started.
        pick(picker, "{\"dataValue\":\"北京首都\",\"dataSzm\":\"PEK\"}");
        assertEquals(View.GONE, picker.getVisibility());
        click(tab.findViewById(R.id.query));
        assertEquals("出发地和目的地不能相同，请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(tab.findViewById(R.id.toCityLay));
        pick(picker, "{\"dataValue\":\"上海虹桥\",\"dataSzm\":\"SHA\"}");
        // Swapping sets the city flag to 2 and moves the names between sides. The extras below
        // show that each name stays tied to its own code.
        click(tab.findViewById(R.id.switch_lay));
        assertEquals(2, cities.getCityFlag());
        RelativeLayout left = (RelativeLayout) tab.findViewById(R.id.fromCityLay);
        assertEquals("上海虹桥", ((TextView) left.getChildAt(0)).getText().toString());
        // The left side now holds the arrival name: picking there changes the arrival.
        click(left);
        pick(picker, "{\"dataValue\":\"广州白云\",\"dataSzm\":\"CAN\"}");
        click(tab.findViewById(R.id.query));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("广州白云", next.getStringExtra("fromCity"));
        assertEquals("CAN", next.getStringExtra("fromSzm"));
        assertEquals("北京首都", next.getStringExtra("toCity"));
        assertEquals("PEK", next.getStringExtra("toCitySzm"));
        CityListActivity results = Robolectric.buildActivity(CityListActivity.class, next).create().get();
        assertTrue(results.getIntent().getStringExtra("startUrl").startsWith(URLConfig.flightDynamic + "&selectDate="));
        assertTrue(results.getIntent().getStringExtra("startUrl").endsWith("&fromSzm=CAN&toCitySzm=PEK"));
        // Back from the results, the swapped route keeps each name with its own code.
        shadowOf(activity).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("广州白云", ((TextView) left.getChildAt(0)).getText().toString());
        // A second query after coming back sends the same route and codes as the first.
        click(tab.findViewById(R.id.query));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("广州白云", next.getStringExtra("fromCity"));
        assertEquals("CAN", next.getStringExtra("fromSzm"));
        assertEquals("北京首都", next.getStringExtra("toCity"));
    }

    @Test
    public void backClosesTheCityPickerFirstAndQuestionPageListsAnswers() {
        FlightDynamicNewActivity activity = open();
        View tab = cityTab(activity);
        AlphaWebView picker = (AlphaWebView) activity.findViewById(R.id.alpha_webview);
        click(tab.findViewById(R.id.fromCityLay));
        // The first back press only hides the open picker; the second one finishes the activity.
        click(activity.rlback);
        assertEquals(View.GONE, picker.getVisibility());
        assertFalse(activity.isFinishing());
        click(activity.rlback);
        assertTrue(activity.isFinishing());

        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ListView list = question.myListview;
        // QuestionActivity lists four fixed entries, and row index 3 holds the fourth question.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("4.航班延误的原因有哪些？", ((TextView) row.findViewById(R.id.title)).getText().toString());
        click(question.rlback);
        assertTrue(question.isFinishing());
    }
}
