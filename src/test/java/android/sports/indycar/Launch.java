package android.sports.indycar;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebService;

/**
 * Starts the app in its host, out of the normal test run: the web service stand-in on a free
 * loopback port, then MainActivity under Robolectric; prints the title and the rows of the first
 * screen once it has loaded. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        WebService service = AppHost.startWebService();
        MainActivity activity = AppHost.start();
        System.out.println(activity.getTitle());
        ListView list = (ListView) activity.findViewById(R.id.lvProduct);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println(AppHost.text(list, i, R.id.tvDate) + "  " + AppHost.text(list, i, R.id.tvCity));
        }
        service.stop();
    }
}
