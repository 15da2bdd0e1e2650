/*
 * Each test gets its own WebService on a free loopback port, with the JVM's proxy properties
 * pointed at it. The test then drives MainActivity through AppHost and checks rows, titles and
 * spinners against what the service computes from its data file. The cases are list screens,
 * detail screens opened by item clicks, session switches, Back, the picked class carried into
 * requests, answers arriving after a cancelled load, an offline start and answers that are not
 * JSON.
 */
package android.sports.indycar;

import static android.sports.indycar.AppHost.load;
import static android.sports.indycar.AppHost.pick;
import static android.sports.indycar.AppHost.shown;
import static android.sports.indycar.AppHost.start;
import static android.sports.indycar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/** The screens that load data, against the web service stand-in on stubs/'s data (class 1 first). */
@RunWith(RobolectricTestRunner.class)
public class WebServiceScreensTest {

    /**
     * A new server per test, on a port the system picks, so no two tests share a server.
     */
    private WebService service;

    @Before
    public void startWebService() throws Exception {
        service = AppHost.startWebService();
    }

    @After
    public void stopWebService() {
        // Stopping frees the port. The proxy properties stay set until the next test's
        // startWebService sets them again.
        service.stop();
    }

    private static ListView list(MainActivity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void pastEventsAreListedAndCachedForIncomingEvents() throws Exception {
        MainActivity activity = start();
        ListView events = list(activity, R.id.lvProduct);
        // The service splits events against LocalDate.now(), so these counts hold only while the
        // data's dates fall on the expected side of today.
        assertEquals(3, events.getAdapter().getCount());
        assertEquals("2026-07-19", text(events, 2, R.id.tvDate));
        assertEquals("Toronto", text(events, 2, R.id.tvCity));
        // No drawable is named after the flag "can", so the row shows the fallback flag
        ImageView flag = (ImageView) events.getAdapter().getView(2, null, events).findViewById(R.id.tvCountry);
        assertEquals(R.drawable.icon256, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // Incoming events lists the "events" preference that Past events stored, so these two rows
        // come from the same answer's incomingEvents array.
        pick(activity, R.id.menu_incoming_events);
        events = list(activity, R.id.lvProduct);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("Monterey", text(events, 1, R.id.tvCity));
    }

    @Test
    public void pastEventOpensItsResultsAndBackReturnsToTheList() throws Exception {
        MainActivity activity = start();
        // A click on row 0 opens that event's results; load then waits until the request's
        // progress dialog is gone.
        list(activity, R.id.lvProduct).performItemClick(null, 0, 0);
        load();
        assertTrue(shown(activity) instanceof ResultsFragment);
        // The title joins the event's city and country, both carried in the results answer.
        assertEquals("St. Petersburg USA", activity.getTitle().toString());
        Spinner sessions = (Spinner) activity.findViewById(R.id.spinnerResultType);
        assertEquals(3, sessions.getCount());
        // With no session type in the request, the service answers for the event's last one. The
        // spinner therefore starts on its last entry, Race, third of three.
        assertEquals("Race", sessions.getSelectedItem());
        ListView results = list(activity, R.id.lvResults);
        assertEquals(4, results.getAdapter().getCount());
        assertEquals("Mark", text(results, 0, R.id.tvFirstName));
        assertEquals("1:47:12.350", text(results, 0, R.id.tvResult));

        // Choosing another session sends a new request with that session's id. The same ListView
        // then shows the practice rows, led by Luca.
        sessions.setSelection(0);
        load();
        assertEquals("Practice", sessions.getSelectedItem());
        assertEquals("Luca", text(results, 0, R.id.tvFirstName));
        assertEquals("1:01.204", text(results, 0, R.id.tvResult));

        // Two titles are stacked, so Back pops the detail screen. popBackStack is asynchronous,
        // hence the idle before the check.
        activity.onBackPressed();
        AppHost.idle();
        assertTrue(shown(activity) instanceof PastEventsFragment);
        assertEquals("Past events", activity.getTitle().toString());
    }

    @Test
    public void standingsOpenAnAthletesResults() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.menu_standings);
        ListView standing = list(activity, R.id.lvProduct);
        assertEquals(4, standing.getAdapter().getCount());
        assertEquals("Rossi", text(standing, 0, R.id.tvLastName));
        // 131 is the leader's total. The service adds, over every event and session type, the
        // points that type's table gives for each finishing place.
        assertEquals("131", text(standing, 0, R.id.tvResult));
        assertEquals("4", text(standing, 3, R.id.tvPosition));

        standing.performItemClick(null, 0, 0);
        load();
        assertTrue(shown(activity) instanceof AthleteResultsFragment);
        assertEquals("Luca Rossi", activity.getTitle().toString());
        ListView results = list(activity, R.id.lvResults);
        // With no session type, the service uses the last one in its list. It gives one row per
        // event where the athlete placed in that session, and the result column shows the place.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("Toronto", text(results, 2, R.id.tvCity));
        assertEquals("1", text(results, 2, R.id.tvResult));

        Spinner sessions = (Spinner) activity.findViewById(R.id.spinnerResultType);
        sessions.setSelection(0);
        load();
        // In the first session type the athlete placed at two events.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("3", text(results, 1, R.id.tvResult));
    }

    @Test
    public void resultsLeftWhileLoadingIgnoreTheirLateAnswer() throws Exception {
        MainActivity activity = start();
        // PausedExecutorService holds each AsyncTask's background work until runAll, so the answer
        // can be made to arrive after the user has left.
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        list(activity, R.id.lvProduct).performItemClick(null, 0, 0);
        cancelAndGoBack(activity, network);
        assertTrue(shown(activity) instanceof PastEventsFragment);

        // reset restores the normal executor, so the Standings request in pick can finish before
        // the next override.
        ShadowPausedAsyncTask.reset();
        pick(activity, R.id.menu_standings);
        ShadowPausedAsyncTask.overrideExecutor(network);
        list(activity, R.id.lvProduct).performItemClick(null, 0, 0);
        cancelAndGoBack(activity, network);
        assertTrue(shown(activity) instanceof StandingsFragment);
    }

    /** The user cancels the loading dialog and goes back; only then does the answer arrive. */
    private static void cancelAndGoBack(MainActivity activity, PausedExecutorService network) {
        // Order matters. Cancel and Back happen first, runAll then runs the held background work,
        // and idle delivers its result on the main looper to a screen that is gone.
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        network.runAll();
        AppHost.idle();
    }

    @Test
    public void videosShowOneItemPerVideo() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.menu_videos);
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The service returns only video ids, three for the first class; each item's markup is
        // built from its id.
        assertEquals(3, videos.getAdapter().getItemCount());
    }

    @Test
    public void listsLoadThePickedClass() throws Exception {
        MainActivity activity = start();
        pick(activity, R.id.menu_class);
        ((Spinner) activity.findViewById(R.id.spinnerClassSelection)).setSelection(1);
        AppHost.idle();
        pick(activity, R.id.menu_past_events);
        ListView events = list(activity, R.id.lvProduct);
        assertEquals(3, events.getAdapter().getCount());
        assertEquals("Indianapolis", text(events, 0, R.id.tvCity));
        pick(activity, R.id.menu_videos);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void offlinePastEventsShowTheDialogAndMakeNoRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        // No progress dialog was ever shown, so no request was started.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_internet_connection), message.getText().toString());
        // No answer arrived, so the events preference was never written.
        assertNull(activity.getSharedPreferences("settings", 0).getString("events", null));
    }

    @Test
    public void answersThatAreNotJsonGiveEmptyLists() throws Exception {
        // With the server stopped before start, no request gets a JSON answer. Each list screen
        // must still come up, with no rows.
        service.stop();
        MainActivity activity = start();
        assertEquals(0, list(activity, R.id.lvProduct).getAdapter().getCount());
        pick(activity, R.id.menu_incoming_events);
        assertEquals(0, list(activity, R.id.lvProduct).getAdapter().getCount());
        pick(activity, R.id.menu_standings);
        assertEquals(0, list(activity, R.id.lvProduct).getAdapter().getCount());
        pick(activity, R.id.menu_videos);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
