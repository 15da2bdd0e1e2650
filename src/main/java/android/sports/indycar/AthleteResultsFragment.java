/*
 * Shows one athlete's results for the chosen class, loaded from a web service, with a spinner of
 * sessions above a list of events. onCreate takes the athlete id from the arguments and the class
 * id from Control. It then calls loadData, which shows a progress dialog and starts
 * GetDataAsyncTask. The task's onPostExecute parses the response into events and sessions and
 * hands both to bindData. bindData fills the spinner and the list; picking another session in the
 * spinner calls loadData again with a session type added, and tapping an event opens a
 * ResultsFragment for it through addFragment.
 */
package android.sports.indycar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.entity.AthleteEventElement;
import android.sports.indycar.entity.SessionElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.StaticImageLoader;

import java.util.ArrayList;

public class AthleteResultsFragment extends Fragment {


    /**
     * Bundle keys written by newInstance and read back in onCreate, where the first value becomes
     * the athlete id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Spinner spinner;
    private ListView lvResults;
    private Control control;
    /**
     * Base request address; loadData appends query parameters that each begin with '&'.
     */
    private String wsUrl = "http://webservice.example/sports/webservice.php?function=athleteResults";
    /**
     * Kept in a field so onPostExecute and onDestroy can dismiss it; each loadData call that finds
     * a connection replaces it with a new dialog.
     */
    private ProgressDialog pd;
    private String idClass;
    private String idAthlete;
    /**
     * Spinner position of the session on show; -1 means none yet, so the first bindData call picks
     * the last session.
     */
    int idSpinnerSelected = -1;
    /**
     * False means the next onItemSelected call is taken as coming from setting up the spinner
     * rather than from the user.
     */
    boolean fireSpinner = false;

    public AthleteResultsFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle so the fragment can be re-created with them; param1 becomes the
     * athlete id in onCreate.
     */
    public static AthleteResultsFragment newInstance(String param1, String param2) {
        AthleteResultsFragment fragment = new AthleteResultsFragment();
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
            // Without arguments idAthlete stays null, and the string concatenation in the request
            // then carries the text null.
            idAthlete = mParam1;
        }
        control = new Control(getContext());
        // ids[0] is read before the call, so classes_ids must have at least one entry or this line
        // throws.
        String[] ids = control.getArrayFromResources("classes_ids");
        idClass = control.preberiSharedPreferencesString("idClass", ids[0]);
        // The first load has no session type, for example &idClass=3&idAthlete=17; a spinner pick
        // later adds one.
        loadData("&idClass="+idClass+"&idAthlete="+idAthlete);

    }


    private void loadData(String parameters) {
        // Without a connection no task starts and no new dialog is created, so nothing waits for
        // onPostExecute.
        if(control.checkInternetConnection()) {
            pd = new ProgressDialog(getContext());
            pd.setMessage(control.getStringValue("data_is_loading"));
            pd.show();
            // The request runs off the main thread, and its result comes back on the main thread
            // in onPostExecute.
            new GetDataAsyncTask().execute(wsUrl+parameters);
        } else {
            control.showDialog();
        }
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
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        spinner = view.findViewById(R.id.spinnerResultType);
        lvResults = view.findViewById(R.id.lvResults);


        return view;
    }
    public void bindData(ArrayList<AthleteEventElement> resultList, final ArrayList<SessionElement> sessionList) {
        // Titles go into the spinner in list order, so a spinner position indexes sessionList
        // directly.
        String[] values = new String[sessionList.size()];
        for(int i = 0; i<sessionList.size();i++) {
            values[i] = sessionList.get(i).getTitle();
        }
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_layout, values);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_element);
        spinner.setAdapter(spinnerAdapter);
        // Only the first bind defaults to the last session: with 4 sessions, position 3 is shown.
        // Later binds keep the session the user picked.
        if(idSpinnerSelected==-1) {
            idSpinnerSelected = sessionList.size()-1;
        }
        spinner.setSelection(idSpinnerSelected);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The call caused by setting up the spinner only arms it; later picks of another
                // session reload the data (setup can call twice)
                if(fireSpinner && position != idSpinnerSelected) {
                    idSpinnerSelected = position;
                    int idSessionListSelected = sessionList.get(position).getIdSessionType();
                    // The reload adds the type id of the picked session under the parameter name
                    // idSeassionType.
                    loadData("&idClass="+idClass+"&idAthlete="+idAthlete+"&idSeassionType="+idSessionListSelected);
                    // Disarmed because the reload runs bindData again, and the new adapter's setup
                    // call must not start yet another reload.
                    fireSpinner = false;
                } else {
                    fireSpinner = true;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do Nothing
            }
        });



        // Copied into a final local list so the image loader and click listener below can index it
        // by row position.
        final ArrayList<AthleteEventElement> results = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            results.add(resultList.get(i));
        }
        BindDictionary<AthleteEventElement> dictionary = new BindDictionary<AthleteEventElement>();

        dictionary.addStringField(R.id.tvDate, new StringExtractor<AthleteEventElement>() {
            @Override
            public String getStringValue(AthleteEventElement result, int position) {
                return "" + result.getDate();
            }
        });

        dictionary.addStringField(R.id.tvCity, new StringExtractor<AthleteEventElement>() {
            @Override
            public String getStringValue(AthleteEventElement result, int position) {
                return "" + result.getCity();
            }
        });
        // The flag comes from the element at the row position, used as an image resource id; the
        // item argument is not read.
        dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
            @Override
            public void loadImage(Object item, ImageView imageView, int position) {
                imageView.setImageResource(results.get(position).getFlag());

            }
        });
        dictionary.addStringField(R.id.tvResult, new StringExtractor<AthleteEventElement>() {
            @Override
            public String getStringValue(AthleteEventElement result, int position) {
                return "" + result.getResult();
            }
        });

        // Each list_element_athlete_event row is filled through the dictionary with date, city,
        // flag and result.
        FunDapter adapter = new FunDapter<AthleteEventElement>(getActivity(), results, R.layout.list_element_athlete_event, dictionary);

        lvResults.setAdapter(adapter);

        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                AthleteEventElement selectedResult = results.get(position);
                Toast.makeText(getActivity(), selectedResult.getCity()+" "+selectedResult.getCountry(), Toast.LENGTH_SHORT).show();

                // The event id is passed to ResultsFragment as a string, and the city becomes the
                // new screen's title.
                int idEvent = selectedResult.getIdEvent();
                ResultsFragment resultsFragment = ResultsFragment.newInstance(""+idEvent,"");
                addFragment(resultsFragment, selectedResult.getCity());

            }
        });
    }
    /**
     * Adds f on top of the current screen in relativelayout_for_fragment with slide animations and
     * puts it on the back stack, so Back returns here; the title is set on the activity and also
     * passed to Application.addTitle.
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
            // A screen left (or recreated) while loading has no activity to bind to any more.
            if (!isAdded()) {
                return;
            }
            Parser p = new Parser(getContext());
            // Events are read from the results part of the response, and the sessions from the
            // same response text.
            ArrayList<AthleteEventElement>  resultList = p.parseAthleteEvents(result, "results");
            ArrayList<SessionElement> sessionElements = p.parseSessionsInResults(result);
            bindData(resultList, sessionElements);
            // Dismissed only after binding; onDestroy also dismisses it if the fragment goes away
            // first.
            pd.dismiss();
        }
    }

}
