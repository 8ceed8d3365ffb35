/*
 * Checks LauncherActivity's guide rules against real SharedPreferences: setUp points
 * SessionManager.settingPrefs at the "setting" store and builds a launcher, and each test calls
 * shouldShowHijack or sortGuidesByLocation on it. shouldShowHijack keeps per-host counts and times
 * in those prefs, so repeated calls for the same host change later answers. A guide's location is
 * a comma-separated pair such as "o2,f0": an order entry and a frequency code.
 */
package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.bookcase.model.SessionManager;
import com.caldenor.network.beans.ShoppingGuideBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher's rules for which shopping guides it shows, in which order, and how often per host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherGuideRulesTest {
    /**
     * One day in milliseconds, used to backdate stored show times.
     */
    static final long DAY = 86400000L;
    LauncherActivity launcher;

    @Before
    public void setUp() {
        // The launcher keeps its show records through this static field, so it must be set before
        // any rule is checked.
        SessionManager.settingPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
        launcher = new LauncherActivity();
    }

    @Test
    public void frequencyCodesLimitTheShowsOfEachHost() {
        // Code "0" allows every show, so the same host passes twice.
        assertTrue(launcher.shouldShowHijack("always", "0"));
        assertTrue(launcher.shouldShowHijack("always", "0"));
        assertFalse(launcher.shouldShowHijack("never", "7"));
        // Code "1" allows one show a day, so a second call the same day is refused.
        assertTrue(launcher.shouldShowHijack("daily", "1"));
        assertFalse(launcher.shouldShowHijack("daily", "1"));
        // "3": three shows within one day
        for (int show = 0; show < 3; show++) {
            assertTrue(launcher.shouldShowHijack("thrice", "3"));
        }
        assertFalse(launcher.shouldShowHijack("thrice", "3"));
        // An empty code is refused.
        assertFalse(launcher.shouldShowHijack("unparsable", ""));
    }

    @Test
    public void aShowIsDueAgainOnlyOnceTheWholeIntervalHasPassed() {
        long now = System.currentTimeMillis();
        // "4" is an interval of two days with a single show
        SessionManager.settingPrefs.edit().putLong("hijackingdayhost", now - DAY).putLong("hijackingday_timeshost", 0L).commit();
        assertFalse(launcher.shouldShowHijack("host", "4"));
        SessionManager.settingPrefs.edit().putLong("hijackingdayhost", now - 3 * DAY).commit();
        assertTrue(launcher.shouldShowHijack("host", "4"));
    }

    @Test
    public void guidesAreOrderedByTheirOrderEntryAndThoseNotDueAreDropped() {
        ArrayList<ShoppingGuideBean> guides = new ArrayList<>(Arrays.asList(
                guide("second", "o2,f0"), guide("not due", "o1,f7"), guide("first", "f0,o0")));
        List<String> shown = new ArrayList<>();
        for (ShoppingGuideBean guide : launcher.sortGuidesByLocation(guides)) {
            shown.add(guide.getTitle());
        }
        assertEquals(Arrays.asList("first", "second"), shown);
    }

    static ShoppingGuideBean guide(String title, String location) {
        ShoppingGuideBean guide = new ShoppingGuideBean();
        guide.setTitle(title);
        guide.setLocation(location);
        guide.setAction("book://" + title.replace(' ', '-'));
        return guide;
    }
}
