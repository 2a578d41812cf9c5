package com.selnenia.jamhour.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selnenia.jamhour.R;
import com.selnenia.jamhour.utilities.Methods;

/**
 * Shows a text given under the "associationTerms" argument: the opening remarks of the register
 * form, or the terms of the association chosen there. The button closes it.
 */
public class TermsConditionsFragment extends DialogFragment implements View.OnClickListener {

    private String associationTerms;

    public TermsConditionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            associationTerms = getArguments().getString("associationTerms");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        // The terms are unset until an association with terms has been chosen; then nothing shows.
        ((TextView) view.findViewById(R.id.termsTxt)).setText(associationTerms == null ? "" : Methods.removeHtmlTags(associationTerms));
        ((Button) view.findViewById(R.id.okBtn)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
