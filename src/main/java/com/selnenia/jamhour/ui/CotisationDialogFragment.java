/*
 * Dialog that lets the user mark each of three year checkboxes as paid or unpaid, or tick a "none"
 * box, and sends the result as JSON through SettleCotisationTask. onCheckedChanged keeps
 * cotisationModels in step with the boxes and keeps "none" exclusive of the years. Confirm
 * requires the confirmTxt box, then buildJSON serialises the list and makeHit runs the task. The
 * task callback hides the progress bar, offers a retry on a null result or status 4, shows the
 * extra's message on other non-1 statuses, and dismisses only when status 1 carries true.
 */
package com.selnenia.jamhour.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.CotisationModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.SettleCotisationTask;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CotisationDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The three year boxes and the "none" box all report to this fragment's onCheckedChanged.
     */
    private AppCompatCheckBox elevenCB, twelveCB, thirteenCB, noneCB;
    /**
     * Acknowledgement box; confirm does nothing but show confirm_txt until it is checked.
     */
    AppCompatCheckBox confirmTxt;
    /**
     * Payload list, empty after setupView; it gains entries only for boxes whose state has
     * changed, so a year box the user never touched is absent from the JSON.
     */
    private ArrayList<CotisationModel> cotisationModels;
    /**
     * The current model for each year box, kept so the listener can remove the previous entry
     * before adding its replacement.
     */
    private CotisationModel cotisationModelEleven;
    private CotisationModel cotisationModelTwelve;
    private CotisationModel cotisationModelThirteen;
    private SettleCotisationTask settleCotisationTask;
    private ProgressBar progressBar;
    /**
     * Last serialised payload; both makeHit and the retry action send whatever is stored here.
     */
    String json = "";

    public CotisationDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        // Sizes the window to width/1.1 by height/2.2, so a 1080x1920 screen gives 981x872.
        // onStart runs after onViewCreated, so this overrides the MATCH_PARENT layout set there.
        getDialog().getWindow().setLayout((int) ((double) Methods.getScreenWidth(getActivity()) / 1.1), (int) ((double) Methods.getScreenHeight(getActivity()) / 2.2));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the title bar, sets a white background and applies the share_dialog_anim window
        // animation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.share_dialog_anim;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cotisation_fragment_dialog, container, false);
        setupView(view);
        return view;
    }

    /**
     * Called from onCreateView, so every view reference and the empty list exist before any click
     * or check listener can fire.
     */
    private void setupView(View view) {
        ((AppCompatTextView) view.findViewById(R.id.cancelBtn)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.confirmBtn)).setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        confirmTxt = view.findViewById(R.id.confirmTxt);
        // Tints the indeterminate spinner by multiplying it with a fixed red.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c"), PorterDuff.Mode.MULTIPLY);
        elevenCB = view.findViewById(R.id.elevenCB);
        elevenCB.setOnCheckedChangeListener(this);
        twelveCB = view.findViewById(R.id.twelveCB);
        twelveCB.setOnCheckedChangeListener(this);
        thirteenCB = view.findViewById(R.id.thirteenCB);
        thirteenCB.setOnCheckedChangeListener(this);
        noneCB = view.findViewById(R.id.noneCB);
        noneCB.setOnCheckedChangeListener(this);
        cotisationModels = new ArrayList<>();
    }

    /**
     * Serialises the list before checking the boxes, then sends only if at least one box, "none"
     * included, is checked; otherwise it shows one_selection and nothing is sent.
     */
    private void buildJSON() {
        Gson gson = new Gson();
        json = gson.toJson(cotisationModels);
        if (elevenCB.isChecked() || twelveCB.isChecked() || thirteenCB.isChecked() || noneCB.isChecked()) {
            makeHit();
        } else {
            Snackbar.make(noneCB, getString(R.string.one_selection), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                if (confirmTxt.isChecked()) {
                    buildJSON();
                } else
                    Snackbar.make(noneCB, getResources().getString(R.string.confirm_txt), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;

            default:
                break;
        }
    }


    private void makeHit() {

        // Returns early while a previous task is still running, so repeated confirms or retries
        // cannot send twice at once.
        if (settleCotisationTask != null && settleCotisationTask.isRunning())
            return;
        // Built on the application context, so the task does not hold onto this fragment's
        // activity.
        settleCotisationTask = new SettleCotisationTask(BaseApplication.getInstance());
        settleCotisationTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Boolean>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<Boolean> result) {
                // The task can finish after the dialog is gone; touching views or resources then
                // would fail, so the result is dropped.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                // Status 4 is a connectivity error, 1 is success
                if (result == null || result.getStatus() == 4)
                    setError();
                else {
                    // Any status other than 1 and 4 shows the extra's message. Status 1 closes the
                    // dialog only when the data is true; false or null leaves it open with no
                    // message.
                    if (result.getStatus() != 1)
                        Snackbar.make(noneCB, result.getExtra().getMessage(), Snackbar.LENGTH_SHORT).show();
                    else if (result.getData() != null && result.getData()) {
                        dismiss();
                    }
                }

            }
        });

        // The JSON string is the task's only argument.
        settleCotisationTask.executeAsync(json);
    }

    /**
     * The retry action calls makeHit again with the stored json, not a rebuilt one.
     */
    private void setError() {
        Snackbar snackbar =
                Snackbar.make(noneCB, getResources().getString(R.string.Error), Snackbar.LENGTH_SHORT).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        makeHit();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.elevenCB:
                // "none" is checked exactly when all three years are unchecked; each setChecked
                // that changes "none" re-enters this method for noneCB before the year's model is
                // updated.
                if (!elevenCB.isChecked() && !twelveCB.isChecked() && !thirteenCB.isChecked()) {
                    noneCB.setChecked(true);
                } else {
                    noneCB.setChecked(false);
                }
                // Replaces this year's entry instead of appending, so the list keeps one model per
                // box: paid 1 when checked, 0 when unchecked, with the year parsed from the box
                // label, which must be an integer string.
                cotisationModels.remove(cotisationModelEleven);
                cotisationModelEleven = new CotisationModel();
                if (elevenCB.isChecked()) {
                    cotisationModelEleven.setYear(Integer.valueOf(compoundButton.getText().toString()));
                    cotisationModelEleven.setPaid(1);
                    cotisationModels.add(cotisationModelEleven);
                } else {
                    cotisationModelEleven.setYear(Integer.valueOf(compoundButton.getText().toString()));
                    cotisationModelEleven.setPaid(0);
                    cotisationModels.add(cotisationModelEleven);
                }
                break;
            case R.id.twelveCB:
                if (!elevenCB.isChecked() && !twelveCB.isChecked() && !thirteenCB.isChecked()) {
                    noneCB.setChecked(true);
                } else {
                    noneCB.setChecked(false);
                }
                cotisationModels.remove(cotisationModelTwelve);
                cotisationModelTwelve = new CotisationModel();
                cotisationModelTwelve.setYear(Integer.valueOf(compoundButton.getText().toString()));
                if (twelveCB.isChecked()) {
                    cotisationModelTwelve.setPaid(1);
                    cotisationModels.add(cotisationModelTwelve);
                } else {
                    cotisationModelTwelve.setPaid(0);
                    cotisationModels.add(cotisationModelTwelve);
                }
                break;
            case R.id.thirteenCB:
                if (!elevenCB.isChecked() && !twelveCB.isChecked() && !thirteenCB.isChecked()) {
                    noneCB.setChecked(true);
                } else {
                    noneCB.setChecked(false);
                }
                cotisationModels.remove(cotisationModelThirteen);
                cotisationModelThirteen = new CotisationModel();
                cotisationModelThirteen.setYear(Integer.valueOf(compoundButton.getText().toString()));
                if (thirteenCB.isChecked()) {
                    cotisationModelThirteen.setPaid(1);
                    cotisationModels.add(cotisationModelThirteen);
                } else {
                    cotisationModelThirteen.setPaid(0);
                    cotisationModels.add(cotisationModelThirteen);
                }
                break;

            case R.id.noneCB:
                // Unchecking "none" (e.g. because a year was picked) must not clear the years
                if (!noneCB.isChecked()) {
                    break;
                }
                // Each year box that was checked re-enters this method as it is unchecked, before
                // the list is rebuilt below.
                elevenCB.setChecked(false);
                twelveCB.setChecked(false);
                thirteenCB.setChecked(false);
                cotisationModels.remove(cotisationModelEleven);
                cotisationModels.remove(cotisationModelTwelve);
                cotisationModels.remove(cotisationModelThirteen);
                cotisationModelEleven = new CotisationModel();
                cotisationModelTwelve = new CotisationModel();
                cotisationModelThirteen = new CotisationModel();
                // Uses fixed year values instead of the box labels, and sends all three as unpaid.
                cotisationModelEleven.setYear(2011);
                cotisationModelEleven.setPaid(0);
                cotisationModels.add(cotisationModelEleven);
                cotisationModelTwelve.setYear(2012);
                cotisationModelTwelve.setPaid(0);
                cotisationModels.add(cotisationModelTwelve);
                cotisationModelThirteen.setYear(2013);
                cotisationModelThirteen.setPaid(0);
                cotisationModels.add(cotisationModelThirteen);

        }
    }
}
