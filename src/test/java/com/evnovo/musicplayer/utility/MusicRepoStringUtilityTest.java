/*
 * Robolectric tests that pin the outputs of MusicRepoStringUtility's view-count and duration
 * conversions with example pairs. The views helper supplies the application context that
 * convertViewCountToShortenedVersion takes.
 */
package com.evnovo.musicplayer.utility;

import static com.evnovo.musicplayer.utility.MusicRepoStringUtility.convertDurationToISO8601Format;
import static com.evnovo.musicplayer.utility.MusicRepoStringUtility.convertDurationToShow;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MusicRepoStringUtilityTest {

    private static String views(String count) {
        Context context = RuntimeEnvironment.getApplication();
        return MusicRepoStringUtility.convertViewCountToShortenedVersion(count, context);
    }

    private static String iso(String isoTime) {
        HashMap<String, Object> extracted = MusicRepoStringUtility.extractTimeFromISO8601Format(isoTime);
        return extracted.get("extractedDurationToShow") + " " + extracted.get("extractedDurationInSeconds");
    }

    @Test
    public void viewCountsAreShortenedByBand() {
        assertEquals("999", views("999"));
        assertEquals("1.5K", views("1500"));
        assertEquals("2K", views("2000"));
        assertEquals("45.2K", views("45200"));
        // 250999 gives 250K, not 251K, so the value is cut, not rounded.
        assertEquals("250K", views("250999"));
        assertEquals("3.4M", views("3400000"));
        assertEquals("12M", views("12000000"));
        assertEquals("250M", views("250000000"));
        assertEquals("1.23B", views("1230000000"));
        // 1.05B keeps its zero after the point, while 2000 gives 2K with no trailing .0.
        assertEquals("1.05B", views("1050000000"));
        assertEquals("2B", views("2000000000"));
        assertEquals("12.34B", views("12340000000"));
        // A count that is not a number, an empty string and null all give an empty string rather
        // than an exception.
        assertEquals("", views("12a"));
        assertEquals("", views(""));
        assertEquals("", views(null));
    }

    @Test
    public void isoDurationsGiveClockTextAndSeconds() {
        assertEquals("4:05 245", iso("PT4M5S"));
        assertEquals("1:02:03 3723", iso("PT1H2M3S"));
        assertEquals("12:00:00 43200", iso("PT12H"));
        // A zero minute unit between hours and seconds still shows as 00.
        assertEquals("1:00:05 3605", iso("PT1H5S"));
        assertEquals("1:30:00 5400", iso("PT1H30M"));
        // With a day part the text has four fields, each padded to two digits, including the day.
        assertEquals("02:03:04:05 183845", iso("P2DT3H4M5S"));
        assertEquals("01:00:10:00 87000", iso("P1DT10M"));
        assertEquals("0:45 45", iso("PT45S"));
        assertEquals("7:00 420", iso("PT7M"));
    }

    @Test
    public void clockTextBecomesIsoDuration() {
        assertEquals("PT1H02M03S", convertDurationToISO8601Format("1:02:03"));
        assertEquals("PT4M05S", convertDurationToISO8601Format("4:05"));
        assertEquals("PT45S", convertDurationToISO8601Format("45"));
        // null gives the bare prefix PT.
        assertEquals("PT", convertDurationToISO8601Format(null));
    }

    @Test
    public void secondsAreShownWithAndWithoutHours() {
        // Unlike the extracted text, hours and minutes here are padded to two digits, and hours
        // appear only when nonzero.
        assertEquals("01:02:05", convertDurationToShow(3725));
        assertEquals("01:05", convertDurationToShow(65));
        assertEquals("00:00", convertDurationToShow(0));
    }
}
