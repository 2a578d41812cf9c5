/*
 * Feeds a RecyclerView of profession entries. Each row shows the profession, title, other and
 * company of one ProfObjectModel from the list passed to the constructor. Binding runs in one of
 * two modes chosen by isNewEdit. In editable mode, text watchers and the spinner listener write
 * changes straight back into the list items. In read-only mode, empty values hide their inputs and
 * labels. The company section shows a spinner when setCompaniesArray has supplied choices and a
 * text field otherwise, while getCompanies fetches a company list in the background and hands it
 * to the caller's callback with a placeholder first.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.CompaniesModel;
import com.selnenia.jamhour.data.ProfObjectModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetCompanies;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class ProfAdapter extends RecyclerView.Adapter<ProfAdapter.ViewHolder> {
    ViewHolder viewHolder;
    private ArrayList<ProfObjectModel> mDataSet;
    private Context mContext;
    private LoadingView loadingView;
    /**
     * Overwritten from isNewEdit at the start of every bind, so the constructor's editMood does
     * not decide how rows are bound.
     */
    boolean isEdit;
    boolean isNewEdit;
    /**
     * Holds the last company id picked in any row's spinner and is shared across all rows; "-1"
     * means no choice, matching the placeholder entry.
     */
    String companyId = "-1";
    /**
     * Used only in read-only mode: when true, whole sections whose value is null, empty or "N/A"
     * are hidden.
     */
    boolean isMember = false;
    /**
     * Built by getCompanies as the placeholder at index 0 followed by the fetched companies; the
     * editable-mode spinner listener indexes into it.
     */
    ArrayList<CompaniesModel> companiesArray;
    /**
     * Choices set from outside: when non-empty, every row shows the spinner with these choices and
     * preselects the row's company, otherwise it shows the free-text field.
     */
    ArrayList<CompaniesModel> companyChoices;
    GetCompanies getCompanies;
    public boolean getIsMember() {
        return isMember;

    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;

    }
    public boolean isNewEdit() {
        return isNewEdit;
    }

    public void setNewEdit(boolean newEdit) {
        isNewEdit = newEdit;
    }


    public void setCompaniesArray(ArrayList<CompaniesModel> companyChoices) {
        this.companyChoices = companyChoices;
    }



    public interface CompaniesInterface {
        void setCompanies(ArrayList<CompaniesModel> companiesArray);
    }

    /**
     * Starts one background fetch, but returns at once while a previous fetch is still running, so
     * the callback of a skipped call is never invoked.
     */
    public void getCompanies(ProfAdapter.CompaniesInterface companiesInterface) {
        if(getCompanies != null && getCompanies.isRunning()){
            return;
        }

        // Reset before the fetch starts and filled only in onPostExecute, so until the response
        // arrives it is empty.
        companiesArray = new ArrayList<>();

        getCompanies = new GetCompanies(this.mContext);
        getCompanies.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<CompaniesModel>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<CompaniesModel>> response) {
                loadingView.setLoading(false);

                // When the response data is null, nothing is added and the callback is not called.
                // Otherwise two fetched companies, for example, give three entries: the "-1"
                // placeholder with the localized prompt, then both companies.
                if(response.getData() != null){
                    CompaniesModel companiesModel = new CompaniesModel();
                    companiesModel.setCompanyId("-1");
                    companiesModel.setName(mContext.getString(R.string.choisir_option));
                    companiesArray.add(0, companiesModel);
                    companiesArray.addAll(response.getData());
                    companiesInterface.setCompanies(companiesArray);
                }
            }
        });
        getCompanies.executeAsync();

    }

    public ProfAdapter(Context mContext, ArrayList<ProfObjectModel> dataSet, boolean editMood) {
        mDataSet = dataSet;
        this.mContext = mContext;
        this.isEdit = editMood;
        // Loading indicator that is switched on and off around each company fetch.
        loadingView = new LoadingView(this.mContext);
    }

    /**
     * Caches a row's views plus the three text watchers last attached to it, so the next bind can
     * detach them before attaching new ones.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout profLin,sousLin,companyLin,otherLin;
        ImageView deleteBtn;
        EditText profInput;
        EditText profTitleInput;
        EditText othersInput;
        EditText companyInfInput;
        AppCompatSpinner companySpinner;
        TextView txt1,txt2,txt3;
        TextWatcher profWatcher, titleWatcher, otherWatcher;

        public ViewHolder(View v) {
            super(v);

            profLin=v.findViewById(R.id.profLin);
            sousLin=v.findViewById(R.id.sousLin);
            companyLin=v.findViewById(R.id.companyLin);
            otherLin=v.findViewById(R.id.otherLin);

            companySpinner=v.findViewById(R.id.companySpinner);
            companyInfInput=v.findViewById(R.id.companyInfInput);
            profInput=v.findViewById(R.id.profInput);
            profTitleInput=v.findViewById(R.id.profTitleInput);
            othersInput=v.findViewById(R.id.othersInput);
            deleteBtn=v.findViewById(R.id.deleteBtn);
            txt1=v.findViewById(R.id.txt1);
            txt2=v.findViewById(R.id.txt2);
            txt3=v.findViewById(R.id.txt3);
        }



    }

    @Override
    public ProfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {

        // Inflates with the application context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(ApplicationContext.getContext()).inflate(R.layout.prof_lin_inf, parent, false);

        return new ProfAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProfAdapter.ViewHolder holder, final int position) {

        // The first row gets no delete button, so the entry at index 0 cannot be removed from its
        // row.
        if (position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }

        isEdit = isNewEdit();

        // Sections are reset to visible on every bind because checkEmptyFields only hides them,
        // and a recycled holder may still carry GONE from an earlier row.
        holder.profLin.setVisibility(View.VISIBLE);
        holder.sousLin.setVisibility(View.VISIBLE);
        holder.otherLin.setVisibility(View.VISIBLE);

        if (!isEdit) {
            holder.profInput.setEnabled(true);
            holder.profTitleInput.setEnabled(true);
            holder.othersInput.setEnabled(true);

            holder.companySpinner.setEnabled(true);
            holder.deleteBtn.setEnabled(true);

            holder.profInput.setVisibility(View.VISIBLE);
            holder.profTitleInput.setVisibility(View.VISIBLE);
            holder.othersInput.setVisibility(View.VISIBLE);

                // Detaching the previous watchers first stops a recycled holder from stacking
                // listeners, and stops the setText calls below from firing them and writing into
                // the data.
                holder.profInput.removeTextChangedListener(holder.profWatcher);
                holder.profTitleInput.removeTextChangedListener(holder.titleWatcher);
                holder.othersInput.removeTextChangedListener(holder.otherWatcher);
                holder.profInput.setText(mDataSet.get(position).getProfession());
                holder.profTitleInput.setText(mDataSet.get(position).getTitle());
                holder.othersInput.setText(mDataSet.get(position).getOther());
                // Each watcher looks up its item by getAdapterPosition when the edit happens, not
                // by the bound position, so edits reach the right item after earlier rows are
                // deleted.
                holder.profInput.addTextChangedListener(holder.profWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mDataSet.get(holder.getAdapterPosition()).setProfession(s.toString());


                    }
                });
                holder.profTitleInput.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mDataSet.get(holder.getAdapterPosition()).setTitle(s.toString());

                    }
                });
                holder.othersInput.addTextChangedListener(holder.otherWatcher = new TextWatcher() {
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

                // The editable spinner is filled first from companiesArray, which getCompanies
                // must already have built; the block after this branch replaces the adapter when
                // companyChoices is non-empty.
                CompaniesArrayAdapter adapter = new CompaniesArrayAdapter(mContext,android.R.layout.simple_spinner_item,companiesArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.companySpinner.setAdapter(adapter);
                holder.companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Index 0 is the placeholder, so it stores -1; any other index stores that
                        // company's id, which must parse as an integer. Selecting index 3 whose id
                        // is "42" sets companyId to "42" and the item's id to 42.
                        if (position != 0) {
                            companyId = companiesArray.get(position).getCompanyId();
                            mDataSet.get(holder.getAdapterPosition()).setCompanyId(Integer.parseInt(companyId));

                        } else {
                            companyId = "-1";
                            mDataSet.get(holder.getAdapterPosition()).setCompanyId(Integer.parseInt(companyId));

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        else
         {
            // In read-only mode every control is disabled, and empty values are hidden instead of
            // shown as blank inputs.
            holder.profInput.setEnabled(false);
            holder.profTitleInput.setEnabled(false);
            holder.othersInput.setEnabled(false);
            holder.companySpinner.setEnabled(false);
            holder.deleteBtn.setEnabled(false);

            // Only for members are whole sections hidden, and there "N/A" also counts as empty;
            // the checks below hide just the input, and only for null or "".
            if (getIsMember()) {
                checkEmptyFields(mDataSet.get(position).getProfession(), holder.profLin);
                checkEmptyFields(mDataSet.get(position).getTitle(), holder.sousLin);
                checkEmptyFields(mDataSet.get(position).getOther(), holder.otherLin);
            }

            if (mDataSet.get(position).getProfession() != null && !mDataSet.get(position).getProfession().equals(""))
             {
                 holder.profInput.setVisibility(View.VISIBLE);
                 holder.profInput.setText(mDataSet.get(position).getProfession());

             }
            else {
                 holder.profInput.setVisibility(View.GONE);

             }

            if (mDataSet.get(position).getTitle() != null && !mDataSet.get(position).getTitle().equals(""))
             {
                 holder.profTitleInput.setVisibility(View.VISIBLE);
                 holder.profTitleInput.setText(mDataSet.get(position).getTitle());

             }
            else {
                 holder.profTitleInput.setVisibility(View.GONE);

             }

            if (mDataSet.get(position).getOther() != null && !mDataSet.get(position).getOther().equals(""))
             {
                 holder.othersInput.setVisibility(View.VISIBLE);
                 holder.othersInput.setText(mDataSet.get(position).getOther());

             }
            else {
                 holder.othersInput.setVisibility(View.GONE);

             }

            // Each label follows its input's visibility, so a hidden value also drops its caption.
            if (holder.profInput.getVisibility() == View.VISIBLE)
                 holder.txt1.setVisibility(View.VISIBLE);
            else
                 holder.txt1.setVisibility(View.GONE);

            if (holder.profTitleInput.getVisibility() == View.VISIBLE)
                 holder.txt2.setVisibility(View.VISIBLE);
            else
                 holder.txt2.setVisibility(View.GONE);

            if (holder.othersInput.getVisibility() == View.VISIBLE)
                 holder.txt3.setVisibility(View.VISIBLE);
            else
                 holder.txt3.setVisibility(View.GONE);
        }
        // Runs in both modes, and ids are compared as integers. For example, a row with company id
        // 7 and choices with ids "-1", "3", "7" selects index 2.
        if(companyChoices != null && companyChoices.size() > 0){
            holder.companySpinner.setVisibility(View.VISIBLE);
            holder.companyInfInput.setVisibility(View.GONE);
            CompaniesArrayAdapter adapter = new CompaniesArrayAdapter(mContext,android.R.layout.simple_spinner_item,companyChoices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.companySpinner.setAdapter(adapter);
            // Preselect the company stored for this row
            for (int i = 0; i < companyChoices.size(); i++) {
                if (mDataSet.get(position).getCompanyId() == Integer.parseInt(companyChoices.get(i).getCompanyId())) {
                    holder.companySpinner.setSelection(i);
                }
            }
        }
        else {
            holder.companySpinner.setVisibility(View.GONE);
            holder.companyInfInput.setVisibility(View.VISIBLE);
            // Without choices, the company is shown as the text from getCompany, not as the
            // numeric company id.
            holder.companyInfInput.setText(mDataSet.get(position).getCompany());
        }

        // This listener removes the row's current index, then rebinds rows from there onward.
        // Example: deleting index 2 of 5 leaves 4 items, and rows from 2 onward are rebound.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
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
     * Hides root when field is null, "" or "N/A", but never makes root visible again, so callers
     * must reset visibility before calling it.
     */
    private void checkEmptyFields(String field, View root) {
        try {
            if (field == null || field.equals("N/A") || field.equals("")) {
                root.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
