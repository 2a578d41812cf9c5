/*
 * Shows one of two static instruction layouts, chosen from the donation label passed in, with a
 * single OK button. Clicking OK forwards the click to the listener together with this dialog.
 */
package com.selnenia.jamhour.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selnenia.jamhour.R;

public class DonateTransferDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String donation;
    private InformDialogListener mListener;

    public DonateTransferDialog(Context context, String donation) {
        super(context);
        this.context = context;
        this.donation = donation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the exact label "Caisse Mutuelle" gets the mutuelle layout. Every other value,
        // including the two labels named here, gets the operation layout. donation must not be
        // null, since equals is called on it.
        if (donation.equals("Donations") ||
                donation.equals("Opérations Ponctuelles"))
            setContentView(R.layout.dialog_donate_with_transfer_operation1217_2);
        else
            if (donation.equals("Caisse Mutuelle"))
                setContentView(R.layout.dialog_donate_with_transfer_mutuelle);
            else
                setContentView(R.layout.dialog_donate_with_transfer_operation1217_2);

        initDialog();
    }

    public void initDialog() {
        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // The dialog stays open unless the listener dismisses it.
                if (mListener != null)
                    mListener.onButtonClick(this, view);
                break;
        }
    }

    public void setListener(InformDialogListener listener) {
        mListener = listener;
    }

    public interface InformDialogListener {
        void onButtonClick(DonateTransferDialog dialog, View v);
    }
}
