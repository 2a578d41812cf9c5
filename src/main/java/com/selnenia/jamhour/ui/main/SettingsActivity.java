/*
 * Builds a screen of push notification switches from the registration settings that
 * PushNotificationController returns: one header switch for each SettingHeader, followed by one
 * switch for each of its SettingDetail entries. Success rebuilds the container from scratch and
 * records in hmSwitchButtons which detail rows belong to which header view, so toggling a header
 * can enable or disable its rows. Every toggle sends setRegistrationSetting and then requests the
 * settings again, on success and on failure alike, so the screen is redrawn from the values the
 * server returns. The activity itself is the listener for the settings request.
 */
package com.selnenia.jamhour.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.R;
import com.google.gson.Gson;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.get_settings.SettingDetail;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsActivity  extends BaseActivity implements ResponseListener<ApiResponse<ArrayList<SettingHeader>>> {
    private static final String  TAG = "SettingsActivity";


    ViewGroup container;

    /**
     * Maps each header row view to its detail row views. It is cleared and refilled on every
     * Success, so views from an earlier build are not kept.
     */
    HashMap<View, ArrayList<View>> hmSwitchButtons = new HashMap<>();

    /**
     * Used only to write the received response to the log as JSON.
     */
    Gson gson ;

    public SettingsActivity() {
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_settings));

        container = (ViewGroup) findViewById(R.id.container);


        showContentView();

        // First load of the settings; each later load is triggered by a switch toggle.
        requestRegistrationSettings();

    }

    private void requestRegistrationSettings() {
        try {
            // A PushException is printed and reported to the user through failure().
            PushNotificationController.getInstance().getRegistrationSettings(this, "3", this);
        } catch (PushException e) {
            e.printStackTrace();
            failure(e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void Success(ApiResponse<ArrayList<SettingHeader>> response) {
        Log.d(TAG, "Receiving Settings >>>" + gson.toJson(response));

        // Clearing first matters because every toggle refetches. Without it, each refresh would
        // append another copy of every row.
        container.removeAllViews();
        hmSwitchButtons.clear();

        // Assumes getData() is non-null; a null list would throw here.
        for (final SettingHeader settingHeader : response.getData()) {

            OnSwitchHeaderButtonChange headerListener = getOnSwitchHeaderChangeListener(settingHeader);

            final View switchHeader = getHeader(settingHeader, headerListener);

            // The listener is also kept as the view's tag.
            switchHeader.setTag(headerListener);

            container.addView(switchHeader);

            // The empty list is stored before the null check, so a header with no settings still
            // has a list for its toggle loop to iterate.
            hmSwitchButtons.put(switchHeader, new ArrayList<View>());
            if(settingHeader.getSettings() == null)
                 continue;

            for (final SettingDetail detaillabel : settingHeader.getSettings()) {

                OnSwitchDetailButtonChange detailListener = getOnSwitchDetailChangeListener(detaillabel);

                final View detail = getDetail(detaillabel, detailListener);

                detail.setTag(detailListener);

                hmSwitchButtons.get(switchHeader).add(detail);

                // A header value above 0 enables the row and its switch. For example, value 0
                // disables both, while value 1 enables both.
                detail.setEnabled(settingHeader.getValue() > 0);
                detail.findViewById(R.id.setting_switch_shake).setEnabled(settingHeader.getValue() > 0);

                container.addView(detail);
            }
        }
    }

    @Override
    public void failure(String message) {
        Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "Receiving failed");

    }



    public View getHeader(final SettingHeader settingHeader, final OnSwitchHeaderButtonChange onSwitchHeaderButtonChange) {

        // Inflated with no parent; Success adds the returned view to the container itself.
        View switchHeader = getLayoutInflater().inflate(R.layout.partial_push_settings_header, null);
        ((TextView) switchHeader.findViewById(R.id.push_notifications)).setText(settingHeader.getName());
        ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setChecked(settingHeader.getValue() > 0);

        ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener, toggling only changes the switch on screen and sends nothing.
                if(onSwitchHeaderButtonChange == null)
                    return;
                onSwitchHeaderButtonChange.onSwitchButtonChange(switchHeader, settingHeader, isChecked);
            }
        });

        return switchHeader;
    }


    public View getDetail(final SettingDetail settingDetail, final OnSwitchDetailButtonChange onSwitchDetailChange) {

        // Uses the detail layout but otherwise builds the row the same way as getHeader.
        View switchHeader = getLayoutInflater().inflate(R.layout.partial_push_settings_detail, null);
        ((TextView) switchHeader.findViewById(R.id.push_notifications)).setText(settingDetail.getName());
        ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setChecked(settingDetail.getValue() > 0);
        ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(onSwitchDetailChange == null)
                    return;
                onSwitchDetailChange.onSwitchButtonChange(switchHeader, settingDetail, isChecked);
            }
        });


        return switchHeader;
    }

    public SettingsActivity.OnSwitchHeaderButtonChange getOnSwitchHeaderChangeListener(final SettingHeader header) {

        return new OnSwitchHeaderButtonChange() {

            @Override
            public void onSwitchButtonChange(final View switchHeader, final SettingHeader settingHeader, final boolean b) {
                try {

                    // Rows are greyed out or re-enabled at once, before the server replies. For
                    // example, switching a header off disables every detail row listed for it.
                    for(View view : hmSwitchButtons.get(switchHeader)) {
                        view.setEnabled(b);
                        view.findViewById(R.id.setting_switch_shake).setEnabled(b);
                    }

                    // Success and failure both call requestRegistrationSettings, so the rebuilt
                    // rows show whatever the server now holds.
                    PushNotificationController.getInstance().setRegistrationSetting(SettingsActivity.this,  settingHeader.getRegistrationSettingID(), b, new ResponseListener<String>() {
                                @Override
                                public void Success(String response) {
                                    Log.d(TAG, "Switch Successfull " + settingHeader.getRegistrationSettingID());
                                    requestRegistrationSettings();
                                }

                                @Override
                                public void failure(String message) {
                                    Log.d(TAG, "Switch failed " + settingHeader.getRegistrationSettingID() + " " + message);
                                    requestRegistrationSettings();

                                    ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setEnabled(!b);
                                }
                            }
                    );
                } catch (PushException e) {
                    // A PushException thrown synchronously is handled like an asynchronous
                    // failure: it is logged and the settings are refetched.
                    e.printStackTrace();
                    Log.d(TAG, "Switch failed " + e.getMessage());
                    ((Switch) switchHeader.findViewById(R.id.setting_switch_shake)).setEnabled(!b);
                    requestRegistrationSettings();
                }
            }
        };

    }


    /**
     * Unlike the header listener, this one changes no other rows and only sends the new value for
     * this single setting.
     */
    public SettingsActivity.OnSwitchDetailButtonChange getOnSwitchDetailChangeListener(final SettingDetail label) {

        return new OnSwitchDetailButtonChange() {

            @Override
            public void onSwitchButtonChange(final View switchDetail, final SettingDetail settingDetail, final boolean b) {

                try {
                    PushNotificationController.getInstance().setRegistrationSetting(SettingsActivity.this,  settingDetail.getRegistrationSettingID(), b, new ResponseListener<String>() {
                                @Override
                                public void Success(String response) {
                                    Log.d(TAG, "Switch Successfull " + settingDetail.getRegistrationSettingID());
                                    requestRegistrationSettings();
                                }

                                @Override
                                public void failure(String message) {
                                    Log.d(TAG, "Switch failed " + settingDetail.getRegistrationSettingID() + " " + message);

                                    requestRegistrationSettings();

                                    ((Switch) switchDetail.findViewById(R.id.setting_switch_shake)).setEnabled(!b);
                                }
                            }
                    );
                } catch (PushException e) {
                    e.printStackTrace();
                    Log.d(TAG, "Switch failed " + e.getMessage());

                    ((Switch) switchDetail.findViewById(R.id.setting_switch_shake)).setEnabled(!b);
                    requestRegistrationSettings();
                }
            }
        };

    }


    /**
     * These callbacks let Success hand a separate handler for each row to getHeader and getDetail.
     */
    public interface OnSwitchHeaderButtonChange {
        void onSwitchButtonChange(View switchHeader, SettingHeader settingHeader, boolean b);
    }
    public interface OnSwitchDetailButtonChange {
        void onSwitchButtonChange(View switchDetail, SettingDetail settingDetail, boolean b);
    }
}
