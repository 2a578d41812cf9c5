/*
 * Builds a plain AlertDialog with NumberPicker wheels instead of the library's own month grid and
 * year list. Out-of-range starting values are clamped into the wheels' ranges before they are
 * shown.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Stand-in for MonthPickerDialog (com.whiteelephant:monthpicker), which is served only for the old
 * support library. A dialog with a month wheel and a year wheel (the year alone after
 * showYearOnly) that hands the choice to its OnDateSetListener on OK. Only the members the app
 * calls.
 */
public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog mDialog;

    private MonthPickerDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder {

        private final Context mContext;
        private final OnDateSetListener mListener;
        private final int mYear;
        private final int mMonth;
        private boolean mYearOnly;
        private int mMinYear = 1900;
        private int mMaxYear = 2100;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            mContext = context;
            mListener = listener;
            mYear = year;
            mMonth = month;
        }

        public Builder showYearOnly() {
            mYearOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            mMinYear = minYear;
            mMaxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            LinearLayout wheels = new LinearLayout(mContext);
            wheels.setOrientation(LinearLayout.HORIZONTAL);

            final NumberPicker month = new NumberPicker(mContext);
            month.setMinValue(0);
            month.setMaxValue(11);
            month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
            month.setValue(Math.max(0, Math.min(11, mMonth)));
            if (!mYearOnly) {
                wheels.addView(month);
            }

            final NumberPicker year = new NumberPicker(mContext);
            year.setMinValue(mMinYear);
            year.setMaxValue(mMaxYear);
            year.setValue(Math.max(mMinYear, Math.min(mMaxYear, mYear)));
            wheels.addView(year);

            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setView(wheels)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (mListener != null) {
                                mListener.onDateSet(month.getValue(), year.getValue());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
