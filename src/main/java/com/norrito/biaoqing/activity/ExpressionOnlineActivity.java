/*
 * Lists expression packs fetched page by page from ExpressionApi under a filter and a sort order,
 * with a download button on each row that fetches a pack's source when ExpManager does not already
 * have it. The action bar spinner picks the order, and any choice goes through refresh, which
 * clears items and asks for page one. loadPage switches the list footer to its progress bar.
 * onPause cancels pending requests, so onResume reads a visible bar as a page that still has to be
 * asked for. currentPage and items carry the paging state between loadPage, refresh and onResume.
 */
package com.norrito.biaoqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ExpressionApi;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.model.Expression;
import com.norrito.biaoqing.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.waps.c;

import java.util.ArrayList;
import java.util.List;

public class ExpressionOnlineActivity extends SherlockListActivity implements ActionBar.OnNavigationListener {
    ExpressionOnlineActivity activity;
    ExpressionOnlineAdapter adapter;
    /**
     * Query fragments passed as-is to ExpressionApi.getExpressions. onNavigationItemSelected
     * resets filterWhere to this same value and only swaps orderBy.
     */
    String filterWhere = "bx_expression.state=1 AND bx_expression.face_pic!=0";
    String orderBy = "bx_expression.stime desc";
    /**
     * Page last asked for, starting at 1. refresh sets it back to 1, and onResume asks for it
     * again when its request was cancelled.
     */
    int currentPage = 1;
    /**
     * Holds Expression entries. A row's position here is also the tag on its download button,
     * which onClick parses back into an index.
     */
    List items = new ArrayList();

    ImageLoader imageLoader;
    final Handler handler = new ExpressionOnlineHandler(this);
    String loadingText;
    LoadingDialog loadingDialog;
    
	private View footerView;
	
	private ProgressBar progressBar;
    TextView emptyView;
    
    /**
     * Shows an ad only when AppConfig.adsEnabled is set and the ad-free setting read by
     * SettingsActivity.isAdFreeEnabled is off.
     */
    private void showAd() {
		if (AppConfig.adsEnabled && !SettingsActivity.isAdFreeEnabled(this)) {
			c.c(this).p(this);
		}
    }
    
    /**
     * Asks for one page of 10 rows with the current filter and order, and FetchCallback receives
     * the result. setLoading(true) runs first so the footer shows progress, which onResume also
     * treats as the sign that a request is outstanding.
     */
    void loadPage(int page) {
    	// Only the dialog's message is set here. loadPage never shows the dialog;
    	// downloadExpression is the one that calls show.
    	loadingDialog.setMessageRes(R.string.loading);
    	setLoading(true);
    	ExpressionApi.getExpressions(page, 10, filterWhere, orderBy, new FetchCallback(this));
    }
    
    /**
     * Both views live in the footer, and each call shows exactly one of them: the progress bar
     * while loading, the hint text otherwise.
     */
    void setLoading(boolean isLoading) {
    	this.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		this.emptyView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
	
	/**
	 * Clears items before asking for page 1, so rows from the previous order are not mixed with
	 * the new page.
	 */
	final void refresh() {
		currentPage = 1;   	
		items.clear();
		loadPage(1);
	}
    /**
     * index must be a valid position in items. The loading dialog is shown before the request
     * starts, and DownloadCallback is given both the expression and its index.
     */
    private void downloadExpression(int index) {
		final Expression expression = (Expression) items.get(index);
		loadingDialog.setMessageRes(R.string.loading);
		loadingDialog.show();
    	ExpressionApi.getExpressionSource(expression.id, new DownloadCallback(this, expression, index));
    }

    /**
     * A download starts only when the pack is not installed yet. An installed pack ignores the
     * tap and shows no ad.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exp_download) {
            // The tag is parsed as a decimal int, so a tag that is not a number throws
            // NumberFormatException.
            int index = Integer.parseInt(v.getTag().toString());
            Expression expressionItem = (Expression) items.get(index);
            // Packs are matched against installed ones by name, not by id.
            if (!ExpManager.getInstance().hasExp(expressionItem.name)) {
                downloadExpression(index);
                showAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        getSupportActionBar().setTitle(R.string.app_name_for_share);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Entries come from R.array.spinner_online_data, and their positions map to sort orders in
        // onNavigationItemSelected.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                getSupportActionBar().getThemedContext(), R.array.spinner_online_data,
                R.layout.sherlock_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // onCreate itself requests no page. Loading starts from onNavigationItemSelected.
        getSupportActionBar().setListNavigationCallbacks(spinnerAdapter, this);
        
        
        imageLoader = ImageLoader.getInstance();
        
        adapter = new ExpressionOnlineAdapter(this);
        
	    footerView = View.inflate(this, R.layout.listview_footer, null);
	    // The footer is added before setListAdapter because older Android ListViews throw when
	    // addFooterView is called after setAdapter.
	    getListView().addFooterView(footerView);
	    progressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
	    emptyView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
	    setListAdapter(adapter);
	    // Tapping the footer hint goes to EmptyViewClickListener.
	    emptyView.setOnClickListener(new EmptyViewClickListener(this));
	    
	    loadingDialog = new LoadingDialog(this, R.string.loading);
	    loadingText = getString(R.string.loadingtext);
	    showAd();
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Query text typed here goes to SearchQueryListener.
    	final SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        	searchView.setQueryHint(getString(R.string.searchtext));
        	MenuItem searchMenu = menu.add(getString(R.string.search));
        	searchMenu.setIcon(R.drawable.ic_menu_ex);
        	searchMenu.setActionView(searchView);
        	searchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
	    // The string resource id R.string.menu_settings doubles as the item id, and that is what
	    // onOptionsItemSelected matches on.
	    menu.add(Menu.NONE, R.string.menu_settings, Menu.NONE, R.string.menu_settings)
	    .setIcon(R.drawable.ic_menu_idea)
	    ;
	    return true;
    }
    
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    	// Position 0 sorts newest first by stime. Any other position sorts by download_count, most
    	// downloaded first.
    	if (itemPosition == 0) {
    		orderBy = "bx_expression.stime desc";
    	} else {
    		orderBy = "bx_expression.download_count desc";
    	}
    	filterWhere = "bx_expression.state=1 AND bx_expression.face_pic!=0";
    	refresh();
	    // refresh has already run by this point, whatever is returned.
	    return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
	    boolean handled = true;
	    if (android.R.id.home == item.getItemId()) {
		    finish();
	    } else if (item.getItemId() == R.string.menu_settings) {
		    startActivity(new Intent(this, SettingsActivity.class));
		} else {
	        handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
    }

    /**
     * Stops image loading and cancels pending requests for this activity, so their callbacks do
     * not arrive while it is in the background. A page cancelled here is asked for again in
     * onResume.
     */
    @Override
    public void onPause() {
    	super.onPause();
        imageLoader.pause();
        ExpressionApi.cancelRequests(this);
        com.umeng.a.a_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.resume();
        // The progress bar still shows only for a page whose request onPause cancelled.
        if (progressBar.getVisibility() == View.VISIBLE) {
            loadPage(currentPage);
        }
        adapter.notifyDataSetChanged();
        com.umeng.a.a_2.b(this);
    }

    /** The image loader is the whole app's, so it runs again once this screen is gone. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.resume();
    }
}
