/*
 * Shows a list of education entries (university, diploma, specialization and a free "other" note)
 * in a RecyclerView and writes every edit straight back into the shared UniObjectModel list.
 * Tapping the university or diploma field opens a picker activity with the available choices and
 * the row's position; the picked model then comes back through setSelectedUniversity or
 * setSelectedDiplome and is copied into the matching row on the next bind. The flag set by
 * setNewEdit switches every row between editable and read-only. When no choice list has been set,
 * plain text inputs replace the pickers. getUniversities and getDiplomas load choice lists in the
 * background and hand them to a callback with a placeholder entry first.
 */
package com.selnenia.jamhour.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.DiplomasModel;
import com.selnenia.jamhour.data.SpecializModel;
import com.selnenia.jamhour.data.UniObjectModel;
import com.selnenia.jamhour.data.UniversitiesModel;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetDiplomas;
import com.selnenia.jamhour.threading.tasks.GetSpecializ;
import com.selnenia.jamhour.threading.tasks.GetUniversities;
import com.selnenia.jamhour.ui.user.DiplomasActivity;
import com.selnenia.jamhour.ui.user.UniversitiesActivity;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class UniversitiesAdapter extends
        RecyclerView.Adapter<UniversitiesAdapter.ViewHolder> {
    /**
     * Host activity, used both for inflating helpers and for startActivityForResult, so picker
     * results return to it.
     */
    private Activity mContext;
    /**
     * Rows backing the list; text watchers, picker results and the delete button all change this
     * list in place, so callers reading it see the edits.
     */
    private ArrayList<UniObjectModel> mDataSet;
    private LoadingView loadingView;

    private GetUniversities getUniversities;
    private ArrayList<UniversitiesModel> universitiesArray;
    /**
     * Choices handed to the university picker; when null or empty, rows show a free-text
     * university input instead.
     */
    ArrayList<UniversitiesModel> universityChoices;
    boolean isEdit;

    private GetDiplomas getDiplomas;
    private ArrayList<DiplomasModel> diplomasArray;
    /**
     * Choices handed to the diploma picker; when null or empty, rows show a free-text diploma
     * input instead.
     */
    ArrayList<DiplomasModel> diplomaChoices;

    private GetSpecializ getSpecializ;
    private ArrayList<SpecializModel> specializArray;

    String universityId = "-1";
    /**
     * Last specialization id picked in any row; "-1" means the placeholder at index 0 was picked.
     */
    String specializId = "-1";
    String diplomasId = "-1";

    ViewHolder viewHolder;
    /**
     * When true, rows are bound read-only; read back into isEdit at the start of each bind.
     */
    boolean isNewEdit;
    UniversitiesModel selectedUniModel;
    DiplomasModel diplomasModel;
    /**
     * Row that last opened the university picker; starts at NO_POSITION so no row takes
     * selectedUniModel until a picker has been opened.
     */
    private int selectedUniPosition = RecyclerView.NO_POSITION;
    /**
     * Row that last opened the diploma picker; starts at NO_POSITION so no row takes diplomasModel
     * until a picker has been opened.
     */
    private int selectedDiplomaPosition = RecyclerView.NO_POSITION;

    /**
     * The isEdit argument only lasts until the first bind, which replaces it with isNewEdit.
     */
    public UniversitiesAdapter(Activity c, ArrayList<UniObjectModel> data, boolean isEdit) {
        mDataSet = data;
        mContext = c;
        this.isEdit = isEdit;

        // One loading indicator shared by both background loads.
        loadingView = new LoadingView(mContext);
    }

    public boolean isNewEdit() {
        return isNewEdit;
    }

    /**
     * Takes effect only for rows bound afterwards, so a refresh is needed to change rows already
     * shown.
     */
    public void setNewEdit(boolean newEdit) {
        isNewEdit = newEdit;
    }

    public void setUniArray(ArrayList<UniversitiesModel> universitiesArray) {
        universityChoices = universitiesArray;
    }

    public void setArrayDiplomas(ArrayList<DiplomasModel> diplomasArray) {
        diplomaChoices = diplomasArray;
    }

    /**
     * Stores the picked university; it is applied only to the row at selectedUniPosition when that
     * row is next bound.
     */
    public void setSelectedUniversity(UniversitiesModel selectedUniversity) {
        selectedUniModel = selectedUniversity;
    }

    public void setSelectedDiplome(DiplomasModel model) {
        this.diplomasModel = model;
    }

    public interface UniversitiesInterface {
        void setUniversities(ArrayList<UniversitiesModel> universitiesArray);
    }

    public interface SpecializInterface {
        void setSpecializ(ArrayList<SpecializModel> specializArray);
    }

    /**
     * Returns at once if a previous university load is still running, so the callback is not
     * invoked twice for overlapping requests.
     */
    public void getUniversities(final UniversitiesInterface establishmentsInterface) {
        if (getUniversities != null && getUniversities.isRunning())
            return;
        universitiesArray = new ArrayList<>();

        getUniversities = new GetUniversities(mContext);
        getUniversities.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<UniversitiesModel>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<UniversitiesModel>> result) {
                loadingView.setLoading(false);
                // With null data, the loading view is hidden but the callback is never called.
                if (result.getData() != null) {
                    universitiesArray = new ArrayList<>();
                    // Placeholder "choose an option" entry at the top
                    UniversitiesModel selectUni = new UniversitiesModel();
                    selectUni.setUniversityId("-1");
                    selectUni.setName(mContext.getString(R.string.choisir_option));
                    // The placeholder always sits at index 0 with id "-1", so a list of 3 results
                    // reaches the callback with 4 entries.
                    universitiesArray.add(0, selectUni);
                    universitiesArray.addAll(result.getData());
                    establishmentsInterface.setUniversities(universitiesArray);
                }
            }
        });
        getUniversities.executeAsync();
    }

    public interface DiplomasInterface {
        void setDiplomas(ArrayList<DiplomasModel> diplomasArray);
    }

    /**
     * Same flow as getUniversities: a running load blocks a new one, and only non-null data
     * reaches the callback, with a "-1" placeholder first.
     */
    public void getDiplomas(final DiplomasInterface diplomasInterface) {
        if (getDiplomas != null && getDiplomas.isRunning())
            return;
        diplomasArray = new ArrayList<>();

        getDiplomas = new GetDiplomas(mContext);
        getDiplomas.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<DiplomasModel>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<ArrayList<DiplomasModel>> result) {
                loadingView.setLoading(false);
                if (result.getData() != null) {

                    diplomasArray = new ArrayList<>();
                    DiplomasModel selectDiplom = new DiplomasModel();
                    selectDiplom.setDiplomaId("-1");
                    selectDiplom.setName(mContext.getString(R.string.choisir_option));

                    diplomasArray.add(0, selectDiplom);

                    diplomasArray.addAll(result.getData());
                    diplomasInterface.setDiplomas(diplomasArray);
                }
            }
        });
        // Starts the diploma load with three fixed string arguments.
        getDiplomas.executeAsync("1", "100", "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ApplicationContext.getContext()).inflate(R.layout.uni_lin_inf, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The first row has no delete button, so at least one row remains whenever any row has
        // been bound.
        if (position == 0)
            holder.deleteBtn.setVisibility(View.GONE);
        else
            holder.deleteBtn.setVisibility(View.VISIBLE);

        // The read-only flag is taken from isNewEdit on every bind, replacing the constructor
        // value.
        isEdit = isNewEdit();
        if (!isEdit) {
            holder.universitySpinner.setEnabled(true);
            holder.specializSpinner.setEnabled(true);
            holder.diplomeSpinner.setEnabled(true);
            holder.autreInfInput.setEnabled(true);
            holder.autreInfInput.setVisibility(View.VISIBLE);
            holder.specializInfInput.setEnabled(true);
            holder.deleteBtn.setEnabled(true);
            holder.autreTxt.setVisibility(View.VISIBLE);
            holder.autreInfInput.setVisibility(View.VISIBLE);
            holder.autreInfInput.setText(mDataSet.get(holder.getAdapterPosition()).getOther());

            // While a selection is set, only the row it was picked for takes that name and id.
            if (selectedUniModel != null && holder.getAdapterPosition() == selectedUniPosition) {
                holder.universitySpinner.setText(selectedUniModel.getName());
                mDataSet.get(holder.getAdapterPosition()).setUniversity(selectedUniModel.getName());
                mDataSet.get(holder.getAdapterPosition()).setUniversityId(selectedUniModel.getUniversityId());
            } else {
                holder.universitySpinner.setText(mDataSet.get(holder.getAdapterPosition()).getUniversity());
            }
            if (diplomasModel != null && holder.getAdapterPosition() == selectedDiplomaPosition) {
                holder.diplomeSpinner.setText(diplomasModel.getName());
                mDataSet.get(holder.getAdapterPosition()).setDiploma(diplomasModel.getName());
                mDataSet.get(holder.getAdapterPosition()).setDiplomaId(diplomasModel.getDiplomaId());
            } else {
                holder.diplomeSpinner.setText(mDataSet.get(holder.getAdapterPosition()).getDiploma());
            }

            // The watcher from the row this holder showed before is removed first, so a recycled
            // view stops writing into that row; each watcher writes to the holder's current
            // position.
            holder.autreInfInput.removeTextChangedListener(holder.autreWatcher);
            holder.autreInfInput.addTextChangedListener(holder.autreWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDataSet.get(holder.getAdapterPosition()).setOther(editable.toString());
                }
            });

            holder.specializInfInput.removeTextChangedListener(holder.specializWatcher);
            holder.specializInfInput.addTextChangedListener(holder.specializWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDataSet.get(holder.getAdapterPosition()).setSpecialization(editable.toString());
                }
            });

            // The specialization spinner is wired only when specializArray holds entries.
            if (specializArray != null && specializArray.size() > 0) {
                SpecializArrayAdapter specializAdapter = new SpecializArrayAdapter(
                        mContext, android.R.layout.simple_spinner_item, specializArray);
                specializAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.specializSpinner.setAdapter(specializAdapter);
                holder.specializSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                        if (specializArray != null && specializArray.size() > 0) {
                            specializId = "-1";
                            // Index 0 is the placeholder and keeps id "-1"; any other index i
                            // takes the id of specializArray.get(i), e.g. picking the third real
                            // entry (index 3) stores that entry's id.
                            if (i != 0) {
                                specializId = specializArray.get(i).getSpecializId();
                            }
                            mDataSet.get(holder.getAdapterPosition()).setSpecializationId(specializId);
                        }
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                    }
                });
            }
        } else {
            holder.universitySpinner.setEnabled(false);
            holder.specializSpinner.setEnabled(false);
            holder.diplomeSpinner.setEnabled(false);
            holder.deleteBtn.setEnabled(false);
            holder.specializInfInput.setEnabled(false);
            holder.autreInfInput.setEnabled(false);
            // In read-only mode the "other" note and its label show only when a specialization
            // exists and the note is non-empty; otherwise both are hidden.
            if (mDataSet.get(position).getSpecialization() != null && mDataSet.get(position).getOther() != null
                    && !mDataSet.get(position).getOther().equals("")) {
                holder.autreInfInput.setVisibility(View.VISIBLE);
                holder.autreInfInput.setText(mDataSet.get(position).getOther());
            } else {
                holder.autreInfInput.setVisibility(View.GONE);
            }
            if (holder.autreInfInput.getVisibility() == View.VISIBLE) {
                holder.autreTxt.setVisibility(View.VISIBLE);
            } else {
                holder.autreTxt.setVisibility(View.GONE);
            }
        }
        // Without university choices the picker is hidden and a text input takes its place,
        // editable only outside read-only mode; its watcher copies each change into the row's
        // university name.
        if (universityChoices == null || universityChoices.size() <= 0) {
            holder.universitySpinner.setVisibility(View.GONE);
            holder.uniInfInput.setVisibility(View.VISIBLE);
            holder.uniInfInput.setText(mDataSet.get(holder.getAdapterPosition()).getUniversity());
            holder.uniInfInput.setEnabled(!isEdit);
            holder.uniInfInput.removeTextChangedListener(holder.uniWatcher);
            holder.uniInfInput.addTextChangedListener(holder.uniWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDataSet.get(holder.getAdapterPosition()).setUniversity(editable.toString());
                }
            });
        }

        holder.specializInfInput.setVisibility(View.VISIBLE);
        holder.specializInfInput.setText(mDataSet.get(holder.getAdapterPosition()).getSpecialization());


        // With diploma choices the picker field shows the stored name; otherwise a free-text input
        // is shown, editable only outside read-only mode, and writes changes back into the row's
        // diploma name.
        if (diplomaChoices != null && diplomaChoices.size() > 0) {
            holder.diplomeSpinner.setText(mDataSet.get(holder.getAdapterPosition()).getDiploma());
        } else {
            holder.diplomeSpinner.setVisibility(View.GONE);
            holder.diplomeInfInput.setVisibility(View.VISIBLE);
            holder.diplomeInfInput.setText(mDataSet.get(holder.getAdapterPosition()).getDiploma());
            holder.diplomeInfInput.setEnabled(!isEdit);
            holder.diplomeInfInput.removeTextChangedListener(holder.diplomeWatcher);
            holder.diplomeInfInput.addTextChangedListener(holder.diplomeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mDataSet.get(holder.getAdapterPosition()).setDiploma(editable.toString());
                }
            });
        }

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current index is removed. notifyItemRangeChanged rebinds every later
                // row. For example, deleting row 2 of 5 leaves 4 rows, and rows 2 onward are
                // rebound.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Removal uses the live adapter position, not the bound position, so it stays
                // correct after earlier rows were deleted.
                mDataSet.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, mDataSet.size());
            }
        });

        holder.diplomeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the diploma picker with request code 556 and remembers this row so the
                // returned diploma is applied to it on rebind.
                Intent intent = new Intent(mContext, DiplomasActivity.class);
                intent.putExtra("diplomasArray", diplomaChoices);
                selectedDiplomaPosition = position;
                intent.putExtra("selectedPosition", position);
                mContext.startActivityForResult(intent, 556);
            }
        });
        holder.universitySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the university picker with request code 555 and records this row in
                // selectedUniPosition, which decides where the returned university lands.
                Intent intent = new Intent(mContext, UniversitiesActivity.class);
                intent.putExtra("universitiesArray", universityChoices);
                selectedUniPosition = position;
                intent.putExtra("selectedPosition", position);
                mContext.startActivityForResult(intent, 555);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Holds the row's views plus the four watchers currently attached, so bind can detach exactly
     * those before attaching new ones.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView autreTxt;
        EditText autreInfInput;
        EditText specializInfInput;
        EditText uniInfInput;
        EditText diplomeInfInput;
        TextWatcher autreWatcher, specializWatcher, uniWatcher, diplomeWatcher;
        ImageView deleteBtn;
        AppCompatSpinner specializSpinner;
        TextView universitySpinner;
        TextView diplomeSpinner;

        public ViewHolder(View v) {
            super(v);
            autreTxt = v.findViewById(R.id.autreTxt);
            autreInfInput = v.findViewById(R.id.autreInfInput);
            uniInfInput = v.findViewById(R.id.uniInfInput);
            specializInfInput = v.findViewById(R.id.specializInfInput);
            diplomeInfInput = v.findViewById(R.id.diplomeInfInput);
            universitySpinner = v.findViewById(R.id.universitySpinner);
            specializSpinner = v.findViewById(R.id.specializSpinner);
            diplomeSpinner = v.findViewById(R.id.diplomeSpinner);
            deleteBtn = v.findViewById(R.id.deleteBtn);
        }
    }

}
