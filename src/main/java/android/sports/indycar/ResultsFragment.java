/*
 * Fetches race results for one class and event from a web service and shows them in a list, with a
 * spinner for switching between the event's sessions. onCreate takes the event id from the
 * arguments and the class id from shared preferences, then calls loadData if there is a
 * connection. loadData shows a progress dialog and runs GetDataAsyncTask, whose onPostExecute
 * parses the response, calls bindData and closes the dialog. Picking another session in the
 * spinner calls loadData again with a session type. Tapping a row opens an athlete screen on top
 * through addFragment.
 */
package android.sports.indycar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.entity.ResultElement;
import android.sports.indycar.entity.SessionElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class ResultsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Control control;
    private ProgressDialog pd;
    /**
     * Already holds the query's first parameter, so loadData appends text that starts with "&":
     * for idClass "3" and idEvent "0" it requests wsUrl + "&idClass=3&idEvent=0".
     */
    private String wsUrl="http://sports-data.example/sports/webservice.php?function=results";
    private String idClass, idEvent;
    private Spinner spinner;
    private ListView lvResults;
    private String mParam1;
    private String mParam2;
    /**
     * A value of -1 means no session has been chosen yet. This field lives on the fragment rather
     * than in bindData, so the user's choice is selected again after each reload.
     */
    int idSpinnerSelected=-1;
    /**
     * Becomes true after the first selection callback that follows a bind. From then on, a
     * selection of a different position is treated as the user's and triggers a reload.
     */
    boolean fireSpinner=false;

    public ResultsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ResultsFragment.
     */
    public static ResultsFragment newInstance(String param1, String param2) {
        ResultsFragment fragment = new ResultsFragment();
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
            // The event id comes from param1; param2 plays no part in the query.
            idEvent=mParam1;
        }
        // An empty event id becomes "0", so the query always carries a value for idEvent.
        if(idEvent.equals("")){
            idEvent="0";
        }


        control=new Control(getContext());
        String [] ids=control.getArrayFromResources("classes_ids");
        // The stored "idClass" falls back to the first entry of the classes_ids resource array
        // when nothing has been saved.
        idClass=control.preberiSharedPreferencesString("idClass",ids[0]);

        // Without a connection no load is started, so bindData never runs and the list and spinner
        // stay empty.
        if(control.checkInternetConnection()) {
            loadData("&idClass="+idClass+"&idEvent="+idEvent);
        }
        else{
            control.showDialog();
        }
    }
    /**
     * Each call creates a new dialog in pd. onPostExecute dismisses that dialog once the response
     * has been bound.
     */
    private void loadData(String parameters){
        pd = new ProgressDialog(getContext());
        pd.setMessage(control.getStringValue("data_is_loading"));
        pd.show();
        new GetDataAsyncTask().execute(wsUrl+parameters);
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

        View view= inflater.inflate(R.layout.fragment_results, container, false);
        spinner=view.findViewById(R.id.spinnerResultType);

        lvResults = view.findViewById(R.id.lvResults);    // get the reference of ListView


        return view;
    }


    public void bindData(ArrayList<ResultElement> resultList,final ArrayList<SessionElement> sessionList,String eventName){




        // Titles keep the order of sessionList, so a spinner position is also the index into
        // sessionList in onItemSelected.
        String[] values = new String[sessionList.size()];
        for (int i=0;i<sessionList.size();++i) {
            values[i] = sessionList.get(i).getTitle();
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_custom_layout, values);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_element);
        spinner.setAdapter(spinnerAdapter);

        // On the first bind the last session is selected, for example index 2 when there are 3
        // sessions. Later binds keep the stored position.
        if(idSpinnerSelected==-1){
            idSpinnerSelected=sessionList.size()-1;
        }
        spinner.setSelection(idSpinnerSelected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Only a selection passing this check reloads. The reload rebinds the spinner, and
                // the automatic callbacks that follow (setup can call twice) are
                // skipped: the flag was cleared below and the position is the one shown.
                if(fireSpinner && position!=idSpinnerSelected){


                    idSpinnerSelected=position;
                    // The position is mapped to its session's type id, which is what the service
                    // filters on.
                    int idSessionListSelected=sessionList.get(position).getIdSessionType();
                    // The web service's parameter is spelled "idSeassionType".
                    loadData("&idClass="+idClass+"&idEvent="+idEvent+"&idSeassionType="+idSessionListSelected);
                    fireSpinner=false;
                }
                else{
                    fireSpinner=true;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The copy is the list the adapter shows. The flag loader and the click listener read from
        // it by row position, so its order must match the adapter. The activity title becomes the
        // event name only when there is at least one result.
        final ArrayList<ResultElement> results = new ArrayList<ResultElement>();
        if(resultList.size()>0) {
            getActivity().setTitle(eventName);
            for (int i = 0; i < resultList.size(); i++) {
                results.add(resultList.get(i));
            }


        }
        BindDictionary<ResultElement> dictionary = new BindDictionary<ResultElement>();

        dictionary.addStringField(R.id.tvPosition, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                // Concatenating with "" turns the value into a String, and a null object becomes
                // the text "null".
                return ""+result.getPosition();
            }
        });

        dictionary.addStringField(R.id.tvFirstName, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                return ""+result.getFirstName();
            }
        });

        dictionary.addStringField(R.id.tvLastName, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                return ""+result.getLastName();
            }
        });
        dictionary.addStringField(R.id.tvTeam, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                return ""+result.getTeam();
            }
        });

        // The item argument is ignored. The flag drawable is looked up in results by row position.
        dictionary.addStaticImageField(R.id.tvCountry, new StaticImageLoader() {
            @Override
            public void loadImage(Object item, ImageView imageView, int position) {
                imageView.setImageResource(results.get(position).getFlag());
            }
        });


        dictionary.addStringField(R.id.tvResult, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                return ""+result.getResult();
            }
        });

        // Each dictionary entry fills the view with its id inside a list_element_result row.
        FunDapter adapter=new FunDapter<ResultElement>(getActivity(),results,R.layout.list_element_result,dictionary);

        lvResults.setAdapter(adapter);
        lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // argument position gives the index of item which is clicked
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the athlete screen, passing the athlete id as a String in param1. The
                // title shown is the athlete's first and last name.
                ResultElement selectedResult=results.get(position);
                Toast.makeText(getActivity(), selectedResult.getFirstName(), Toast.LENGTH_SHORT).show();

                AthleteResultsFragment athleteResultsFragment= AthleteResultsFragment.newInstance(selectedResult.getIdAthlete()+"","");
                addFragment(athleteResultsFragment,selectedResult.getFirstName()+" "+selectedResult.getLastName());

            }
        });

    }
    /**
     * Adds f over the relativelayout_for_fragment container instead of replacing, so this fragment
     * stays underneath. The back stack entry lets Back remove f. The title is set on the activity
     * and also passed to Application.addTitle.
     */
    public void addFragment(Fragment f,String title){
        FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .add(R.id.relativelayout_for_fragment,f,f.getTag())
                .addToBackStack(f.getTag())
                .commit();

        getActivity().setTitle(title);
        Application.addTitle(title);
    }


    /**
     * doInBackground runs the blocking download off the main thread. onPostExecute runs on the
     * main thread, where views may be touched.
     */
    private class GetDataAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params)
        {
            return control.getStringFromURL(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A screen left (or recreated) while loading has no activity to bind to any more.
            if (!isAdded()) {
                return;
            }
            // One response is parsed four times: for results, sessions, the event name and the ad.
            Parser parser=new Parser(getContext());
            ArrayList<ResultElement> resultList=parser.parseResults(result);
            ArrayList<SessionElement> sessionElements=parser.parseSessionsInResults(result);
            String event=parser.parseEvent(result);
            String ad=parser.parseAd(result);

            // The ad text is saved under the key "ad"; this fragment does not read it back.
            control.shraniSharedPreferencesString("ad",ad);

            bindData(resultList,sessionElements,event);
            // The dialog closes only after binding, so it stays visible while the list and spinner
            // are built.
            pd.dismiss();
        }
    }
}
