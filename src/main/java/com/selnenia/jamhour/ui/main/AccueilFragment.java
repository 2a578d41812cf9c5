/*
 * Shows the home screen: an image slider above a grid of shortcuts to the app's sections.
 * onActivityCreated starts a GetSlider task whose result fills the pager and its circle indicator;
 * problems appear as toasts. The Actualite, association, carnet, events and sponsor shortcuts open
 * their activities directly. Promotion, annuaire, emploi and sondage first need a non-empty
 * MEMBER_ID preference. Without one, LoginActivity is started for a result, and onActivityResult
 * maps the request code back to the section. With one, cotisationPaid runs a CheckPayment task,
 * and the section opens only when the returned paid flag is "1". An unpaid result restarts
 * MainActivity and finishes the current activity.
 */
package com.selnenia.jamhour.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.GalleryPagerAdapter;
import com.selnenia.jamhour.data.entities.CheckPaymentData;
import com.selnenia.jamhour.data.entities.Slider;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.CheckPayment;
import com.selnenia.jamhour.threading.tasks.GetSlider;
import com.selnenia.jamhour.ui.Actualite.ActualiteActivity;
import com.selnenia.jamhour.ui.Annuaire.AnnuaireSearchActivity;
import com.selnenia.jamhour.ui.CarnetFamille.CarnetDeFamilleTabActivity;
import com.selnenia.jamhour.ui.Emploi.EmploiActivity;
import com.selnenia.jamhour.ui.Promotion.PromotionActivity;
import com.selnenia.jamhour.ui.Sondage.SurveyActivity;
import com.selnenia.jamhour.ui.association.AssociationActivity;
import com.selnenia.jamhour.ui.events.EventsActivity;
import com.selnenia.jamhour.ui.user.LoginActivity;
import com.selnenia.jamhour.utilities.Methods;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * This fragment is the accueil, it displays an image slider on the top
 * and shortcuts to the sections of the app.
 */
public class AccueilFragment extends Fragment implements View.OnClickListener , LoadingView.LoadingViewListener{
    public static final int mSlideShowDelay = 2000;

    private RelativeLayout galleryRel;
    private RelativeLayout layout_events;
    private RelativeLayout layout_promotions;
    private RelativeLayout layout_sondage;
    private RelativeLayout layout_association;
    private RelativeLayout layout_annuaire;
    private RelativeLayout layout_carnet;
    private RelativeLayout layout_actualites;
    private RelativeLayout layout_emploi;
    private RelativeLayout layout_sponsor;

    private GetSlider mGetSlider;
    private CheckPayment mCheckPayment;

    private int position = 0;
    private Runnable slideshow;
    private GalleryPagerAdapter mGalleryAdapter;
    private ProgressBar mProgressBar;
    /**
     * Holds the outcome of the latest payment check. onPostExecute resets it to false before
     * evaluating, so every error path reports unpaid.
     */
    private boolean isCotisationPaid ;

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private LoadingView mLoadingViewOverlay;
    private Handler handler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSliderImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        NestedScrollView v = (NestedScrollView) View.inflate(getActivity(), R.layout.fragment_accueil, null);

        mPager = v.findViewById(R.id.pager);
        mIndicator = v.findViewById(R.id.indicator);
        mProgressBar = v.findViewById(R.id.progress_spinner);
        layout_events = (RelativeLayout) v.findViewById(R.id.layout_events);
        layout_actualites = (RelativeLayout) v.findViewById(R.id.layout_Actualite);
        layout_promotions = (RelativeLayout) v.findViewById(R.id.layout_promotion);
        layout_annuaire = (RelativeLayout) v.findViewById(R.id.layout_annuaire);
        layout_emploi = (RelativeLayout) v.findViewById(R.id.layout_emploi);
        layout_sondage = (RelativeLayout) v.findViewById(R.id.layout_sondage);
        layout_association = (RelativeLayout) v.findViewById(R.id.layout_association);
        layout_carnet = (RelativeLayout) v.findViewById(R.id.layout_carnet);
        layout_sponsor = (RelativeLayout) v.findViewById(R.id.layout_sponsor);

        layout_events.setOnClickListener(this);
        layout_actualites.setOnClickListener(this);
        layout_promotions.setOnClickListener(this);
        layout_annuaire.setOnClickListener(this);
        layout_emploi.setOnClickListener(this);
        layout_sondage.setOnClickListener(this);
        layout_carnet.setOnClickListener(this);
        layout_association.setOnClickListener(this);
        layout_sponsor.setOnClickListener(this);

        galleryRel = (RelativeLayout) v.findViewById(R.id.galleryRel);
        int screenWidth = Methods.getScreenWidth(getActivity());
        // Sets the slider height to the screen width divided by 1.6. For example, a 1080 px wide
        // screen gives (int) 675.0 = 675 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) (screenWidth / 1.6));
        galleryRel.setLayoutParams(params);

        return v;
    }

    /**
     * Builds a new adapter on each call. The indicator is bound after setAdapter so it can read
     * the pager's pages, and the spinner is hidden once the images are in place.
     */
    private void setSlider(ArrayList<Slider> sliders)
    {
        mGalleryAdapter = new GalleryPagerAdapter(getActivity(), sliders);
        mPager.setAdapter(mGalleryAdapter);
        mIndicator.setViewPager(mPager);

        mPager.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Handles all nine shortcuts registered in onCreateView by view id. Ids not listed fall
        // through without action.
        switch (v.getId()) {
            case R.id.layout_carnet:
                startActivity(new Intent(getActivity(), CarnetDeFamilleTabActivity.class));
                break;
            case R.id.layout_promotion:
                // An empty MEMBER_ID sends the user to LoginActivity with request code 3, which
                // onActivityResult turns back into PromotionActivity after a paid check.
                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 3);
                } else {
                    cotisationPaid(new OnCotisationListener() {
                        @Override
                        public void onCotisationFinish(boolean isCotisationPaid) {
                            if (!isCotisationPaid) {
                                // The try keeps an exception raised while showing the toast from
                                // skipping the redirect below.
                                try {
                                    setError(getString(R.string.not_payed_cotisation));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Instead of the section, opens a new MainActivity with extra
                                // PaidCotisation false and finishes the current activity, so the
                                // user ends up on a fresh main screen.
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("PaidCotisation", false);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                startActivity(new Intent(getActivity(), PromotionActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.layout_Actualite:
                startActivity(new Intent(getActivity(), ActualiteActivity.class));
                break;
            case R.id.layout_annuaire:
                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    // Request code 4 is matched to AnnuaireSearchActivity in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 4);
                } else {
                    cotisationPaid(new OnCotisationListener() {
                        @Override
                        public void onCotisationFinish(boolean isCotisationPaid) {
                            if (!isCotisationPaid) {
                                setError(getString(R.string.not_payed_cotisation));
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("PaidCotisation", false);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // The search screen is started only while the host activity is not
                                // finishing.
                                if (!getActivity().isFinishing())
                                    startActivity(new Intent(getActivity(), AnnuaireSearchActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.layout_emploi:

                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    // Request code 1 is matched to EmploiActivity in onActivityResult; the paid
                    // and unpaid branches below follow the same pattern as promotion.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                } else {
                    cotisationPaid(new OnCotisationListener() {
                        @Override
                        public void onCotisationFinish(boolean isCotisationPaid) {
                            if (!isCotisationPaid) {
                                try {
                                    setError(getString(R.string.not_payed_cotisation));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("PaidCotisation", false);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                startActivity(new Intent(getActivity(), EmploiActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.layout_sondage:
                if (Config.getPref(getActivity(), "MEMBER_ID").equals("")) {
                    // Request code 2 is matched to SurveyActivity in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 2);
                } else {
                    cotisationPaid(new OnCotisationListener() {
                        @Override
                        public void onCotisationFinish(boolean isCotisationPaid) {
                            if (!isCotisationPaid)
                            {
                                setError(getString(R.string.not_payed_cotisation));
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("PaidCotisation", false);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            else {
                                startActivity(new Intent(getActivity(), SurveyActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.layout_association:
                startActivity(new Intent(getActivity(), AssociationActivity.class));
                break;
            case R.id.layout_events:
                startActivity(new Intent(getActivity(), EventsActivity.class));
                break;
            case R.id.layout_sponsor:
                startActivity(new Intent(getActivity(), SponsorActivity.class));
                break;
        }
    }

    /**
     * Returns early while an earlier slider task is still running, so repeated calls do not start
     * parallel requests.
     */
    private void getSliderImages() {
        if (mGetSlider != null && mGetSlider.isRunning()) {
            return;
        }

        mGetSlider = new GetSlider(getActivity());
        mGetSlider.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Slider>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Response<ArrayList<Slider>> result) {
                mProgressBar.setVisibility(View.GONE);
                // A null result or status 4 shows the generic error text. Status 1 with data fills
                // the slider. Status 1 without data, 8 or 16 shows the message carried in
                // getExtra. Any other status only hides the spinner and shows nothing.
                if (result == null || result.getStatus() == 4) {
                    setError(getResources().getString(R.string.Error));
                } else if (result.getStatus() == 1) {
                    if (result.getData() != null) {
                        setSlider(result.getData());
                    } else {
                        setError(result.getExtra().getMessage());
                    }
                } else if (result.getStatus() == 8) {
                    setError(result.getExtra().getMessage());
                } else if (result.getStatus() == 16) {
                    setError(result.getExtra().getMessage());
                }
            }
        });
        mGetSlider.executeAsync();
    }

    /**
     * Uses a long toast on the fragment's context, so every error message reaches the user the
     * same way.
     */
    private void setError(String error) {

        Toast toast = Toast.makeText(getContext(), error, Toast.LENGTH_LONG);
        toast.show();
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // After a successful login, open the section that asked for it once the payment is confirmed
        if (resultCode == Activity.RESULT_OK) {

            cotisationPaid(new OnCotisationListener() {
                @Override
                public void onCotisationFinish(boolean isCotisationPaid) {
                    if (isCotisationPaid)
                    {
                        // These codes mirror the ones passed to startActivityForResult in onClick.
                        // For example, a login started from the emploi shortcut returns code 1 and
                        // opens EmploiActivity. An unpaid result opens nothing here.
                        if (requestCode == 1)
                            startActivity(new Intent(getActivity(), EmploiActivity.class));
                        else if (requestCode == 2)
                            startActivity(new Intent(getActivity(), SurveyActivity.class));
                        else if (requestCode == 3)
                            startActivity(new Intent(getActivity(), PromotionActivity.class));
                        else if (requestCode == 4)
                            startActivity(new Intent(getActivity(), AnnuaireSearchActivity.class));
                        else if (requestCode == 5)
                            startActivity(new Intent(getActivity(), ActualiteActivity.class));
                    }
                }
            });
        }
    }


    /**
     * Registered on the payment overlay in cotisationPaid. Showing and hiding the overlay need no
     * extra work, and onBackKeyPressed returns false for every back press.
     */
    @Override
    public void onLoadingViewShow(LoadingView animatedLoadingView) {

    }

    @Override
    public void onLoadingViewHide(LoadingView animatedLoadingView) {

    }

    @Override
    public boolean onBackKeyPressed(LoadingView animatedLoadingView) {
        return false;
    }

    /**
     * The callback cotisationPaid uses to report the final paid flag once the CheckPayment task
     * finishes.
     */
    public interface OnCotisationListener
    {
        void onCotisationFinish(boolean isCotisationPaid);
    }

    /**
     * Reads MEMBER_ID and passes it to a new CheckPayment task, replacing any earlier one in
     * mCheckPayment. A blocking overlay shows while the task runs, and the result is turned into
     * one boolean for the caller.
     */
    private void cotisationPaid(final OnCotisationListener onCotisationListener)
    {
        String mMemberID = Config.getPref(AccueilFragment.this.getActivity(), "MEMBER_ID");

        mCheckPayment = new CheckPayment(AccueilFragment.this.getContext());
        mCheckPayment.setTaskCallback(new BaseTask.BaseTaskCallback<Response<CheckPaymentData>>() {

            @Override
            public void onPreExecute()
            {
                super.onPreExecute();
                // The overlay is attached to the activity once and reused by later checks, so
                // repeated taps do not stack overlays.
                if(mLoadingViewOverlay == null){
                    mLoadingViewOverlay = LoadingView.attachToActivity(getActivity(), true);
                }
                mLoadingViewOverlay.setLoadingViewListener(AccueilFragment.this);
                mLoadingViewOverlay.show();
                mLoadingViewOverlay.setLoadingText("");
            }

            @Override
            public void onPostExecute(Response<CheckPaymentData> result) {
                isCotisationPaid = false;
                mLoadingViewOverlay.hide();
                // The paid decision is made only when mCheckPayment is null or no longer running;
                // otherwise the flag stays false.
                if (mCheckPayment == null || !mCheckPayment.isRunning()) {
                    // Status 1 with data counts as paid only when getPaid equals "1"; any other
                    // value, such as "0", counts as unpaid. Status 1 without data shows the
                    // generic error, and any other status shows the message carried in getExtra.
                    if (result.getStatus() == 1) {
                        if (result.getData() != null) {
                            if (result.getData().getPaid().equals("1")) {
                                isCotisationPaid = true;
                            } else {
                                isCotisationPaid = false;
                            }
                        } else {
                            setError(getResources().getString(R.string.Error));
                        }
                    } else {
                        setError(result.getExtra().getMessage());
                    }
                }
                // The listener runs on every finished check, including error paths where the flag
                // is false, so callers always get an answer.
                onCotisationListener.onCotisationFinish(isCotisationPaid);
            }
        }).executeAsync(mMemberID);
    }
}
