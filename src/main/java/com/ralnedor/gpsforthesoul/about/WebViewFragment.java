/*
 * Shows HTML from raw resources in a single WebView that forms the fragment's whole view. loadHtml
 * reads a resource into a string and displays it, and clearHtml replaces it with an empty page.
 */
package com.ralnedor.gpsforthesoul.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralnedor.gpsforthesoul.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import roboguice.fragment.RoboFragment;

public class WebViewFragment extends RoboFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.fragment_webview, null);
        return webView;
    }

    public void loadHtml(int resourceId) throws IOException {
        // Needs the fragment to be attached and its view created, because it uses getActivity()
        // and the WebView made in onCreateView.
        InputStream in = getActivity().getResources().openRawResource(resourceId);
        String html = IOUtils.toString(in);
        in.close();
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void clearHtml() {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }
}
