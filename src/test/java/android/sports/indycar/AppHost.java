package android.sports.indycar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import webservice.WebService;

/**
 * Runs the app as a person would under Robolectric: starts MainActivity, picks menu items and waits
 * for the screens' requests.
 */
class AppHost {

    /** Starts the web service stand-in on stubs/'s data and points the app's requests at it. */
    static WebService startWebService() throws Exception {
        WebService service = new WebService("stubs/webservice/data.json", 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.getPort());
        return service;
    }

    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        load();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until no progress dialog shows, that is the screen's request is answered. */
    static void load() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
                idle();
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the screen is still loading");
    }

    /** Picks an item of the activity's own options menu and lets its screen load. */
    static void pick(MainActivity activity, int itemId) throws InterruptedException {
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.relativelayout_for_fragment)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
        load();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.relativelayout_for_fragment);
    }

    /** The text of one view of one row of a list. */
    static String text(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }
}
