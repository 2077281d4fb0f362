/*
 * Displays the privacy policy, loaded from a bundled HTML asset into a WebView with JavaScript off
 * and zoom controls on. The host's header reads the privacy policy title while the view is alive
 * and goes back to the legal title in onDestroyView, which relies on the host being a
 * LegalActivity.
 */
package com.britedor.fragments.legal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.britedor.R;
import com.britedor.activities.LegalActivity;

public class PrivacyPolicyFragment extends Fragment {
    /**
     * Header owner, captured in onAttach only when the attached context is a LegalActivity.
     */
    private LegalActivity mActivity;

    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof  LegalActivity){
            mActivity = (LegalActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        mActivity.getHeaderTextView().setText(R.string.privacy_policy);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDisplayZoomControls(true);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.getHeaderTextView().setText(R.string.legal);
    }
}
