/*
 * Two-button confirmation dialog: the caller supplies the title, the message and both button
 * labels. Each click is forwarded to the listener together with this dialog, so the listener
 * decides whether to dismiss. Title and message pass through Methods.removeHtmlTags, while button
 * labels are shown as given. With no listener set, clicks do nothing and the dialog stays open.
 */
package com.selnenia.jamhour.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.utilities.Methods;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title, message, positive, negative;
    private CommonDialogListener mListener;

    public CommonDialog(Context context, String title,
                        String message, String positive,
                        String negative) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);

        // Must run after setContentView, since every view is looked up in the inflated
        // dialog_common layout.
        initDialog();
    }

    public void initDialog() {
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        Button positive = findViewById(R.id.positive);
        Button negative = findViewById(R.id.negative);

        negative.setOnClickListener(this);
        positive.setOnClickListener(this);

        // The local views shadow the string fields, so this.title and this.message refer to the
        // constructor values.
        title.setText(Methods.removeHtmlTags(this.title));
        message.setText(Methods.removeHtmlTags(this.message));
        positive.setText(this.positive);
        negative.setText(this.negative);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative:
                if (mListener != null)
                    mListener.onNegativeButtonClick(this, view);
                break;
            case R.id.positive:
                if (mListener != null)
                    mListener.onPositiveButtonClick(this, view);
                break;
        }
    }

    public void setListener(CommonDialogListener listener) {
        mListener = listener;
    }

    /**
     * Neither callback closes the dialog; implementations receive the dialog instance so they can
     * dismiss it.
     */
    public interface CommonDialogListener {
        void onPositiveButtonClick(CommonDialog dialog, View v);

        void onNegativeButtonClick(CommonDialog dialog, View v);
    }
}
