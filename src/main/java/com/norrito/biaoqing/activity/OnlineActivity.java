/*
 * Shows the server's expression packs as a paged list, sorted by the action-bar dropdown, and lets
 * each row be downloaded or deleted. Picking a dropdown entry sets sortOrder and calls reload,
 * which empties the shared expressions list and asks ExpressionApi for page 1 with filterQuery and
 * sortOrder. The loading flag stops a second page request from starting while one is pending.
 * Helper classes in this package (refresh, retry, row button, load and download callbacks,
 * handler) work on this activity through its package fields and the static loadPage,
 * deleteExpression and downloadExpression bridges. From onCreate to onDestroy the activity listens
 * to ExpManager, and it shows a banner ad at creation and a pop ad after some downloads.
 */
package com.norrito.biaoqing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.base.BaseSherlockActivity;
import com.norrito.biaoqing.api.ExpressionApi;
import com.norrito.biaoqing.model.Expression;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.ImageLoaderHelper;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.view.LoadingDialog;
import com.norrito.biaoqing.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OnlineActivity extends BaseSherlockActivity implements ActionBar.OnNavigationListener, ExpManager.ExpListener {
    RefreshListView listView;
    View loadingView, errorView;
    LoadingDialog loadingDialog;
    private BootstrapButton reloadButton;
    ExpressionAdapter adapter;
    /**
     * Number of the page to request next; it starts at 1 and reload sets it back to 1.
     */
    int page = 1;
    /**
     * Rows shown by the adapter, which reads this list directly in getCount and getItem; reload
     * empties it.
     */
    List<Expression> expressions = new ArrayList<Expression>();
    /**
     * Filter and sort fragments passed unchanged to ExpressionApi.getExpressions;
     * onNavigationItemSelected changes the sort and restores this filter.
     */
    String filterQuery = "bx_expression.state=1 AND bx_expression.face_pic!=0";
    String sortOrder = "bx_expression.stime desc";
    /**
     * Set by loadPage until something clears it; reload clears it, and while it stays set, later
     * loadPage calls only stop the list's load-more indicator.
     */
    boolean loading = false;
    private RefreshListView.ListViewListener listListener = new OnlineRefreshListener(this);
    /**
     * Created on the thread that builds the activity; fetchExpression sends message 3 to it.
     */
    final Handler handler = new OnlineHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.title_online);
        ab.setDisplayHomeAsUpEnabled(true);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(ab.getThemedContext(), R.array.online_exp_item, R.layout.sherlock_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ab.setListNavigationCallbacks(spinnerAdapter, this);
        listView = (RefreshListView) findViewById(R.id.online_listview);
        loadingView = findViewById(R.id.view_loading);
        errorView = findViewById(R.id.view_networkerr);
        reloadButton = (BootstrapButton) findViewById(R.id.btn_reload);
        // Only the bottom load-more gesture is on; pull-down refresh is off, and reload turns
        // load-more back on each time.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        loadingDialog = new LoadingDialog(this, R.string.request_waiting);
        adapter = new ExpressionAdapter();
        listView.setAdapter(adapter);
        listView.setListViewListener(listListener);
        reloadButton.setOnClickListener(new OnlineRetryClickListener(this));
        // Registered here and removed in onDestroy, so the ExpManager callbacks below only reach a
        // live activity.
        ExpManager.getInstance().addListener(this);
        // banner_show is an ad rate. tmp is 1 to 10, so 1 always shows the banner, 4 shows
        // it for tmp 1 to 3 (30%), and 0 or less never shows it.
        if (AppConfig.bannerShow > 0L) {
            int tmp = (int) (10 * Math.random()) + 1;
            if (AppConfig.bannerShow == 1L || tmp < AppConfig.bannerShow) {
                try {
                    showBannerAd();
                } catch (Exception e) {
                }
            }
        }
    }

    private void loadPage(int targetPage) {
        if (loading) {//如果正在加载,则直接返回
            // Stops the load-more indicator the list started, because this call brings no data.
            listView.stopLoadMore();
            return;
        }
        loading = true;
        // Asks for 10 items of targetPage; OnlineLoadCallback receives the answer together with
        // this activity.
        ExpressionApi.getExpressions(targetPage, 10, filterQuery, sortOrder,
                new OnlineLoadCallback(this));
    }

    private void confirmDelete(Expression expression) {
        // Deletion is keyed by the expression name, the same key bindView passes to hasExp.
        ExpManager.getInstance().confirmDeleteExp(this, expression.name);
    }

    /**
     * These static bridges let helper classes in this package reach the private loadPage,
     * confirmDelete and fetchExpression.
     */
    static void loadPage(OnlineActivity activity, int targetPage) {
        activity.loadPage(targetPage);
    }

    static void deleteExpression(OnlineActivity activity, Expression expression) {
        activity.confirmDelete(expression);
    }

    static void downloadExpression(OnlineActivity activity, Expression expression) {
        activity.fetchExpression(expression);
    }

    /**
     * Adapter over expressions; item ids are plain positions, so an id names a different row once
     * the list is cleared or reordered.
     */
    class ExpressionAdapter extends BaseAdapter {
        final OnlineActivity activity = OnlineActivity.this;
        private LayoutInflater inflater;
        private View.OnClickListener clickListener;

        public ExpressionAdapter() {
            // One listener is shared by every row's button; bindView stores each row's Expression
            // in the button tag to tell the rows apart.
            this.clickListener = new OnlineItemButtonListener(this);
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return expressions.size();
        }

        @Override
        public Object getItem(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Expression expression = (Expression) getItem(position);
            ViewHolder holder;
            // Inflates only when no view is offered for reuse; a reused view carries its
            // ViewHolder in the tag, which saves the findViewById lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_exp, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.tv_exp_name);
                holder.downloadCount = (TextView) view.findViewById(R.id.tv_exp_download);
                holder.image = (ImageView) view.findViewById(R.id.iv_exp_img);
                holder.downloadButton = (BootstrapButton) view.findViewById(R.id.btn_exp_download);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindView(holder, expression);
            return view;
        }

        private void bindView(ViewHolder holder, Expression expression) {
            holder.name.setText(expression.name);
            holder.downloadCount.setText(getString(R.string.download_count, expression.downloadCount));
            ImageLoaderHelper.displayImage(expression.imageUrl, holder.image);
            holder.downloadButton.setTag(expression);
            holder.downloadButton.setOnClickListener(clickListener);
            // Both branches set the text, style and icon, because a reused row may still show the
            // other state. For example, a row whose pack ExpManager holds shows delete in the
            // warning style, and the next pack bound to that view may need download.
            if (ExpManager.getInstance().hasExp(expression.name)) {
                holder.downloadButton.setText(R.string.delete);
                holder.downloadButton.setBootstrapType("warning");
                holder.downloadButton.setLeftIcon("fa-trash-o");
            } else {
                holder.downloadButton.setText(R.string.download);
                holder.downloadButton.setBootstrapType("success");
                holder.downloadButton.setLeftIcon("fa-arrow-circle-o-down");
            }
        }

        class ViewHolder {
            public TextView name;
            public TextView downloadCount;
            public ImageView image;
            public BootstrapButton downloadButton;
        }
    }

    private void fetchExpression(Expression expression) {
        // A null expression does nothing: no dialog, no request and no ad timer.
        if (expression != null) {
            loadingDialog.setMessageRes(R.string.request_waiting);
            loadingDialog.show();
            // ExpDownloadCallback receives the answer together with both the activity and the
            // expression.
            ExpressionApi.getExpressionSource(expression.id, new ExpDownloadCallback(this, expression));
            //延迟显示广告
            if (shouldShowPopAd()) {
                // shouldShowPopAd stores the time when it returns true, so it is checked once per
                // download; when it passes, message 3 reaches the handler 1.5 s later.
                handler.sendEmptyMessageDelayed(3, 1500L);
            }
        }
    }

    /**
     * Empties the list before asking for page 1, so old rows never mix with the new order. A page
     * still on its way is for the old order, so it is dropped and page 1 is asked for at once.
     */
    final void reload() {
        ExpressionApi.cancelRequests(this);
        loading = false;
        listView.setPullLoadEnable(true);
        page = 1;
        expressions.clear();
        loadPage(page);
    }

    final void refreshViews() {
        // Hides the loading view in every case, then shows the list only when it has rows; an
        // empty list shows the network-error view instead.
        loadingView.setVisibility(View.GONE);
        if (expressions.size() > 0) {
            errorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExpManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Positions other than 0 and 1 keep the previous sortOrder but still reload.
        if (itemPosition == 0) {
            sortOrder = "bx_expression.stime desc";
        } else if (itemPosition == 1) {
            sortOrder = "bx_expression.download_count desc";
        }
        // Resets filterQuery to its starting value, so a changed filter does not carry over to the
        // new order.
        filterQuery = "bx_expression.state=1 AND bx_expression.face_pic!=0";
        loadingView.setVisibility(View.VISIBLE);
        reload();
        // Returns false, which reports the selection as not handled.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search view is built with the action bar's themed context and becomes a collapsible
        // action view; OnlineQueryListener handles its query text.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_hint));
        menu.add(getString(R.string.search)).setIcon(R.drawable.abs__ic_search).setActionView(searchView).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new OnlineQueryListener(this));
        return true;
    }

    @Override
    public void onExpsLoaded() {

    }

    @Override
    public void onExpAdded(String expName) {

    }

    @Override
    public void onExpRemoved(String expName) {
        // Posting to the main looper runs the runnable on the UI thread, whichever thread
        // ExpManager calls from; onExpUpdated does the same.
        new Handler(Looper.getMainLooper()).post(new OnlineDeleteFinishRunnable(this));
    }

    @Override
    public void onExpDeleted(String expName) {

    }

    @Override
    public void onRecentAdded(String expName) {

    }

    @Override
    public void onExpUpdated(String expName) {
        new Handler(Looper.getMainLooper()).post(new OnlineNotifyRunnable(this));
    }

    @Override
    public void onRecentLoaded() {

    }

    private int randomColor() {
        // tmp runs from 1 to 10: 1 to 3 keeps the first color (30%), 4 to 6 gives red (30%), and 7
        // to 10 gives the third color (40%).
        int tmp = (int) (10 * Math.random()) + 1;
        int color = -642397;
        if (tmp <= 3) {
            color = -642397;
        } else if (tmp <= 6) {
            color = Color.RED;
        } else {
            color = -15089400;
        }
        return color;
    }

    public void showBannerAd() {
        AppConnect.getInstance(this).setAdBackColor(-657931);
        AppConnect.getInstance(this).setAdForeColor(randomColor());
        LinearLayout layout = (LinearLayout) findViewById(R.id.adcontainer);
        // The mini ad goes into the adcontainer layout of activity_online.
        AppConnect.getInstance(this).showMiniAd(this, layout, 10);
        com.umeng.a.f.a(this, "banner_ad", "showBannerAd");
    }

    public void showPopAd() {
        try {
            // Shows a pop ad only when one is ready; otherwise it starts preparing one. Exceptions
            // are swallowed, so ad errors never reach the caller.
            if (AppConnect.getInstance(this).hasPopAd(this)) {
                AppConnect.getInstance(this).showPopAd(this);
                com.umeng.a.f.a(this, "pop_ad", "showPopAd");
            } else {
                AppConnect.getInstance(this).initPopAd(this);
                com.umeng.a.f.a(this, "pop_ad", "initPopAd");
            }
        } catch (Exception e) {
        }
    }

    private boolean shouldShowPopAd() {
        // The interval is in seconds, read from "pop_timeout", with AppConfig.popTimeout as
        // the fallback.
        AppConfig.popTimeout = PreferenceStore.getLong("pop_timeout", AppConfig.popTimeout);
        long lastTime = PreferenceStore.getLong("pop_last", 0L);
        // A missing or non-positive pop_last marks the first check: it prepares a pop ad, stores
        // the current time and returns false, so the first download never shows one.
        if (lastTime <= 0L) {
            try {
                AppConnect.getInstance(this).initPopAd(this);
            } catch (Exception e) {
            }
            PreferenceStore.putLong("pop_last", System.currentTimeMillis());
            return false;
        } else {
            long nowTime = System.currentTimeMillis();
            // Math.abs also counts a clock set backwards by its size. Example: with popTimeout 600
            // and pop_last 1,000,000 ms, a now of 1,700,000 ms gives 700 s, which is at least 600,
            // so the time is stored and the method returns true. A now of 1,500,000 ms gives 500 s
            // and returns false, keeping the old time.
            if (Math.abs(nowTime - lastTime) / 1000L >= AppConfig.popTimeout) {
                PreferenceStore.putLong("pop_last", nowTime);
                return true;
            } else {
                return false;
            }
        }
    }
}
