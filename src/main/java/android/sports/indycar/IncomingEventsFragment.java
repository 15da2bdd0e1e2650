/*
 * Lists upcoming events from the JSON text that PastEventsFragment stores under the key events,
 * without a network call of its own. onCreateView reads that text, passing "[]" as the second
 * argument, and parses the incomingEvents part into EventElement objects. It then binds date, city
 * and flag into each ListView row. The text is written only when a PastEventsFragment load
 * finishes, so this list shows whatever the last such load returned. Tapping a row only shows a
 * toast.
 */
package android.sports.indycar;

import android.os.Bundle;
import android.sports.indycar.control.Control;
import android.sports.indycar.control.Parser;
import android.sports.indycar.entity.EventElement;
import android.support.v4.app.Fragment;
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

public class IncomingEventsFragment extends Fragment {

    /**
     * Keys for the two string arguments that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Control control;

    public IncomingEventsFragment() {
        // Required empty public constructor
    }


    public static IncomingEventsFragment newInstance(String param1, String param2) {
        IncomingEventsFragment fragment = new IncomingEventsFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_standings, container, false);

        control = new Control(getContext());
        // Read from the copy stored by PastEventsFragment's onPostExecute, with "[]" passed as the
        // second argument.
        String json = control.preberiSharedPreferencesString("events","[]");
        Parser p = new Parser(getContext());
        ArrayList<EventElement> resultsCopy = p.parseEvents(json, "incomingEvents");
        // Copied into a final local list so the image loader and click listener can index it by
        // row position.
        final ArrayList<EventElement> results = new ArrayList<>();
        for(int i = 0; i<resultsCopy.size();i++) {
            results.add(resultsCopy.get(i));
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

        // Uses the same fragment_standings layout and list_element_event rows as
        // PastEventsFragment.
        FunDapter adapter = new FunDapter<EventElement>(getActivity(), results, R.layout.list_element_event, dictionary);

        ListView lvProduct = view.findViewById(R.id.lvProduct);

        lvProduct.setAdapter(adapter);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                EventElement selectedResult = results.get(position);
                // The toast shows country first and then city.
                Toast.makeText(getActivity(), selectedResult.getCountry()+" "+selectedResult.getCity(), Toast.LENGTH_SHORT).show();

            }
        });


        return view;
    }

}
