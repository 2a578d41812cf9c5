/*
 * Shows a status page whose address comes from a background request, inside an embedded WebView
 * with a progress bar and a retry snackbar. The fragment keeps the status type it was created
 * with, and builds the WebView and its client in onCreateView before it calls getStatus. The
 * Status task's callback parses the JSON reply and passes its "file" value to setup, which loads
 * it into the WebView. Replies with no usable file lead to setError, whose retry action calls
 * getStatus again. The progress bar is hidden by a delayed runnable once a page finishes loading.
 */
package com.selnenia.jamhour.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.Status;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusTypeFragment extends Fragment {
    /**
     * Bundle key under which newIntance stores the status type and onCreate reads it back.
     */
    public static final String ARG_STAUTS = "argStatus";
    /**
     * Stays 0 when the fragment is created without arguments; it is sent with every status
     * request.
     */
    private int mStatus = 0;
    private FrameLayout root;
    private ProgressBar progressBar;
    private WebView webView;
    private Status status;
    private Handler mHandler;
    private Runnable mRunnable;

    public StatusTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the type into the arguments Bundle rather than a field, so onCreate can read it again
     * when the fragment is recreated.
     */
    public static StatusTypeFragment newIntance(int statusType) {
        StatusTypeFragment fragment = new StatusTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STAUTS, statusType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatus = getArguments().getInt(ARG_STAUTS);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain a FrameLayout "root", which setError uses as the snackbar
        // anchor.
        View rootView = inflater.inflate(R.layout.fragment_status_type, container, false);
        root = (FrameLayout) rootView.findViewById(R.id.root);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // Shown at once so the bar covers both the request and the page load; only the runnable in
        // onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                // Each finished page, redirects included, builds a new Handler and runnable and
                // overwrites the fields, so only the last pair is held here.
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                };

                // keep the progress bar visible a little after the page finishes
                mHandler = new Handler();
                // 3000 ms after the finish, the bar is set to GONE.
                mHandler.postDelayed(mRunnable, 3000);
            }
        });


        // The request starts during view creation, because setup and setError both need the views
        // found above.
        getStatus();

        return rootView;
    }

    private void getStatus() {
        progressBar.setVisibility(View.VISIBLE);
        // Only one request runs at a time; a retry tap during a running request just shows the bar
        // again.
        if (status != null && status.isRunning())
            return;
        status = new Status(getActivity());
        status.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {


            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onPostExecute(Response<String> response) {
                // Only status 1 with non-null data can reach setup. A null response, status 4, any
                // other status or null data all go to setError.
                if (response != null && response.getStatus() != 4) {
                    if (response.getStatus() == 1) {
                        if (response.getData() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getData());

                                // "old" and "new" are read only so that both keys must be present.
                                // getString throws JSONException if either is missing; the
                                // exception is printed and the retry snackbar is shown.
                                jsonObject.getString("old");
                                jsonObject.getString("new");
                                // The "file" value is used directly as the URL to load.
                                String file = jsonObject.getString("file");


                                setup(file);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                setError();
                            }


                        } else {
                            setError();
                        }
                    } else {
                        setError();
                    }
                } else {
                    setError();
                }
            }

        });

        // Sends the member id stored under "MEMBER_ID" in preferences, together with the
        // fragment's status type.
        status.executeAsync(Config.getPref(getActivity(), "MEMBER_ID"), mStatus);


    }

    private void setup(String data) {

        // The progress bar stays visible until onPageFinished for this load schedules it to hide.
        webView.loadUrl(data);
    }

    private void setError() {

        // LENGTH_INDEFINITE keeps the message up until the user acts, and the retry action runs
        // the whole request again.
        Snackbar snackbar = Snackbar
                .make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getStatus();
                    }
                });
        snackbar.setActionTextColor(Color.RED);


        snackbar.show();

    }
}
