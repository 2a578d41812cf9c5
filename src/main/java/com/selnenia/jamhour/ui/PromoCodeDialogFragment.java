/*
 * Dialog that reads a promo code and submits it through SubmitPromoCodeTask, closing itself when
 * the server accepts it. setupView wires the cancel and confirm buttons to onClick. Confirm stores
 * the input in promoCodeStr and calls makeHit only when it is non-empty; makeHit skips while a
 * previous task runs. The callback retries on a null result or status 4, dismisses on status 1
 * with true, shows promo_code_wrong on status 1 with false, and shows the extra's message for any
 * other status.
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
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.SubmitPromoCodeTask;
import com.selnenia.jamhour.utilities.Methods;
import com.google.android.material.snackbar.Snackbar;

public class PromoCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    private AppCompatTextView cancelBtn, confirmBtn;
    private ProgressBar progressBar;
    private AppCompatEditText promocode_input;
    /**
     * Last submitted code; the retry action resends this value, not the current input text.
     */
    private String promoCodeStr = "";
    private SubmitPromoCodeTask submitPromoCodeTask;

    public PromoCodeDialogFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        // Sizes the window to width/1.1 by height/2.2, so a 1080x1920 screen gives 981x872. This
        // runs after onViewCreated and overrides its MATCH_PARENT layout.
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

        View view = inflater.inflate(R.layout.promocode_fragment_dialog, container, false);
        setupView(view);
        return view;
    }

    private void setupView(View view) {
        cancelBtn = view.findViewById(R.id.cancelBtn);
        progressBar = view.findViewById(R.id.progressBar);
        promocode_input = view.findViewById(R.id.promocode_input);
        // Tints the indeterminate spinner by multiplying it with a fixed red.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#b5201c"), PorterDuff.Mode.MULTIPLY);
        cancelBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                promoCodeStr = promocode_input.getText().toString();
                // Only an exactly empty input is rejected; whitespace such as " " is sent as is.
                if (!promoCodeStr.equals("")) {
                    makeHit();
                } else
                    Snackbar.make(cancelBtn, getResources().getString(R.string.enter_promo), Snackbar.LENGTH_INDEFINITE).show();
                break;
            case R.id.cancelBtn:
                dismiss();
                break;

            default:
                break;
        }
    }

    private void setError() {
        Snackbar snackbar =
                Snackbar.make(cancelBtn, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        makeHit();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    private void makeHit() {
        // Returns early while a submission is running, so repeated taps or retries cannot overlap.
        if (submitPromoCodeTask != null && submitPromoCodeTask.isRunning())
            return;
        submitPromoCodeTask = new SubmitPromoCodeTask(BaseApplication.getInstance());
        BaseTask.BaseTaskCallback<Response<Boolean>> taskCallback = new BaseTask.BaseTaskCallback<Response<Boolean>>() {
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
                    if (result.getStatus() == 1) {
                        // Status 1 with null data only hides the progress bar: no message is shown
                        // and the dialog stays open.
                        if (result.getData() != null) {
                            // The keyboard is hidden for both accepted and rejected codes before
                            // the outcome is shown.
                            Methods.hideKeyboard(getActivity(), promocode_input);
                            if (result.getData()) {
                                dismiss();
                            } else {
                                Snackbar.make(cancelBtn, getResources().getString(R.string.promo_code_wrong), Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } else
                        Snackbar.make(cancelBtn, result.getExtra().getMessage(), Snackbar.LENGTH_SHORT).show();

                }
            }
        };
        submitPromoCodeTask.setTaskCallback(taskCallback);
        // The code string is the task's only argument.
        submitPromoCodeTask.executeAsync(promoCodeStr);
    }

}
