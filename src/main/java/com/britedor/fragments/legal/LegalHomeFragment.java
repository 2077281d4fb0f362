/*
 * Lists the legal topics as plain rows built from a string-array resource and passes a tapped row
 * to the host LegalActivity, which opens the matching screen by tag. onCreateView inflates the
 * layout, finds the ListView and then attaches the adapter and the click handling to it.
 */
package com.britedor.fragments.legal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.LegalActivity;

public class LegalHomeFragment extends Fragment{
    /**
     * Set in onAttach only for a LegalActivity host; the click handler calls loadFragment on it.
     */
    private LegalActivity activity;

    private ListView listView;

    public static LegalHomeFragment newInstance() {
        return new LegalHomeFragment();
    }

    private void setUpListView() {
        String [] arrData =  getResources().getStringArray(R.array.legal_array);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.simple_list_item, arrData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to tags only by position, so the order of the legal_array entries has
                // to match these four cases. A row at position 4 or later matches no case and does
                // nothing.
                switch (position){
                    case 0:
                        activity.loadFragment("TAG_TERMS_AND_CONDITIONS");
                        break;
                    case 1:
                        activity.loadFragment("TAG_PRIVACY_POLICY");
                        break;
                    case 2:
                        activity.loadFragment("TAG_SOFTWARE_LICENSES");
                        break;
                    case 3:
                        activity.loadFragment("TAG_IMAGE_LICENSES");
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof  LegalActivity){
            activity = (LegalActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_legal_home, container, false);
        // The ListView has to be found before setUpListView runs, because that method sets its
        // adapter and listener.
        listView = (ListView) view.findViewById(R.id.list);
        setUpListView();
        return view;
    }
}
