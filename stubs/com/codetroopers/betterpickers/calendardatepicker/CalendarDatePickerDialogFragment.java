/*
 * A dialog fragment whose fields hold the listener, the first weekday and the date the platform
 * DatePicker opens on. OK copies the picker's date back into those fields before calling the
 * listener, so reopening the same fragment shows the last pick.
 */
package com.codetroopers.betterpickers.calendardatepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Stand-in for BetterPickers' CalendarDatePickerDialogFragment
 * (com.code-troopers.betterpickers), which is served only for the old support library. A dialog
 * holding the platform DatePicker: "OK" hands the picked date to the OnDateSetListener (month
 * zero-based) and leaves closing to the caller; "Annuler" closes it. Only the members the app
 * calls.
 */
public class CalendarDatePickerDialogFragment extends DialogFragment {

    private OnDateSetListener mListener;
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    private int mYear, mMonth, mDay;
    private DatePicker mPicker;

    public CalendarDatePickerDialogFragment() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDatePickerDialogFragment setOnDateSetListener(OnDateSetListener listener) {
        mListener = listener;
        return this;
    }

    public CalendarDatePickerDialogFragment setFirstDayOfWeek(int firstDayOfWeek) {
        mFirstDayOfWeek = firstDayOfWeek;
        return this;
    }

    public CalendarDatePickerDialogFragment setPreselectedDate(int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        mPicker = new DatePicker(getContext());
        mPicker.setFirstDayOfWeek(mFirstDayOfWeek);
        // The picker opens on the last date picked, or on the preselected one the first time.
        mPicker.init(mYear, mMonth, mDay, null);
        root.addView(mPicker);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(getContext());
        cancel.setText("Annuler");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(getContext());
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYear = mPicker.getYear();
                mMonth = mPicker.getMonth();
                mDay = mPicker.getDayOfMonth();
                if (mListener != null) {
                    mListener.onDateSet(CalendarDatePickerDialogFragment.this, mYear, mMonth, mDay);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        return root;
    }

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
