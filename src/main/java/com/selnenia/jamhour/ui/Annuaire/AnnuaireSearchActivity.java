/*
 * Sets up the yearbook screen: a toolbar with back navigation, the shared SearchFragment placed
 * into its container, and a button that opens AnnuaireClassActivity. The activity keeps no state
 * of its own; the fragment supplies the search form.
 */
package com.selnenia.jamhour.ui.Annuaire;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.ui.Promotion.SearchFragment;

/**
 * The yearbook, opened from Home: the classmate search form (first name, last name, father's name,
 * promotion) and a button to the yearbook by class.
 */
public class AnnuaireSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annuaire_search);

        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_activity_annuaire));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // No promotion is given here, so the promotion field starts empty.
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start. After a rotation the fragment manager
            // restores the existing one, and replacing it again would throw away what was typed.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, SearchFragment.newInstance(null, null))
                    .commit();
        }

        findViewById(R.id.btnAnnuaireClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AnnuaireSearchActivity.this, AnnuaireClassActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button rather than opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getLanguage() {
        return "3";
    }

    @Override
    public boolean isLauncherActivity() {
        return false;
    }
}
