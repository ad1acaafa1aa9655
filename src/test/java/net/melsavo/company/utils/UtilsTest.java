/*
 * Checks the utilities screens use: dates by day only, times as hours and minutes from a
 * millisecond string, prices with two decimals, and dp turned into pixels at a fixed density, all
 * under Robolectric after the backend is started once.
 */
package net.melsavo.company.utils;

import net.melsavo.company.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules of the utilities that screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @BeforeClass
    public static void up() {
        // The app signs in at start: the backend stand-in runs before the app first reads ApiConfig.
        TestSupport.backend();
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Zeroes the seconds and milliseconds that getInstance() takes from now, so equal
        // arguments always give equal instants.
        c.clear();
        // Calendar counts months from 0, so March, given as 3, is set as 2.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void formatDateIsTheDayOnlySoACouponOfOneDayGetsOneDate() {
        // Midnight is the boundary: 00:00 and 23:59 of one day match, while 23:59 and the next
        // day's 00:00 don't.
        assertEquals(DateUtils.formatDate(at(2024, 3, 5, 0, 0)), DateUtils.formatDate(at(2024, 3, 5, 23, 59)));
        assertNotEquals(DateUtils.formatDate(at(2024, 3, 5, 23, 59)), DateUtils.formatDate(at(2024, 3, 6, 0, 0)));
        assertEquals("14:30", DateUtils.formatTime(String.valueOf(at(2024, 3, 5, 14, 30))));
    }

    @Test(expected = NumberFormatException.class)
    public void aTimeThatIsNoNumberThrows() {
        DateUtils.formatTime("约45分钟");
    }

    @Test
    public void pricesInHundredthsShowTwoDecimals() {
        assertEquals("12.50", PriceFormatter.format(1250));
        // Five hundredths still gets a leading zero and two decimal places.
        assertEquals("0.05", PriceFormatter.format(5));
        assertEquals("12.50", DisplayUtils.formatPrice(12.5));
        assertEquals("5", DisplayUtils.formatMoney(5.0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dip2pxRoundsToTheNearestPixel() {
        // xxhdpi is density 3, so 6 dp is 18 px, and 0.5 dp is 1.5 px, which rounds up to 2.
        assertEquals(18, DensityUtils.dip2px(RuntimeEnvironment.getApplication(), 6));
        assertEquals(2, DensityUtils.dip2px(RuntimeEnvironment.getApplication(), 0.5F));
    }
}
