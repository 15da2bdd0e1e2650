/*
 * Drives MainActivity through AppHost with the active network cleared, so no screen can start a
 * request. start waits for the first screen, pick builds the activity's own options menu and
 * selects one item, and shown reads the fragment in the container. The tests check three things:
 * the menu's screens and titles, the class choice kept in the "settings" preferences, and Incoming
 * events built from the cached "events" preference.
 */
package android.sports.indycar;

import static android.sports.indycar.AppHost.pick;
import static android.sports.indycar.AppHost.shown;
import static android.sports.indycar.AppHost.start;
import static android.sports.indycar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that need no web service, with no network. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how ConnectivityManager reports no connection. It is set before
        // each test so that start() already sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startsOnPastEventsAndEachMenuItemShowsItsScreen() throws Exception {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof PastEventsFragment);
        assertEquals("Past events", activity.getTitle().toString());

        // The three arrays are parallel: index i pairs a menu item with the fragment class and the
        // title it must produce.
        int[] items = {R.id.menu_class, R.id.menu_past_events, R.id.menu_incoming_events,
                R.id.menu_standings, R.id.menu_videos};
        Class<?>[] screens = {ClassFragment.class, PastEventsFragment.class,
                IncomingEventsFragment.class, StandingsFragment.class, YoutubeFragment.class};
        String[] titles = {"Class", "Past events", "Incoming events", "Standings", "Videos"};
        for (int i = 0; i < items.length; i++) {
            pick(activity, items[i]);
            assertEquals(screens[i], shown(activity).getClass());
            assertEquals(titles[i], activity.getTitle().toString());
        }
    }

    @Test
    public void classPickIsStoredAndSelectedAgain() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.menu_class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerClassSelection);
        // With no idClass stored yet, the spinner starts on the first entry.
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(1);
        AppHost.idle();
        String[] ids = activity.getResources().getStringArray(R.array.classes_ids);
        // What is stored is the id at the picked position of classes_ids, not the position itself.
        assertEquals(ids[1], activity.getSharedPreferences("settings", 0).getString("idClass", null));

        // Leaving and coming back builds a new ClassFragment, so position 1 can come only from the
        // stored id.
        pick(activity, R.id.menu_past_events);
        pick(activity, R.id.menu_class);
        spinner = (Spinner) activity.findViewById(R.id.spinnerClassSelection);
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void incomingEventsListTheCachedOnes() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.menu_incoming_events);
        // Nothing is cached and no request can run, so the list shows no rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvProduct)).getAdapter().getCount());

        // The cached value has the shape of the events answer: incomingEvents rows with dateString
        // and flag. It is written synchronously with commit, before the next pick reads it.
        activity.getSharedPreferences("settings", 0).edit().putString("events", "{\"incomingEvents\":["
                + "{\"idEvent\":1,\"country\":\"USA\",\"city\":\"Austin\",\"dateString\":\"2027-03-01\",\"flag\":\"usa\"},"
                + "{\"idEvent\":2,\"country\":\"Canada\",\"city\":\"Toronto\",\"dateString\":\"2027-07-12\",\"flag\":\"can\"}]}")
                .commit();
        pick(activity, R.id.menu_incoming_events);
        ListView list = (ListView) activity.findViewById(R.id.lvProduct);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds the second cached event, so the rows keep the array's order.
        assertEquals("2027-07-12", text(list, 1, R.id.tvDate));
        assertEquals("Toronto", text(list, 1, R.id.tvCity));
    }
}
