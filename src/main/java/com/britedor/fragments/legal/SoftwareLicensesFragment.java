/*
 * Builds the software licenses page by stacking one inflated title-and-text row per license name
 * into a LinearLayout. Each row's text is looked up by name in an application-wide license
 * mapping. The host header shows the software license title while the view exists and returns to
 * the legal title in onDestroyView.
 */
package com.britedor.fragments.legal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.LegalActivity;
import com.britedor.application.MyApplication;

public class SoftwareLicensesFragment extends Fragment {

    private LegalActivity mActivity;
    private LinearLayout topLayout;

    public static SoftwareLicensesFragment newInstance() {
        return new SoftwareLicensesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof  LegalActivity){
            mActivity = (LegalActivity) context;
        }
    }

    /**
     * Rows follow the order of the software_licenses array. Each name is also the key passed to
     * getLicenseMapping().get, so it has to match that key exactly for its text to be found.
     */
    private void setupData(){
        String [] licensesName = getResources().getStringArray(R.array.software_licenses);
        for(String name : licensesName){
            // Inflated with no parent, so layout attributes on the row's root element are dropped
            // when the row is added to topLayout.
            View v = mActivity.getLayoutInflater().inflate(R.layout.software_license_text_layout, null);
            TextView titleTextView = (TextView) v.findViewById(R.id.title);
            TextView licenseContent = (TextView) v.findViewById(R.id.license_content);
            titleTextView.setText(name);
            licenseContent.setText(MyApplication.getInstance().getLicenseMapping().get(name));
            topLayout.addView(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_software_licenses, container, false);
        mActivity.getHeaderTextView().setText(R.string.software_license);
        // topLayout has to be assigned before setupData, which appends the rows to it.
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        setupData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.getHeaderTextView().setText(R.string.legal);
    }
}
