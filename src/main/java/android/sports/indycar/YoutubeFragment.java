/*
 * Loads a list of videos for the class stored in shared preferences and shows them in a
 * RecyclerView through VideoAdapter. onCreate starts the load right away. loadData shows a
 * progress dialog and runs GetDataAsyncTask. Its onPostExecute parses the response with
 * parseVideos, calls bindData and closes the dialog.
 */
package android.sports.indycar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sports.indycar.control.Application;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.control.VideoAdapter;
import android.sports.indycar.entity.YouTubeVideo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class YoutubeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Control control;
    private ProgressDialog pd;
    private String wsUrl="http://sports-data.example/sports/webservice.php?function=videos";
    ListView lvProduct;
    private String mParam1;
    private String mParam2;

    public YoutubeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YoutubeFragment.
     */
    public static YoutubeFragment newInstance(String param1, String param2) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        control=new Control(getContext());
        String [] ids=control.getArrayFromResources("classes_ids");
        // Falls back to the first classes_ids entry when no class has been saved under "idClass".
        String idClass=control.preberiSharedPreferencesString("idClass",ids[0]);
        // The request is built as wsUrl + "&idClass=..." and starts with no connectivity check.
        loadData("&idClass="+idClass);

    }
    /**
     * Set in onCreateView and used by bindData, so bindData can only work once the view exists.
     */
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_youtube, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }
    /**
     * A new dialog is created per load. onPostExecute dismisses it after the videos are bound.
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

    /**
     * Each bind sets a new vertical LinearLayoutManager and a new VideoAdapter over the parsed
     * list.
     */
    public void bindData(ArrayList<YouTubeVideo> resultsList){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        VideoAdapter videoAdapter=new VideoAdapter(resultsList);
        recyclerView.setAdapter(videoAdapter);
    }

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
     * Downloads off the main thread. Parsing and binding happen on the main thread.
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
            // Each parsed YouTubeVideo becomes one item of the RecyclerView.
            ArrayList<YouTubeVideo> resultList=parser.parseVideos(result);

            bindData(resultList);
            pd.dismiss();
        }
    }
}
