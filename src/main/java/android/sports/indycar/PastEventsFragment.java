/*
 * Loads the event list for the chosen class from a web service, shows its past events, and opens
 * an event's results when a row is tapped. onCreateView reads the class id and, when there is a
 * connection, calls loadData, which shows a progress dialog and runs GetDataAsyncTask.
 * onPostExecute stores the raw response under the key events, which IncomingEventsFragment parses
 * for upcoming events. It then parses the pastEvents part and hands the list to bindData.
 * addFragment pushes a ResultsFragment and records its title.
 */
package android.sports.indycar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.entity.EventElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.StaticImageLoader;

import java.util.ArrayList;

public class PastEventsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Control control;
    /**
     * Base request address; loadData appends parameters that begin with '&'.
     */
    private String wsUrl = "http://webservice.example/sports/webservice.php?function=events";
    /**
     * Kept so onPostExecute and onDestroy can both dismiss the dialog from the latest loadData
     * call.
     */
    ProgressDialog pd;
    ListView lvProduct;
    public PastEventsFragment() {
        // Required empty public constructor
    }

    public static PastEventsFragment newInstance(String param1, String param2) {
        PastEventsFragment fragment = new PastEventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created here because onCreateView needs it before it does anything else.
        control = new Control(getContext());

    }

    /**
     * Callers check the connection first, because this method always shows the dialog and starts
     * the task.
     */
    private void loadData(String params) {
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();
        new GetDataAsyncTask().execute(wsUrl+params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running when the screen goes must not leave its dialog's window behind.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_standings, container, false);
        lvProduct = view.findViewById(R.id.lvProduct);
        // ids[0] is read first, so an empty classes_ids array would throw here.
        String[] ids = control.getArrayFromResources("classes_ids");
        String idClass = control.preberiSharedPreferencesString("idClass", ids[0]);

        // A new request goes out each time the view is created, for example with &idClass=2
        // appended to wsUrl.
        if(control.checkInternetConnection()) {
            loadData("&idClass="+idClass);
        } else {

            control.showDialog();
        }
        return view;
    }
    public void bindData(ArrayList<EventElement> resultsPrepisi) {


        // Copied into a final local list for the image loader and click listener, which index it
        // by row position.
        final ArrayList<EventElement> results = new ArrayList<>();
        for(int i = 0; i<resultsPrepisi.size();i++) {
            results.add(resultsPrepisi.get(i));
        }

        BindDictionary<EventElement> dictionary = new BindDictionary<EventElement>();

        dictionary.addStringField(R.id.tvDate, new StringExtractor<EventElement>() {
            @Override
            public String getStringValue(EventElement result, int position) {
                return "" + result.getDate();
            }
        });

        dictionary.addStringField(R.id.tvCity, new StringExtractor<EventElement>() {
            @Override
            public String getStringValue(EventElement result, int position) {
                return "" + result.getCity();
            }
        });
        dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
            @Override
            public void loadImage(Object item, ImageView imageView, int position) {
                // getFlag of the element at the row position is used as an image resource id.
                imageView.setImageResource(results.get(position).getFlag());

            }
        });

        FunDapter adapter = new FunDapter<EventElement>(getActivity(), results, R.layout.list_element_event, dictionary);



        lvProduct.setAdapter(adapter);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                EventElement selectedResult = results.get(position);
                Toast.makeText(getActivity(), selectedResult.getCity(), Toast.LENGTH_SHORT).show();

                // Get results of the event
                int idEvent = selectedResult.getIdEvent();

                // The event id is passed as a string, and the second argument is left empty.
                ResultsFragment resultsFragment = ResultsFragment.newInstance(""+idEvent,"");
                addFragment(resultsFragment, selectedResult.getCity());

            }
        });

    }

    /**
     * Adds f over this list in relativelayout_for_fragment with slide animations and puts it on
     * the back stack, so Back returns here; the title goes to the activity and to
     * Application.addTitle.
     */
    public void addFragment(Fragment f, String title) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction().setCustomAnimations(
                R.anim.anim_slide_in_from_left,
                R.anim.anim_slide_out_from_left
        ).add(R.id.relativelayout_for_fragment, f, f.getTag()).addToBackStack(f.getTag());
        tx.commit();
        getActivity().setTitle(title);
        Application.addTitle(title);
    }

    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... urls) {
            // Only the first URL given to execute is fetched.
            return control.getStringFromURL(urls[0]);
        }

        protected void onPostExecute(String result) {
            // Cached for the incoming events list
            control.shraniSharedPreferencesString("events", result);
            // A screen left (or recreated) while loading has no activity to bind to any more.
            if (!isAdded()) {
                return;
            }

            Parser p = new Parser(getContext());
            // The same response holds both pastEvents, parsed here, and the incomingEvents part
            // that is read later from the stored copy.
            ArrayList<EventElement>  results = p.parseEvents(result, "pastEvents");
            // Dismissed before the list is built; onDestroy covers the case where the fragment
            // goes away first.
            pd.dismiss();
            bindData(results);
        }
    }

}
