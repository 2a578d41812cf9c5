/*
 * Single-button message dialog showing a caller-supplied title, message and button label, with the
 * button click forwarded to the listener together with this dialog. Title and message pass through
 * Methods.removeHtmlTags. Link spans in the message respond to taps and use the app's primary
 * color.
 */
package com.selnenia.jamhour.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.utilities.Methods;

public class InformDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String title, message, button;
    private InformDialogListener mListener;

    public InformDialog(Context context, String title, String message, String button) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.button = button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_inform);

        initDialog();
    }

    public void initDialog() {
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);

        Button ok = findViewById(R.id.ok);

        title.setText(this.title);
        // Replaces the raw title set on the line above, so the displayed title is always the
        // tag-stripped text.
        title.setText(Methods.removeHtmlTags(this.title));
        message.setText(Methods.removeHtmlTags(this.message));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The link color is resolved through the constructor's context, not the dialog's own.
        message.setLinkTextColor(ContextCompat.getColor(context, R.color.primaryColor));
        ok.setText(this.button);
        ok.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // With no listener, the click is ignored and the dialog stays open.
                if (mListener != null)
                    mListener.onButtonClick(this, view);
                break;
        }
    }

    public void setListener(InformDialogListener listener) {
        mListener = listener;
    }

    public interface InformDialogListener {
        void onButtonClick(InformDialog dialog, View v);
    }
}
