/*
 * Lets the user pick a class from a spinner and saves the chosen class id through Control under
 * the key idClass. AthleteResultsFragment and PastEventsFragment read that key when they build
 * their requests. The labels come from classes_descriptions and the ids from classes_ids, so both
 * arrays must share order and length.
 */
package android.sports.indycar;

import android.os.Bundle;
import android.sports.indycar.control.Control;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class ClassFragment extends Fragment {

    Spinner spinner;
    Control control;
    /**
     * Stays false until the spinner's setup call has passed.
     */
    boolean fireSpinner = false;

    public ClassFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the arguments Bundle stays empty.
     */
    public static ClassFragment newInstance(String param1, String param2) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Linear search that returns the first index whose id equals needle, or 0 when none matches.
     * For example, needle "2" in {"1","2","3"} gives 1. needle must not be null.
     */
    public int getIndeksFromArray(String needle, String[] ids) {
        int ret = 0;
        for(int i = 0; i<ids.length;i++) {
            if(needle.equals(ids[i])) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        spinner = view.findViewById(R.id.spinnerClassSelection);
        control = new Control(getContext());
        String[] values = control.getArrayFromResources("classes_descriptions");
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_layout, values);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_element);
        spinner.setAdapter(spinnerAdapter);

        final String[] ids = control.getArrayFromResources("classes_ids");

        String idClass = control.preberiSharedPreferencesString("idClass", ids[0]);
        // The saved class is preselected; an id not found in the array selects the first entry.
        int idSpinnerSelected = getIndeksFromArray(idClass,ids);
        spinner.setSelection(idSpinnerSelected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The first call comes from setting up the spinner and is not stored
                if(fireSpinner) {
                    // position indexes ids because the adapter holds the descriptions in the same
                    // order.
                    control.shraniSharedPreferencesString("idClass",ids[position]);
                }
                fireSpinner = true;


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do Nothing
            }
        });


        return view;
    }

}
