/*
 * Binds a list of schooling entries to editable RecyclerView rows, each with an establishment, a
 * from year, a to year and an "other" text. getEstablishments loads establishments asynchronously
 * into a list whose index 0 is a placeholder, then calls back the caller; rows bound after that
 * show a spinner of those entries instead of a free text input. Every editor writes straight into
 * mDataSet, the list handed to the constructor, and the delete button removes entries from it. The
 * isNewEdit flag, read on every bind, decides whether a row is open for editing or disabled with
 * only its filled fields shown.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.EstablishmentsModel;
import com.selnenia.jamhour.data.ScolaireObjectModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetEstablishments;
import com.selnenia.jamhour.utilities.Methods;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ScolairesAdapter extends RecyclerView.Adapter<ScolairesAdapter.ViewHolder> {

    /**
     * The caller's own list; watchers, year pickers, the spinner and delete all change its entries
     * in place.
     */
    private ArrayList<ScolaireObjectModel> mDataSet;
    private Context mContext;
    private Calendar myCalendar;
    private boolean isFromDate; // check if date is from/to date field
    private LoadingView loadingView;
    /**
     * The last task started, kept so getEstablishments can tell whether a fetch is still running.
     */
    private GetEstablishments getEstablishments;
    /**
     * Null until getEstablishments first runs, then empty until a fetch succeeds; once filled,
     * index 0 is the placeholder with id "-1" and the loaded entries follow.
     */
    private ArrayList<EstablishmentsModel> establishmentsArraylist;
    /**
     * Shared by every row: holds the id last chosen in any row's spinner, -1 for the placeholder.
     */
    int establishmentID_int = -1;
    /**
     * True disables a row's inputs; it is overwritten from isNewEdit at the start of each bind, so
     * the constructor's value only stands until the first bind.
     */
    boolean isEdit;
    /**
     * Starting year of both year pickers in every row; begins at the current year and then follows
     * the last year picked in any row.
     */
    int choosenYear;
    boolean isNewEdit;

    public boolean isNewEdit() {
        return isNewEdit;
    }

    /**
     * Sets the flag that onBindViewHolder copies into isEdit.
     */
    public void setNewEdit(boolean isNewEdit) {
        this.isNewEdit = isNewEdit;
    }

    /**
     * Only the current year is taken from myCalendar here; the LoadingView is created once and
     * switched on and off by each fetch.
     */
    public ScolairesAdapter(Context pContext, ArrayList<ScolaireObjectModel> pDataSet, boolean pEdit) {
        mDataSet = pDataSet;
        mContext = pContext;
        isEdit = pEdit;
        loadingView = new LoadingView(mContext);

        myCalendar = Calendar.getInstance();
        choosenYear = myCalendar.get(Calendar.YEAR);

    }

    /**
     * Starts a new fetch unless one is already running, in which case the call is ignored and its
     * interface is never called back.
     */
    public void getEstablishments(EstablishmentsInterface establishmentsInterface) {
        if (getEstablishments != null && getEstablishments.isRunning()) {
            return;
        }

        // Emptying the list first means rows bound during the fetch fail the size check and keep
        // the text input.
        establishmentsArraylist = new ArrayList<>();

        getEstablishments = new GetEstablishments(mContext);
        getEstablishments.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<EstablishmentsModel>>>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<EstablishmentsModel>> result) {
                loadingView.setLoading(false);
                // With no data the list stays empty and the interface is not called, so rows keep
                // the text input.
                if (result.getData() != null) {
                    establishmentsArraylist = new ArrayList<>();
                    // The placeholder at index 0 gives the spinner a "choose" entry; its id "-1"
                    // parses to -1, the same id onItemSelected stores for index 0, so such an
                    // entry reselects the placeholder on its next bind.
                    EstablishmentsModel model = new EstablishmentsModel();
                    model.setEstablishmentId("-1");
                    model.setName(mContext.getString(R.string.choisir_option));

                    establishmentsArraylist.add(0, model);
                    establishmentsArraylist.addAll(result.getData());

                    // Rows are not refreshed here; they switch to the spinner only when next
                    // bound.
                    establishmentsInterface.setEstablishments();

                }
            }
        });
        getEstablishments.executeAsync();
    }

    /**
     * Inflates with the application context rather than the parent's; the holder looks up all row
     * views once.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(ApplicationContext.getContext()).inflate(R.layout.scolaire_lin_inf, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Sets up the row's year pickers, text watchers, spinner and delete button, then shows or
     * hides fields according to the model and the edit flag. Every listener looks up its entry
     * through getAdapterPosition when it fires, so it follows the row after deletions move it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // the first entry cannot be deleted
        if(position == 0){
            holder.deleteBtn.setVisibility(View.GONE);
        }else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }


        // A change made with setNewEdit reaches a row only when that row is bound again.
        isEdit = isNewEdit();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (myCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    Toast.makeText(mContext, mContext.getString(R.string.future_date), Toast.LENGTH_SHORT).show();
                    return;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String updatedValue = sdf.format(myCalendar.getTime());

                if (isFromDate) {
                    mDataSet.get(holder.getAdapterPosition()).setDateFrom(updatedValue);
                    holder.from_Txt.setText(Methods.formatDateInOut(updatedValue, "yyyy-MM-dd", "dd/MM/yyyy"));
                } else {
                    mDataSet.get(holder.getAdapterPosition()).setDateTo(updatedValue);
                    holder.to_Txt.setText(Methods.formatDateInOut(updatedValue, "yyyy-MM-dd", "dd/MM/yyyy"));
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        };

        holder.from_Txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFromDate = true;

                // Year-only picker limited to 1960 to 2050, opening at choosenYear; the pick is
                // stored as a bare year string, so 2015 becomes "2015" in dateFrom, not a full
                // date.
                new MonthPickerDialog.Builder(mContext, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        mDataSet.get(holder.getAdapterPosition()).setDateFrom(selectedYear + "");
                        holder.from_Txt.setText(selectedYear + "");
                        // Rebinding the row refreshes the visibility of the field and its label.
                        notifyItemChanged(holder.getAdapterPosition());

                        // The next picker opened in any row then starts at this year.
                        choosenYear = selectedYear;


                    }
                }, choosenYear, 0)
                        .showYearOnly().setYearRange(1960, 2050)
                        .build()
                        .show();

            }
        });

        holder.to_Txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFromDate = false;

                // Works as the from picker but writes dateTo.
                new MonthPickerDialog.Builder(mContext, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        mDataSet.get(holder.getAdapterPosition()).setDateTo(selectedYear + "");
                        holder.to_Txt.setText(selectedYear + "");
                        notifyItemChanged(holder.getAdapterPosition());
                        choosenYear = selectedYear;

                    }
                }, choosenYear, 0)
                        .showYearOnly().setYearRange(1960, 2050)
                        .build()
                        .show();

            }
        });

        // A null or empty dateFrom hides the field and its label; the editable branch below makes
        // both visible again, so this hiding only holds for disabled rows.
        if (mDataSet.get(holder.getAdapterPosition()).getDateFrom() != null && !mDataSet.get(holder.getAdapterPosition()).getDateFrom().equals("")) {
            holder.from_Txt.setVisibility(View.VISIBLE);
            holder.from_Txt.setText(mDataSet.get(holder.getAdapterPosition()).getDateFrom());
        } else {
            holder.from_Txt.setText("");
            holder.from_Txt.setVisibility(View.GONE);
        }
        // show or hide the matching label
        if(holder.from_Txt.getVisibility() == View.VISIBLE){
            holder.txt1.setVisibility(View.VISIBLE);
        }else{
            holder.txt1.setVisibility(View.GONE);
        }

        if (mDataSet.get(holder.getAdapterPosition()).getDateTo() != null && !mDataSet.get(holder.getAdapterPosition()).getDateTo().equals("")) {
            holder.to_Txt.setVisibility(View.VISIBLE);
            holder.to_Txt.setText(mDataSet.get(holder.getAdapterPosition()).getDateTo());
        } else {
            holder.to_Txt.setText("");
            holder.to_Txt.setVisibility(View.GONE);
        }
        // show or hide the matching label
        if(holder.to_Txt.getVisibility() == View.VISIBLE){
            holder.txt2.setVisibility(View.VISIBLE);
        }else{
            holder.txt2.setVisibility(View.GONE);
        }

        if (mDataSet.get(holder.getAdapterPosition()).getOther() != null && !mDataSet.get(holder.getAdapterPosition()).getOther().equals("")) {
            holder.othersTxt.setVisibility(View.VISIBLE);
            holder.othersTxt.setText(mDataSet.get(holder.getAdapterPosition()).getOther());
        } else {
            holder.othersTxt.setText("");
            holder.othersTxt.setVisibility(View.GONE);
        }
        // show or hide the matching label
        if(holder.othersTxt.getVisibility() == View.VISIBLE){
            holder.txt3.setVisibility(View.VISIBLE);
        }else{
            holder.txt3.setVisibility(View.GONE);
        }


        // Once establishments have loaded, the spinner replaces the text input and the entry whose
        // parsed id equals the model's id is selected; each id must be numeric or Integer.parseInt
        // throws, and if several match, the last one wins.
        if (establishmentsArraylist != null && establishmentsArraylist.size() > 0) {
            holder.establishmentInput.setVisibility(View.GONE);
            holder.etablissementSpinner.setVisibility(View.VISIBLE);
            for (int i = 0; i < establishmentsArraylist.size(); i++) {
                if (mDataSet.get(holder.getAdapterPosition()).getEstablishmentId() == Integer.parseInt(establishmentsArraylist.get(i).getEstablishmentId())) {
                    holder.etablissementSpinner.setSelection(i);
                }
            }
        } else {
            // Before loading, the saved establishment name is shown in the text input instead.
            holder.establishmentInput.setVisibility(View.VISIBLE);
            holder.etablissementSpinner.setVisibility(View.GONE);
            holder.establishmentInput.setText(mDataSet.get(position).getEstablishment());
        }


        //if profile obj not edit
        if (!isEdit) {

            // Editable rows show every field and label, empty or not, so blank values can be
            // filled in.
            holder.from_Txt.setEnabled(true);
            holder.to_Txt.setEnabled(true);
            holder.othersTxt.setEnabled(true);
            holder.etablissementSpinner.setEnabled(true);
            holder.deleteBtn.setEnabled(true);

            holder.othersTxt.setVisibility(View.VISIBLE);
            holder.to_Txt.setVisibility(View.VISIBLE);
            holder.from_Txt.setVisibility(View.VISIBLE);

            holder.txt1.setVisibility(View.VISIBLE);
            holder.txt2.setVisibility(View.VISIBLE);
            holder.txt3.setVisibility(View.VISIBLE);


            // Removing the watcher left from the holder's previous bind keeps a recycled row from
            // carrying several watchers that would all write on each keystroke.
            holder.othersTxt.removeTextChangedListener(holder.othersWatcher);
            holder.othersTxt.addTextChangedListener(holder.othersWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mDataSet.get(holder.getAdapterPosition()).setOther(s.toString());

                }
            });
            // The establishment typed while the list has not loaded goes into the model the same way.
            holder.establishmentInput.removeTextChangedListener(holder.establishmentWatcher);
            holder.establishmentInput.addTextChangedListener(holder.establishmentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mDataSet.get(holder.getAdapterPosition()).setEstablishment(s.toString());
                }
            });


            // A new spinner adapter is set on every bind and the matching entry is selected again
            // after it; if nothing matches, the spinner keeps the selection the new adapter starts
            // with.
            if (establishmentsArraylist != null && establishmentsArraylist.size() > 0) {
                EstablishmentsArrayAdapter etablissement_adapter1 = new EstablishmentsArrayAdapter(mContext, android.R.layout.simple_spinner_item, establishmentsArraylist);
                etablissement_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.etablissementSpinner.setAdapter(etablissement_adapter1);

                // check value when bind of recycler view
                if (establishmentsArraylist != null && establishmentsArraylist.size() > 0) {
                    for (int i = 0; i < establishmentsArraylist.size(); i++) {
                        if (mDataSet.get(holder.getAdapterPosition()).getEstablishmentId() == Integer.parseInt(establishmentsArraylist.get(i).getEstablishmentId())) {
                            holder.etablissementSpinner.setSelection(i);
                        }
                    }
                }

                holder.etablissementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                        // Writes the chosen id into this row's entry: an entry whose id is "12"
                        // stores 12, while index 0 stores -1.
                        if (i != 0) {
                            establishmentID_int = Integer.parseInt(establishmentsArraylist.get(i).getEstablishmentId());
                            mDataSet.get(holder.getAdapterPosition()).setEstablishmentId(establishmentID_int);
                        } else {
                            establishmentID_int = -1;
                            mDataSet.get(holder.getAdapterPosition()).setEstablishmentId(establishmentID_int);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } else {

            // Disabled rows keep the visibility set above, so empty fields and their labels stay
            // hidden, and the delete button cannot be tapped.
            holder.from_Txt.setEnabled(false);
            holder.to_Txt.setEnabled(false);
            holder.othersTxt.setEnabled(false);
            holder.etablissementSpinner.setEnabled(false);
            holder.deleteBtn.setEnabled(false);

            // The spinner is still filled so the saved establishment is shown, but no selection
            // listener is set in this branch.
            if (establishmentsArraylist != null && establishmentsArraylist.size() > 0) {
                EstablishmentsArrayAdapter etablissement_adapter1 = new EstablishmentsArrayAdapter(mContext, android.R.layout.simple_spinner_item, establishmentsArraylist);
                etablissement_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.etablissementSpinner.setAdapter(etablissement_adapter1);
                for (int i = 0; i < establishmentsArraylist.size(); i++) {
                    if (mDataSet.get(holder.getAdapterPosition()).getEstablishmentId() == Integer.parseInt(establishmentsArraylist.get(i).getEstablishmentId())) {
                        holder.etablissementSpinner.setSelection(i);
                    }
                }

            } else {
                // Without loaded establishments the saved name is shown in the text input.
                holder.establishmentInput.setVisibility(View.VISIBLE);
                holder.etablissementSpinner.setVisibility(View.GONE);
                holder.establishmentInput.setText(mDataSet.get(position).getEstablishment());
            }



        }

        // The row's current index is removed. The rows from there on are rebound so their
        // listeners pick up their new positions.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an entry, as right after its
                // removal, so a second tap does nothing.
                if (pos == RecyclerView.NO_POSITION) return;
                mDataSet.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, mDataSet.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Holds the row's views and the two watchers currently attached, so the next bind can detach
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        EditText establishmentInput;
        TextView from_Txt;
        TextView to_Txt;
        AppCompatSpinner etablissementSpinner;
        EditText othersTxt;
        TextWatcher othersWatcher;
        TextWatcher establishmentWatcher;
        ImageView deleteBtn;

        TextView txt1, txt2, txt3;
        public ViewHolder(View v) {
            super(v);
            establishmentInput = v.findViewById(R.id.establishmentInput);
            from_Txt = v.findViewById(R.id.from_Txt);
            to_Txt = v.findViewById(R.id.to_Txt);
            txt1 = v.findViewById(R.id.txt1);
            txt2 = v.findViewById(R.id.txt2);
            txt3 = v.findViewById(R.id.txt3);
            etablissementSpinner = v.findViewById(R.id.etablissementSpinner);
            othersTxt = v.findViewById(R.id.othersTxt);
            deleteBtn = v.findViewById(R.id.deleteBtn);
        }
    }

    /**
     * Implemented by the caller of getEstablishments; called with no arguments after a successful
     * fetch has filled the list.
     */
    public interface EstablishmentsInterface {
        void setEstablishments();
    }

}
