/*
 * Drives the jobs screen. Two tabs switch between the offers and demands lists, and both share one
 * RecyclerView, one page counter and one type filter. reload resets page to 1 and loadPage fetches
 * the current tab's page; each successful callback appends to the list and then advances page. A
 * search of the offers replaces the offers list with one unpaged result. Posting, editing,
 * extending and deleting all go through send, which lets one change run at a time and reloads the
 * list on success. The adapters call back into this activity through the OnButtonClickListener
 * methods.
 */
package com.selnenia.jamhour.ui.Emploi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnenia.jamhour.BaseActivity;
import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.adapters.DemandAdapter;
import com.selnenia.jamhour.adapters.JobReasonSpinner;
import com.selnenia.jamhour.adapters.OfferAdapter;
import com.selnenia.jamhour.data.entities.AddJobResult;
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.data.entities.JobReason;
import com.selnenia.jamhour.data.entities.Offer;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.AddDemand;
import com.selnenia.jamhour.threading.tasks.AddOffer;
import com.selnenia.jamhour.threading.tasks.EditDemand;
import com.selnenia.jamhour.threading.tasks.GetDemands;
import com.selnenia.jamhour.threading.tasks.GetJobReasons;
import com.selnenia.jamhour.threading.tasks.GetOfferTypes;
import com.selnenia.jamhour.threading.tasks.GetOffers;
import com.selnenia.jamhour.threading.tasks.RepostJob;
import com.selnenia.jamhour.threading.tasks.SearchOffers;
import com.selnenia.jamhour.widgets.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * Jobs: the offers and the demands, 15 per page, by job type (Config's filters); a search of the offers; posting
 * an offer or a demand; on one's own, delete with a reason or extend (RepostJob); editing one's
 * latest demand. "Read more" opens the details screen with the "jobId" extra.
 */
public class EmploiActivity extends BaseActivity implements OfferAdapter.OnButtonClickListener,
        DemandAdapter.OnButtonClickListener {

    /**
     * Positions of the two tabs as they are added in onCreate. mTab is compared against these
     * values.
     */
    private static final int TAB_OFFERS = 0;
    private static final int TAB_DEMANDS = 1;

    private LinearLayout root;
    private TabLayout mTabs;
    private Spinner mTypeSpinner;
    private TextView tvNoData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XRecyclerView mRecyclerView;

    /** The job-type filter: "all types" (no type), then Config's job types. */
    private static final String[] FILTER_TYPES = {"", Config.SORT_FULL_TIME, Config.SORT_PART_TIME, Config.SORT_INTERSHIP};

    /**
     * The current tab. Each list callback checks it, so a late answer meant for the other tab is
     * ignored.
     */
    private int mTab = TAB_OFFERS;
    /**
     * The next page to request, starting at 1. It advances only after a page succeeds, so retry
     * asks for the failed page again. Example: after pages 1 and 2 load, page is 3, and load-more
     * asks for page 3.
     */
    private int page = 1;
    /**
     * Job type sent with every list request. The empty string is the "all types" entry of
     * FILTER_TYPES.
     */
    private String mType = "";
    /**
     * Job types the post form offers, filled by GetOfferTypes. Until that answer arrives the list
     * is empty, so the form's type spinner has no entries.
     */
    private ArrayList<String> mTypes = new ArrayList<>();
    /**
     * Offers shown so far: either the appended pages or a search result. Page 1 replaces it with a
     * new list.
     */
    private ArrayList<Offer> mOffers;
    private ArrayList<Demand> mDemands;
    /**
     * Delete reasons, fetched on the first delete and kept for later ones.
     */
    private ArrayList<JobReason> mReasons;

    private GetOffers mGetOffers;
    private OfferAdapter mOfferAdapter;
    private GetDemands mGetDemands;
    private DemandAdapter mDemandAdapter;
    private SearchOffers mSearchOffers;
    private GetOfferTypes mGetOfferTypes;
    /**
     * The single job-changing task allowed at a time, whichever kind it is.
     */
    private BaseTask mSendTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emploi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_emploi));

        root = findViewById(R.id.root);
        tvNoData = findViewById(R.id.tvNoData);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The list's own pull-to-refresh is turned off so pulls go to the SwipeRefreshLayout. The
        // list view is then used only for load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                // Asks for page, which already holds the next number after the last success.
                loadPage();
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        mTabs = findViewById(R.id.id_tabs);
        mTabs.addTab(mTabs.newTab().setText(R.string.emploi_offers));
        mTabs.addTab(mTabs.newTab().setText(R.string.emploi_demands));
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab rebuilds the menu, because search shows only on offers and
                // edit-demand only on demands. It then reloads from page 1.
                mTab = tab.getPosition();
                invalidateOptionsMenu();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mTypeSpinner = findViewById(R.id.typeSpinner);
        mTypeSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.emploi_filter_types,
                android.R.layout.simple_spinner_dropdown_item));
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes FILTER_TYPES. The emploi_filter_types array must
                // therefore list the same number of entries, in the same order.
                String type = FILTER_TYPES[position];
                // Selecting the type already in use does nothing. This also covers the spinner's
                // first callback at position 0, which matches the starting empty mType, so no
                // second load starts.
                if (!type.equals(mType)) {
                    mType = type;
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Types load in the background alongside the first page, and nothing waits for them.
        getOfferTypes();
        reload();
    }

    private void getOfferTypes() {
        mGetOfferTypes = new GetOfferTypes(this);
        mGetOfferTypes.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<String>>>() {
            @Override
            public void onPostExecute(Response<ArrayList<String>> response) {
                // On failure mTypes keeps its previous value, which at start is the empty list.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    mTypes = response.getData();
                }
            }
        });
        mGetOfferTypes.executeAsync();
    }

    private void reload() {
        page = 1;
        loadPage();
    }

    private void loadPage() {
        if (mTab == TAB_OFFERS) {
            getOffers();
        } else {
            getDemands();
        }
    }

    private void getOffers() {
        // Only load-more requests are skipped while one is running. A page-1 request always starts
        // and replaces mGetOffers, so the older task's answer is dropped by the check in
        // onPostExecute.
        if (page > 1 && mGetOffers != null && mGetOffers.isRunning()) {
            return;
        }
        // Held in a final local so the callback can tell whether it is still the latest request.
        final GetOffers task = new GetOffers(this);
        mGetOffers = task;
        mGetOffers.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Offer>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                onLoadStart();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Offer>> response) {
                // Drops answers that arrive after the tab changed or after a newer request
                // replaced this one. Without this, a stale page could be appended to a fresh list.
                if (mTab != TAB_OFFERS || mGetOffers != task) {
                    return;
                }
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // Page 1 starts a new list; later pages add to it.
                    if (page == 1) {
                        mOffers = new ArrayList<>();
                    }
                    mOffers.addAll(response.getData());
                    // A full page of at least ROWS_PER_PAGE rows may have more behind it, so
                    // load-more stays on; a shorter page turns it off. With 15 per page, 15 rows
                    // keep it on and 9 rows turn it off.
                    showOffers(response.getData().size() >= Config.ROWS_PER_PAGE);
                    // Raised only after showOffers, which reads page to choose between notifying
                    // the adapter and building a new one. Raising it first would make page 1 look
                    // like a later page.
                    page += 1;
                } else {
                    setError(response);
                }
                onLoadEnd();
            }
        });
        // All parameters go as strings: page, rows per page, sort by date, and the type filter.
        mGetOffers.executeAsync("" + page, "" + Config.ROWS_PER_PAGE, Config.SORT_DATE, mType);
    }

    private void getDemands() {
        if (page > 1 && mGetDemands != null && mGetDemands.isRunning()) {
            return;
        }
        final GetDemands task = new GetDemands(this);
        mGetDemands = task;
        mGetDemands.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Demand>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                onLoadStart();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Demand>> response) {
                // The same stale-answer check as for offers, against the demands tab and task.
                if (mTab != TAB_DEMANDS || mGetDemands != task) {
                    return;
                }
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    if (page == 1) {
                        mDemands = new ArrayList<>();
                    }
                    mDemands.addAll(response.getData());
                    // The same rule as for offers: a new adapter on page 1, only a notify on later
                    // pages. That is why page is raised only after this step.
                    if (page > 1 && mDemandAdapter != null) {
                        mDemandAdapter.notifyDataSetChanged();
                    } else {
                        mDemandAdapter = new DemandAdapter(EmploiActivity.this, mDemands);
                        mDemandAdapter.setOnButtonClickListener(EmploiActivity.this);
                        mRecyclerView.setAdapter(mDemandAdapter);
                    }
                    mRecyclerView.setLoadingMoreEnabled(response.getData().size() >= Config.ROWS_PER_PAGE);
                    tvNoData.setVisibility(mDemands.isEmpty() ? View.VISIBLE : View.GONE);
                    page += 1;
                } else {
                    setError(response);
                }
                onLoadEnd();
            }
        });
        mGetDemands.executeAsync("" + page, "" + Config.ROWS_PER_PAGE, Config.SORT_DATE, mType);
    }

    /** Search of the offers by the keyword; shows every match, with no further page. */
    private void searchOffers(String keyword) {
        // A search started while one is running is ignored.
        if (mSearchOffers != null && mSearchOffers.isRunning()) {
            return;
        }
        mSearchOffers = new SearchOffers(this);
        mSearchOffers.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Offer>>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Setting page to 1 here makes showOffers build a new adapter for the results and
                // makes onLoadStart show the full loading view.
                page = 1;
                onLoadStart();
            }

            @Override
            public void onPostExecute(Response<ArrayList<Offer>> response) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    // Results replace the offers list outright, and load-more is off. Collapsing
                    // the search view is what brings the paged list back, through reload.
                    mOffers = response.getData();
                    showOffers(false);
                } else {
                    setError(response);
                }
                onLoadEnd();
            }
        });
        mSearchOffers.executeAsync(keyword);
    }

    private void showOffers(boolean more) {
        // On page 1, or when there is no adapter yet, a new adapter goes onto the shared
        // RecyclerView. This also replaces a demands adapter left over from the other tab.
        if (page > 1 && mOfferAdapter != null) {
            mOfferAdapter.notifyDataSetChanged();
        } else {
            OfferAdapter adapter = new OfferAdapter(this, mOffers);
            adapter.setOnButtonClickListener(this);
            mRecyclerView.setAdapter(adapter);
            mOfferAdapter = adapter;
        }
        mRecyclerView.setLoadingMoreEnabled(more);
        // tvNoData follows the whole list, so an empty later page does not show it.
        tvNoData.setVisibility(mOffers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onLoadStart() {
        // The full loading view is used only for a first page not started by a swipe. Load-more
        // and swipe refresh keep the list visible with their own indicators.
        if (page == 1 && !mSwipeRefreshLayout.isRefreshing()) {
            showLoadingView();
        }
        loadingView.setLoading(true);
    }

    private void onLoadEnd() {
        // Resets every indicator, whichever one was started, so callers need not track which one
        // it was.
        loadingView.setLoading(false);
        showContentView();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void setError(Response<?> response) {
        // The server's own refusal is shown as it is; anything else offers a retry.
        if (response != null && response.getStatus() == 16) {
            Toast.makeText(this, response.getExtra().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Retry calls loadPage, not reload, so it repeats the same page number that failed.
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.Error), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadPage();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emploi, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This method runs again after invalidateOptionsMenu on each tab change, so item
        // visibility follows mTab.
        searchItem.setVisible(mTab == TAB_OFFERS);
        menu.findItem(R.id.action_edit_demand).setVisible(mTab == TAB_DEMANDS);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.home_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                searchOffers(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; a search starts only on
                // submit.
                return false;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search restores the paged list from page 1, replacing the search
                // results.
                reload();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Add posts an offer or a demand, depending on the current tab.
            case R.id.action_add:
                showJobForm(false);
                return true;
            case R.id.action_edit_demand:
                showJobForm(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The form of an offer (with its employer) or of a demand (with the promotion). Editing fills
     * it from the member's latest demand, the one the server edits.
     */
    private void showJobForm(final boolean editDemand) {
        // An offer form opens only from the offers tab, and never when editing.
        final boolean offer = mTab == TAB_OFFERS && !editDemand;
        Demand own = null;
        if (editDemand) {
            if (mDemands != null) {
                // The member's demand is picked from the demands already loaded, not fetched, so
                // it must be on a page shown so far. When several match, the one whose date string
                // compares greatest wins.
                for (Demand demand : mDemands) {
                    if (Config.getPref(this, "MEMBER_ID").equals(demand.getMemberID())
                            && (own == null || demand.getDate().compareTo(own.getDate()) > 0)) {
                        own = demand;
                    }
                }
            }
            // With no own demand there is nothing to edit, so a toast explains and no dialog
            // opens.
            if (own == null) {
                Toast.makeText(this, R.string.emploi_no_own_demand, Toast.LENGTH_LONG).show();
                return;
            }
        }
        final View form = LayoutInflater.from(this).inflate(R.layout.dialog_add_job, null);
        final Spinner type = form.findViewById(R.id.jobType);
        // Type choices are the server's types; if they have not arrived yet, the spinner is empty.
        type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mTypes));
        final EditText title = form.findViewById(R.id.jobTitle);
        final EditText employer = form.findViewById(R.id.jobEmployer);
        final EditText promotion = form.findViewById(R.id.jobPromotion);
        final EditText location = form.findViewById(R.id.jobLocation);
        final EditText text = form.findViewById(R.id.jobText);
        final EditText email = form.findViewById(R.id.jobEmail);
        final EditText suggested = form.findViewById(R.id.jobSuggested);
        final CheckBox isPrivate = form.findViewById(R.id.jobPrivate);
        // Employer shows only for offers, promotion only for a new demand, and the private box for
        // any new post.
        employer.setVisibility(offer ? View.VISIBLE : View.GONE);
        promotion.setVisibility(offer || editDemand ? View.GONE : View.VISIBLE);
        isPrivate.setVisibility(editDemand ? View.GONE : View.VISIBLE);
        // Email and promotion are prefilled from the stored "email" and "promotionId" preferences.
        email.setText(Config.getPref(this, "email"));
        promotion.setText(Config.getPref(this, "promotionId"));
        if (own != null) {
            // indexOf gives -1 for a type missing from the list. Math.max then keeps the selection
            // on the first entry.
            type.setSelection(Math.max(0, mTypes.indexOf(own.getType())));
            title.setText(own.getTitle());
            location.setText(own.getLocation());
            text.setText(own.getDescription());
        }
        int titleRes = editDemand ? R.string.emploi_edit_demand : offer ? R.string.emploi_add_offer : R.string.emploi_add_demand;
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(form)
                .setNegativeButton(R.string.emploi_cancel, null)
                .setPositiveButton(R.string.emploi_save, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // With no types loaded there is no selected item, so an empty type is
                        // sent.
                        String typeValue = type.getSelectedItem() == null ? "" : type.getSelectedItem().toString();
                        String privateValue = isPrivate.isChecked() ? "1" : "0";
                        // Parameter lists differ by task. Editing sends six values, with no
                        // private flag and no job id. A new post adds the private flag and then
                        // the employer or the promotion last.
                        if (editDemand) {
                            send(new EditDemand(EmploiActivity.this), R.string.emploi_saved, typeValue,
                                    title.getText().toString(), location.getText().toString(), text.getText().toString(),
                                    email.getText().toString(), suggested.getText().toString());
                        } else if (offer) {
                            send(new AddOffer(EmploiActivity.this), R.string.emploi_published, typeValue,
                                    title.getText().toString(), location.getText().toString(), text.getText().toString(),
                                    email.getText().toString(), suggested.getText().toString(), privateValue,
                                    employer.getText().toString());
                        } else {
                            send(new AddDemand(EmploiActivity.this), R.string.emploi_published, typeValue,
                                    title.getText().toString(), location.getText().toString(), text.getText().toString(),
                                    email.getText().toString(), suggested.getText().toString(), privateValue,
                                    promotion.getText().toString());
                        }
                    }
                })
                .show();
    }

    /**
     * Runs a task that changes a job on the server; on success shows the message and reloads the
     * list, else shows the server's refusal.
     */
    @SuppressWarnings("unchecked")
    private void send(BaseTask task, final int doneMessage, Object... params) {
        // Only one change runs at a time. A second save, extend or delete while one runs returns
        // here, and its task never starts.
        if (mSendTask != null && mSendTask.isRunning()) {
            return;
        }
        mSendTask = task;
        task.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Object>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingView.setLoading(true);
            }

            @Override
            public void onPostExecute(Response<Object> response) {
                loadingView.setLoading(false);
                // Success needs status 1 and data that is not Boolean false; any other non-null
                // data counts as done. Data of false with status 1 is neither a success nor a
                // server message, so it gets the generic error toast.
                if (response != null && response.getStatus() == 1 && response.getData() != null
                        && !Boolean.FALSE.equals(response.getData())) {
                    Toast.makeText(EmploiActivity.this, doneMessage, Toast.LENGTH_LONG).show();
                    // Reloads from page 1 so the change shows in the list.
                    reload();
                } else if (response != null && response.getStatus() == 16) {
                    Toast.makeText(EmploiActivity.this, response.getExtra().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EmploiActivity.this, R.string.Error, Toast.LENGTH_LONG).show();
                }
            }
        });
        task.executeAsync(params);
    }

    @Override
    public void onReadMore(Offer offer) {
        Intent intent = new Intent(this, OfferDetailsActivity.class);
        intent.putExtra("jobId", offer.getID());
        startActivity(intent);
    }

    @Override
    public void onReadMore(Demand demand) {
        Intent intent = new Intent(this, DemandDetailsActivity.class);
        intent.putExtra("jobId", demand.getID());
        startActivity(intent);
    }

    @Override
    public void onDelete(Offer offer) {
        askReason(offer.getID());
    }

    @Override
    public void onDelete(Demand demand) {
        askReason(demand.getID());
    }

    @Override
    public void OnExtend(Offer offer) {
        // RepostJob is sent here with an empty reason and "0" as the last value. Deleting sends
        // "1" there, together with a reason.
        send(new RepostJob(this), R.string.emploi_extended, offer.getID(), "", "", "0");
    }

    @Override
    public void OnExtend(Demand demand) {
        send(new RepostJob(this), R.string.emploi_extended, demand.getID(), "", "", "0");
    }

    /** Deleting asks for a reason: one of the server's, and a text. */
    private void askReason(final String jobID) {
        // The first delete fetches the reasons, then calls askReason again with the same job id to
        // open the dialog. Later deletes go straight to the dialog. A failed fetch leaves mReasons
        // null, so the next delete fetches again.
        if (mReasons == null) {
            GetJobReasons getJobReasons = new GetJobReasons(this);
            getJobReasons.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<JobReason>>>() {
                @Override
                public void onPostExecute(Response<ArrayList<JobReason>> response) {
                    if (response != null && response.getStatus() == 1 && response.getData() != null) {
                        mReasons = response.getData();
                        askReason(jobID);
                    } else {
                        setError(response);
                    }
                }
            });
            getJobReasons.executeAsync();
            return;
        }
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_job_reason, null);
        final Spinner reasons = form.findViewById(R.id.reasonSpinner);
        reasons.setAdapter(new JobReasonSpinner(this, mReasons));
        final EditText reason = form.findViewById(R.id.reasonInput);
        new AlertDialog.Builder(this)
                .setTitle(R.string.emploi_delete_title)
                .setView(form)
                .setNegativeButton(R.string.emploi_cancel, null)
                .setPositiveButton(R.string.Delete, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // With no reason selected, an empty reason id is sent; the typed text goes
                        // along either way.
                        JobReason chosen = (JobReason) reasons.getSelectedItem();
                        // Goes through send, so it shares the one-change-at-a-time guard and
                        // reloads the list on success.
                        send(new RepostJob(EmploiActivity.this), R.string.emploi_deleted, jobID,
                                chosen == null ? "" : chosen.getReasonId(), reason.getText().toString(), "1");
                    }
                })
                .show();
    }
}
