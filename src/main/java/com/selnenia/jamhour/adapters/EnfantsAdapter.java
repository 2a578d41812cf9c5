/*
 * Shows an editable list of children, one enfant_lin_inf row per EnfantsObjectModel, and writes
 * edits straight back into mDataSet. Each row binds a first name field, a gender spinner and a
 * birth date picker. Typed names, gender choices and picked dates are stored on the model at the
 * row's current adapter position. Each bind takes its edit mode from isNewEdit, so setNewEdit must
 * be called before the rows are bound. setIsMember hides the gender and date views in locked mode,
 * and every row except the first has a delete button.
 */
package com.selnenia.jamhour.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.EnfantsObjectModel;
import com.selnenia.jamhour.utilities.Methods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EnfantsAdapter extends RecyclerView.Adapter<EnfantsAdapter.ViewHolder> {
    /**
     * Public so callers can read the edited children back; the adapter changes these model objects
     * in place.
     */
    public ArrayList<EnfantsObjectModel> mDataSet;
    private boolean isFromDate;
    private Context mContext;
    /**
     * A single Calendar shared by all rows. It starts at the current time, and each date picker
     * opens on the last date picked in any row.
     */
    private Calendar myCalendar;
    private ArrayList<String> genderArray;
    /**
     * Overwritten from isNewEdit at the start of every bind, so the constructor argument holds
     * only until the first row is bound. A value of true locks the row fields.
     */
    boolean isEdit;
    boolean isNewEdit;
    boolean isMember = false;

    public EnfantsAdapter(Context context, ArrayList<EnfantsObjectModel> dataSet,boolean isEdit) {
        mDataSet = dataSet;
        mContext = context;
        this.isEdit = isEdit;
        myCalendar = Calendar.getInstance();
    }

    public boolean isNewEdit() { return isNewEdit; }

    public void setNewEdit(boolean newEdit) { isNewEdit = newEdit; }

    public boolean getIsMember() {return isMember;}

    public void setIsMember(boolean isMember) {this.isMember = isMember;}

    public static class ViewHolder extends RecyclerView.ViewHolder {
        EditText firstnameTxt;
        TextWatcher nameWatcher;
        AppCompatSpinner sexSpinner;
        TextView sexTxt;
        TextView bdTxt;
        TextView birthdateTxt;
        ImageView deleteBtn;

        public ViewHolder(View v) {
            super(v);
            firstnameTxt = (EditText) v.findViewById(R.id.firstnameTxt);
            sexSpinner = (AppCompatSpinner) v.findViewById(R.id.sexSpinner);
            sexTxt = (TextView) v.findViewById(R.id.sexTxt);
            bdTxt = (TextView) v.findViewById(R.id.bdTxt);
            birthdateTxt = (TextView) v.findViewById(R.id.birthdateTxt);
            deleteBtn = (ImageView) v.findViewById(R.id.deleteBtn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ApplicationContext.getContext()).inflate(R.layout.enfant_lin_inf, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // The first row has no delete button, so the list keeps at least one entry through this
        // button.
        if (position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }

        isEdit = isNewEdit();

        // A picked date is written into the shared calendar first. A date later than now shows a
        // toast and leaves the model unchanged. An accepted date is stored as yyyy-MM-dd, for
        // example 2015-03-09, and the row is rebound to show it.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (myCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    Toast.makeText(mContext, mContext.getString(R.string.future_date), Toast.LENGTH_SHORT).show();

                } else {

                    // Locale.US keeps the formatted digits ASCII whatever the device locale is.
                    String ms = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime());
                    // getAdapterPosition gives the row's current index, which stays correct after
                    // earlier rows have been removed.
                    mDataSet.get(holder.getAdapterPosition()).setDob(ms);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }

        };

        holder.birthdateTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(mContext, R.style.DatePickerTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // An empty stored date hides the date view; getDob must not be null. A stored yyyy-MM-dd
        // date is shown as dd/MM/yyyy, so 2015-03-09 appears as 09/03/2015.
        if (!(mDataSet.get(holder.getAdapterPosition()).getDob()).equals("")) {
            holder.birthdateTxt.setVisibility(View.VISIBLE);
            holder.birthdateTxt.setText(Methods.formatDateInOut(mDataSet.get(holder.getAdapterPosition()).getDob(), "yyyy-MM-dd", "dd/MM/yyyy"));
        }else {
            holder.birthdateTxt.setVisibility(View.GONE);

        }

        // A null or empty name clears and hides the field; editable mode below makes it visible
        // again.
        if (!(mDataSet.get(holder.getAdapterPosition()).getName()==null || mDataSet.get(holder.getAdapterPosition()).getName().equals(""))){
            holder.firstnameTxt.setText(mDataSet.get(holder.getAdapterPosition()).getName());
            holder.firstnameTxt.setVisibility(View.VISIBLE);

        }else {
            holder.firstnameTxt.setText("");
            holder.firstnameTxt.setVisibility(View.GONE);

        }






        // Editable mode: every field is enabled and shown, and any change is written back to the
        // model.
        if (!isEdit) {
            holder.firstnameTxt.setEnabled(true);
            holder.sexSpinner.setEnabled(true);
            holder.birthdateTxt.setEnabled(true);
            holder.birthdateTxt.setVisibility(View.VISIBLE);
            holder.firstnameTxt.setVisibility(View.VISIBLE);

            // The watcher from an earlier bind of this recycled holder is removed first, so a
            // holder never carries two watchers writing to the model.
            holder.firstnameTxt.removeTextChangedListener(holder.nameWatcher);

            holder.firstnameTxt.addTextChangedListener(holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDataSet.get(holder.getAdapterPosition()).setName(editable.toString());
                }
            });
            // Index 0 is the no-choice prompt. Indices 1 and 2 are the two gender labels, which
            // onItemSelected maps to "M" and "F".
            genderArray = new ArrayList<>();
            genderArray.add(mContext.getString(R.string.choisir_option)); //pas de selection
            genderArray.add("Garçon");
            genderArray.add("Fille");

            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_dropdown_item,
                    genderArray);
            holder.sexSpinner.setAdapter(genderAdapter);//add the Gender Item to Spinner
            // An empty gender preselects the no-choice prompt, and any other gender than "M" the
            // second option. getGender must not be null.
            if (mDataSet.get(position).getGender().equals("M")) {
                holder.sexSpinner.setSelection(1);
            } else if (mDataSet.get(position).getGender().equals("")) {
                holder.sexSpinner.setSelection(0);
            } else {
                holder.sexSpinner.setSelection(2);
            }

            // Position 0 stores an empty gender; any other position maps its label, so "Fille" at
            // position 2 stores "F". A model gender such as "X" preselects position 2, so it is
            // stored as "F" once a selection is reported.
            holder.sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    String select = "";
                    switch (position) {
                        case 0:
                            select = "";
                            break;
                        default:
                            switch (genderArray.get(position)){
                                case "Garçon":
                                    select = "M";
                                    break;
                                case "Fille":
                                    select = "F";
                                    break;
                            }
                            break;
                    }
                    mDataSet.get(holder.getAdapterPosition()).setGender(select);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } else {
            // Locked mode: every field is disabled. For members the gender and birth date views
            // and their labels are hidden; for everyone else they are shown.
            holder.firstnameTxt.setEnabled(false);
            holder.sexSpinner.setEnabled(false);
            holder.birthdateTxt.setEnabled(false);

            if(getIsMember()){
                holder.sexSpinner.setVisibility(View.GONE);
                holder.birthdateTxt.setVisibility(View.GONE);
                holder.bdTxt.setVisibility(View.GONE);
                holder.sexTxt.setVisibility(View.GONE);
            }else{
                holder.bdTxt.setVisibility(View.VISIBLE);
                holder.sexTxt.setVisibility(View.VISIBLE);
                holder.sexSpinner.setVisibility(View.VISIBLE);
                holder.birthdateTxt.setVisibility(View.VISIBLE);
            }

            // The spinner is filled and preselected the same way as in editable mode, so locked
            // rows still show the stored gender.
            genderArray = new ArrayList<>();
            genderArray.add(mContext.getString(R.string.choisir_option)); //pas de selection
            genderArray.add("Garçon");
            genderArray.add("Fille");

            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_dropdown_item,
                    genderArray);
            holder.sexSpinner.setAdapter(genderAdapter);//add the Gender Item to Spinner
            if (mDataSet.get(position).getGender().equals("M")) {
                holder.sexSpinner.setSelection(1);
            } else if (mDataSet.get(position).getGender().equals("")) {
                holder.sexSpinner.setSelection(0);
            } else {
                holder.sexSpinner.setSelection(2);
            }

            // Same label-to-gender mapping as in editable mode.
            holder.sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    String select = "";
                    switch (position) {
                        case 0:
                            select = "";
                            break;
                        default:
                            switch (genderArray.get(position)){
                                case "Garçon":
                                    select = "M";
                                    break;
                                case "Fille":
                                    select = "F";
                                    break;
                            }
                            break;
                    }
                    mDataSet.get(holder.getAdapterPosition()).setGender(select);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }


        // Sets the date text again after the mode branch, with the same formatting as earlier.
        if (!(mDataSet.get(holder.getAdapterPosition()).getDob()).equals("")){
            holder.birthdateTxt.setText(Methods.formatDateInOut(mDataSet.get(holder.getAdapterPosition()).getDob(), "yyyy-MM-dd", "dd/MM/yyyy"));
        }



        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current index is removed. Rebinding the rows after it refreshes the
                // indices their handlers hold.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a list index, so the tap does
                // nothing.
                if (pos == RecyclerView.NO_POSITION) return;
                mDataSet.remove(pos);
                notifyItemRemoved(pos);
                // The count passed is the size after removal, which covers every row from pos to
                // the end.
                notifyItemRangeChanged(pos, mDataSet.size());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
