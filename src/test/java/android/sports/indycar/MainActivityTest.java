package android.sports.indycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Picks an item of the activity's own options menu. */
    static void pick(MainActivity activity, int itemId) {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.relativelayout_for_fragment)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
        idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.relativelayout_for_fragment);
    }

    @Test
    public void startsOnPastEventsAndEachMenuItemShowsItsScreen() {
        offline();
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof PastEventsFragment);
        assertEquals("Past events", activity.getTitle().toString());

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
    public void classPickIsStoredAndSelectedAgain() {
        offline();
        MainActivity activity = start();
        pick(activity, R.id.menu_class);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerClassSelection);
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(1);
        idle();
        String[] ids = activity.getResources().getStringArray(R.array.classes_ids);
        assertEquals(ids[1], activity.getSharedPreferences("settings", 0).getString("idClass", null));

        pick(activity, R.id.menu_past_events);
        pick(activity, R.id.menu_class);
        spinner = (Spinner) activity.findViewById(R.id.spinnerClassSelection);
        assertEquals(1, spinner.getSelectedItemPosition());
    }

    @Test
    public void incomingEventsListTheCachedOnes() {
        offline();
        MainActivity activity = start();
        pick(activity, R.id.menu_incoming_events);
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvProduct)).getAdapter().getCount());

        activity.getSharedPreferences("settings", 0).edit().putString("events", "{\"incomingEvents\":["
                + "{\"idEvent\":1,\"country\":\"USA\",\"city\":\"Austin\",\"dateString\":\"2027-03-01\",\"flag\":\"usa\"},"
                + "{\"idEvent\":2,\"country\":\"Canada\",\"city\":\"Toronto\",\"dateString\":\"2027-07-12\",\"flag\":\"can\"}]}")
                .commit();
        pick(activity, R.id.menu_incoming_events);
        ListView list = (ListView) activity.findViewById(R.id.lvProduct);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("2027-07-12", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("Toronto", ((TextView) row.findViewById(R.id.tvCity)).getText().toString());
    }
}
