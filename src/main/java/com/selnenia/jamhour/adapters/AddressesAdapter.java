/*
 * Shows one expandable row per AddressTypesModel, prefilling and showing only the fields that have
 * values. It mirrors user edits into addressToSendModels, a parallel list indexed by adapter
 * position. Each bind first detaches the holder's previous TextWatchers, then sets enabled state
 * and extra-section visibility, fills the fields, and attaches new watchers and a checkbox
 * listener. These write to the entry at the bound position. isNewEdit is read on every bind, so a
 * change made through setNewEdit takes effect only when rows are rebound. The caller reads the
 * collected values from addressToSendModels.
 */
package com.selnenia.jamhour.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.AddressToSendModel;
import com.selnenia.jamhour.data.AddressTypesModel;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {

    private ArrayList<AddressTypesModel> mDataSet;
    private Context mContext;
    private LoadingView loadingView;
    /**
     * onBindViewHolder appends entries until one exists at its position. The listeners read
     * entries by bound position, so an entry must exist at every position they use.
     */
    public  ArrayList<AddressToSendModel> addressToSendModels;
    /**
     * When true, bound rows are read-only: the checkbox and every input are disabled.
     */
    private boolean isNewEdit;
    /**
     * Overwritten with isNewEdit() on every bind, so the constructor argument matters only until
     * the first bind.
     */
    private boolean isEdit;
    /**
     * Refers to the holder most recently created by onCreateViewHolder.
     */
    ViewHolder viewHolder;

    public boolean isNewEdit() {
        return isNewEdit;
    }

    public void setNewEdit(boolean newEdit) {
        isNewEdit = newEdit;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainRel;
        CheckBox CB_hideType;
        ExpandableLayout expLayout;
        /**
         * Both tint colors are the same, so the checkbox looks the same when checked and
         * unchecked.
         */
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };

        int[] thumbColors = new int[]{
                Color.parseColor("#b5201c"),
                Color.parseColor("#b5201c")
        };

        int[] trackColors = new int[]{
                Color.GREEN,
                Color.BLUE
        };
        TextView typeNameTxt;
        EditText quartierInput;
        TextView quartierTxt;
        EditText buildingInput;
        TextView buildingTxt;
        EditText bpInput;
        TextView bpTxt;
        EditText roadInput;
        TextView roadTxt;
        EditText phoneInput;
        TextView phoneTxt;
        EditText mobileInput;
        TextView mobileTxt;
        EditText emailInput;
        TextView emailTxt;
        LinearLayout hasExtraLin;
        /**
         * Slots 0 to 6 follow the order of the inputs array in onBindViewHolder: district,
         * building, post box, street, telephone, mobile, email. They are kept so that the next
         * bind of this holder can detach them.
         */
        TextWatcher[] watchers = new TextWatcher[7];

        public ViewHolder(View itemView) {
            super(itemView);

            mainRel = itemView.findViewById(R.id.mainRel);
            CB_hideType = itemView.findViewById(R.id.CB_hideType);
            expLayout = itemView.findViewById(R.id.expLayout);
            typeNameTxt = itemView.findViewById(R.id.typeNameTxt);

            quartierInput = itemView.findViewById(R.id.quartierInput);
            quartierTxt = itemView.findViewById(R.id.quartierTxt);

            buildingInput = itemView.findViewById(R.id.buildingInput);
            buildingTxt = itemView.findViewById(R.id.buildingTxt);

            bpInput = itemView.findViewById(R.id.bpInput);
            bpTxt = itemView.findViewById(R.id.bpTxt);

            roadInput = itemView.findViewById(R.id.roadInput);
            roadTxt = itemView.findViewById(R.id.roadTxt);

            phoneInput = itemView.findViewById(R.id.phoneInput);
            phoneTxt = itemView.findViewById(R.id.phoneTxt);

            mobileInput = itemView.findViewById(R.id.mobileInput);
            mobileTxt = itemView.findViewById(R.id.mobileTxt);

            emailInput = itemView.findViewById(R.id.emailInput);
            emailTxt = itemView.findViewById(R.id.emailTxt);
            hasExtraLin = itemView.findViewById(R.id.hasExtraLin);
        }
    }

    public AddressesAdapter(Context context, ArrayList<AddressTypesModel> dataSet, boolean isEdit) {
        mDataSet = dataSet;
        this.mContext = context;
        this.isEdit = isEdit;
        loadingView = new LoadingView(mContext);
        addressToSendModels=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ApplicationContext.getContext())
                .inflate(R.layout.address_types_inf, viewGroup, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AddressTypesModel addressTypesModel = mDataSet.get(position);
        // Grows the list up to the bound position. Example: the first bind at position 3 on an
        // empty list appends entries 0 to 3, so the listeners below always find an entry.
        while (addressToSendModels.size() <= position)
            addressToSendModels.add(new AddressToSendModel());
        EditText[] inputs = {holder.quartierInput, holder.buildingInput, holder.bpInput, holder.roadInput,
                holder.phoneInput, holder.mobileInput, holder.emailInput};
        // Detaching first means the setText calls below cannot fire watchers still tied to this
        // holder's previous position and overwrite that entry. It also stops watchers stacking up
        // on recycled holders. New watchers are attached only after the fields are filled, so
        // prefilled text reaches an entry only when the user edits it.
        for (int k = 0; k < inputs.length; k++)
            inputs[k].removeTextChangedListener(holder.watchers[k]);
        // Read-only mode disables input. Editable mode enables it. Both modes set the type name.
        isEdit = isNewEdit();
        if (!isEdit) {
            // Editable mode: a hasExtraField of 1 shows the extra section. A value of 2 shows it
            // only when addressHasExtraField is "1". Any other value hides it.
            if (addressTypesModel.getHasExtraField() == 2) {
                if (addressTypesModel.getAddressHasExtraField().equals("1"))
                    holder.hasExtraLin.setVisibility(View.VISIBLE);
                else
                    holder.hasExtraLin.setVisibility(View.GONE);
            } else if (addressTypesModel.getHasExtraField() == 1) {
                holder.hasExtraLin.setVisibility(View.VISIBLE);
            } else {
                holder.hasExtraLin.setVisibility(View.GONE);
            }

            // typeNameTxt is set in both branches.
            holder.typeNameTxt.setText(addressTypesModel.getName());
            holder.CB_hideType.setEnabled(true);
            holder.quartierInput.setEnabled(true);
            holder.buildingInput.setEnabled(true);
            holder.bpInput.setEnabled(true);
            holder.roadInput.setEnabled(true);
            holder.phoneInput.setEnabled(true);
            holder.mobileInput.setEnabled(true);
            holder.emailInput.setEnabled(true);
        } else {
            holder.typeNameTxt.setText(addressTypesModel.getName());
            holder.CB_hideType.setEnabled(false);
            holder.quartierInput.setEnabled(false);
            holder.buildingInput.setEnabled(false);
            holder.bpInput.setEnabled(false);
            holder.roadInput.setEnabled(false);
            holder.phoneInput.setEnabled(false);
            holder.mobileInput.setEnabled(false);
            holder.emailInput.setEnabled(false);
            // Read-only mode checks the two values the other way round: "2" shows the section only
            // if hasExtraField is 1, "1" always shows it, and anything else hides it.
            if (addressTypesModel.getAddressHasExtraField().equals("2")) {
                if (addressTypesModel.getHasExtraField() == 1)
                    holder.hasExtraLin.setVisibility(View.VISIBLE);
                else
                    holder.hasExtraLin.setVisibility(View.GONE);
            } else if (addressTypesModel.getAddressHasExtraField().equals("1")) {
                holder.hasExtraLin.setVisibility(View.VISIBLE);
            } else {
                holder.hasExtraLin.setVisibility(View.GONE);
            }
        }
        // Tapping the header toggles the expandable section.
        holder.mainRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.expLayout.isExpanded()) {
                    holder.expLayout.collapse();
                } else {
                    holder.expLayout.expand();
                }
            }
        });
        // The whole row is hidden when the name and all seven address fields are null or empty.
        if ((addressTypesModel.getName() != null && !addressTypesModel.getName().equals(""))
                || (addressTypesModel.getDistrict() != null && !addressTypesModel.getDistrict().equals(""))
                || (addressTypesModel.getBuilding() != null && !addressTypesModel.getBuilding().equals(""))
                || (addressTypesModel.getPostBox() != null && !addressTypesModel.getPostBox().equals(""))
                || (addressTypesModel.getStreet() != null && !addressTypesModel.getStreet().equals(""))
                || (addressTypesModel.getTelephone() != null && !addressTypesModel.getTelephone().equals(""))
                || (addressTypesModel.getPortable() != null && !addressTypesModel.getPortable().equals(""))
                || (addressTypesModel.getEmail() != null && !addressTypesModel.getEmail().equals(""))) {
            holder.mainRel.setVisibility(View.VISIBLE);
        } else {
            holder.mainRel.setVisibility(View.GONE);
        }

        holder.CB_hideType.setButtonTintList(new ColorStateList(holder.states, holder.thumbColors));
        // Replaces any listener from an earlier bind. Checking stores isPublic 0 and unchecking
        // stores 1. Nothing is written until the user toggles it.
        holder.CB_hideType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                addressToSendModels.get(position).setIsPublic(isChecked ? 0 : 1);
            }
        });
        // Each field and its label are shown and prefilled only when the model value is non-empty;
        // otherwise both are hidden.
        if (addressTypesModel.getDistrict() != null && !addressTypesModel.getDistrict().equals("")) {
            holder.quartierInput.setVisibility(View.VISIBLE);
            holder.quartierTxt.setVisibility(View.VISIBLE);
            holder.quartierInput.setText(addressTypesModel.getDistrict());
        } else {
            holder.quartierInput.setVisibility(View.GONE);
            holder.quartierTxt.setVisibility(View.GONE);
        }
        // Building uses the same show-and-prefill rule.
        if (addressTypesModel.getBuilding() != null && !addressTypesModel.getBuilding().equals("")) {
            holder.buildingInput.setVisibility(View.VISIBLE);
            holder.buildingTxt.setVisibility(View.VISIBLE);
            holder.buildingInput.setText(addressTypesModel.getBuilding());
        } else {
            holder.buildingInput.setVisibility(View.GONE);
            holder.buildingTxt.setVisibility(View.GONE);
        }
        // Post box uses the same rule.
        if (addressTypesModel.getPostBox() != null && !addressTypesModel.getPostBox().equals("")) {
            holder.bpInput.setVisibility(View.VISIBLE);
            holder.bpTxt.setVisibility(View.VISIBLE);
            holder.bpInput.setText(addressTypesModel.getPostBox());
        } else {
            holder.bpInput.setVisibility(View.GONE);
            holder.bpTxt.setVisibility(View.GONE);
        }
        // Street uses the same rule.
        if (addressTypesModel.getStreet() != null && !addressTypesModel.getStreet().equals("")) {
            holder.roadInput.setVisibility(View.VISIBLE);
            holder.roadTxt.setVisibility(View.VISIBLE);
            holder.roadInput.setText(addressTypesModel.getStreet());
        } else {
            holder.roadInput.setVisibility(View.GONE);
            holder.roadTxt.setVisibility(View.GONE);
        }
        // Telephone uses the same rule.
        if (addressTypesModel.getTelephone() != null && !addressTypesModel.getTelephone().equals("")) {
            holder.phoneInput.setVisibility(View.VISIBLE);
            holder.phoneTxt.setVisibility(View.VISIBLE);
            holder.phoneInput.setText(addressTypesModel.getTelephone());
        } else {
            holder.phoneInput.setVisibility(View.GONE);
            holder.phoneTxt.setVisibility(View.GONE);
        }
        // Mobile number uses the same rule.
        if (addressTypesModel.getPortable() != null && !addressTypesModel.getPortable().equals("")) {
            holder.mobileInput.setVisibility(View.VISIBLE);
            holder.mobileTxt.setVisibility(View.VISIBLE);
            holder.mobileInput.setText(addressTypesModel.getPortable());
        } else {
            holder.mobileInput.setVisibility(View.GONE);
            holder.mobileTxt.setVisibility(View.GONE);
        }
        // Email uses the same rule.
        if (addressTypesModel.getEmail() != null && !addressTypesModel.getEmail().equals("")) {
            holder.emailInput.setVisibility(View.VISIBLE);
            holder.emailTxt.setVisibility(View.VISIBLE);
            holder.emailInput.setText(addressTypesModel.getEmail());
        } else {
            holder.emailInput.setVisibility(View.GONE);
            holder.emailTxt.setVisibility(View.GONE);
        }

        // Written on every bind, so each bound entry carries its type id even if nothing is
        // edited. Integer.parseInt throws NumberFormatException for a non-numeric id.
        addressToSendModels.get(position).setAddressTypeId(Integer.parseInt(addressTypesModel.getAddressTypeId()));

        // The watcher is stored in its slot in the same expression, so the next bind can detach
        // it. It writes the district of the entry at the captured position.
        holder.quartierInput.addTextChangedListener(holder.watchers[0] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                addressToSendModels.get(position).setDistrict(editable.toString());
            }
        });

        holder.buildingInput.addTextChangedListener(holder.watchers[1] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the building text to the entry at this row's position.
                addressToSendModels.get(position).setBuilding(editable.toString());
            }
        });

        holder.bpInput.addTextChangedListener(holder.watchers[2] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the post box text to the entry.
                addressToSendModels.get(position).setPostBox(editable.toString());
            }
        });

        holder.roadInput.addTextChangedListener(holder.watchers[3] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the street text to the entry.
                addressToSendModels.get(position).setStreet(editable.toString());
            }
        });

        holder.phoneInput.addTextChangedListener(holder.watchers[4] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the telephone text to the entry.
                addressToSendModels.get(position).setTelephone(editable.toString());
            }
        });

        holder.mobileInput.addTextChangedListener(holder.watchers[5] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the mobile text to the entry.
                addressToSendModels.get(position).setPortable(editable.toString());
            }
        });

        holder.emailInput.addTextChangedListener(holder.watchers[6] = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the email text to the entry.
                addressToSendModels.get(position).setEmail(editable.toString());
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null data set shows no rows.
        if(mDataSet !=null)
            return mDataSet.size();
        else
            return  0;
    }
}
