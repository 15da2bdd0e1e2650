/*
 * Loads the standings for the class stored in shared preferences and shows them in a list with
 * position, name, team, flag and result. onCreate starts the load at once, with no connectivity
 * check. loadData shows a progress dialog and runs GetDataAsyncTask. Its onPostExecute parses the
 * response with parseStanding, calls bindData and closes the dialog. Tapping a row opens an
 * athlete screen on top.
 */
package android.sports.indycar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.entity.ResultElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class StandingsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Control control;
    private ProgressDialog pd;
    /**
     * loadData appends "&idClass=..." to this base, which already carries the function parameter.
     */
    private String wsUrl="http://sports-data.example/sports/webservice.php?function=standing";
    ListView lvProduct;
    private String mParam1;
    private String mParam2;

    public StandingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StandingsFragment.
     */
    public static StandingsFragment newInstance(String param1, String param2) {
        StandingsFragment fragment = new StandingsFragment();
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

        control=new Control(getContext());
        String [] ids=control.getArrayFromResources("classes_ids");
        // Falls back to the first classes_ids entry when no class has been saved under "idClass".
        String idClass=control.preberiSharedPreferencesString("idClass",ids[0]);
        // The request goes out even when offline; what the response then holds depends on
        // Control.getStringFromURL.
        loadData("&idClass="+idClass);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_standings, container, false);
        lvProduct = view.findViewById(R.id.lvProduct);    // get the reference of ListView


        return view;
    }

    /**
     * Creates a new dialog each time. onPostExecute dismisses it after binding.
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
        pd.dismiss();
    }

    public void bindData(ArrayList<ResultElement> resultsList){
        // The adapter, the flag loader and the click listener all index this copy by row position,
        // so they stay in step.
        final ArrayList<ResultElement> results = new ArrayList<ResultElement>();

        for (int i = 0; i < resultsList.size(); i++) {
            results.add(resultsList.get(i));
        }

        BindDictionary<ResultElement> dictionary = new BindDictionary<ResultElement>();

        dictionary.addStringField(R.id.tvPosition, new StringExtractor<ResultElement>() {
            @Override
            public String getStringValue(ResultElement result, int position) {
                // Concatenating with "" turns the value into a String, and a null object becomes
                // "null".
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

        // The item argument is ignored. The flag drawable is read from results by position.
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

        // Rows use the list_element_standing layout. The dictionary fills each view id with its
        // field.
        FunDapter adapter=new FunDapter<ResultElement>(getActivity(),results,R.layout.list_element_standing,dictionary);

        lvProduct.setAdapter(adapter);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // argument position gives the index of item which is clicked
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the athlete screen, passing the athlete id as a String in param1. The new
                // title is the athlete's full name.
                ResultElement selectedResult=results.get(position);
                Toast.makeText(getActivity(), selectedResult.getFirstName(), Toast.LENGTH_SHORT).show();

                AthleteResultsFragment athleteResultsFragment= AthleteResultsFragment.newInstance(selectedResult.getIdAthlete()+"","");
                addFragment(athleteResultsFragment,selectedResult.getFirstName()+" "+selectedResult.getLastName());

            }
        });

    }
    /**
     * Adds f over the container instead of replacing, so this list stays underneath, and puts it
     * on the back stack so Back removes it. The title is set on the activity and also passed to
     * Application.addTitle.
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
     * The download runs in the background. Parsing and binding run on the main thread in
     * onPostExecute.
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
            Parser parser=new Parser(getContext());
            // The standings response uses the same ResultElement rows as the results screen.
            ArrayList<ResultElement> resultList=parser.parseStanding(result);

            bindData(resultList);
            pd.dismiss();
        }
    }
}
