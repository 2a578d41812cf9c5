/*
 * Shows a searchable list of diplomas handed over by the caller. onCreate sets the layout, then
 * setupView reads the list and a preselected index from the launching Intent, gives both to a
 * DiplomasAdapter and filters that adapter as the user types in the search box. The toolbar's up
 * arrow leaves the screen through onBackPressed.
 */
package com.selnenia.jamhour.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.DiplomasAdapter;
import com.selnenia.jamhour.data.DiplomasModel;

import java.util.ArrayList;

public class DiplomasActivity extends BaseActivity {

    /**
     * Comes from the "diplomasArray" Serializable extra, and is null if the caller did not put it.
     */
    ArrayList<DiplomasModel> diplomasArray;
    ListView diplomasList;
    EditText searchInput;
    /**
     * Read from the "selectedPosition" extra, falling back to 0 when it is absent, and passed on
     * to the adapter.
     */
    int selectedPosition;
    DiplomasAdapter diplomasAdapter;

    @Override
    public boolean isLauncherActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diplomas_act);
        setupView();
    }

    private void setupView(){
        Toolbar tbToolBar= (Toolbar) findViewById(R.id.id_toolbar);
        tbToolBar.setTitle(getResources().getString(R.string.diplomes_str));
        setSupportActionBar(tbToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        // The generic cast is unchecked: only the ArrayList type is verified here, not the type of
        // its elements.
        diplomasArray = (ArrayList<DiplomasModel>) getIntent().getSerializableExtra("diplomasArray");

        diplomasList = findViewById(R.id.diplomasList);
        searchInput = findViewById(R.id.searchInput);

        diplomasAdapter = new DiplomasAdapter(diplomasArray, this, selectedPosition);
        diplomasList.setAdapter(diplomasAdapter);
        diplomasList.setTextFilterEnabled(true);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke re-filters the adapter with the whole current text, not just the
                // change; Filter.filter does its work asynchronously, and empty text is passed on
                // as it is.
                diplomasAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Get Activity Language
     *
     * @return language for activity
     */
    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow, enabled in setupView, acts like the back key and the event is
        // consumed here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
