/*
 * Turns a submitted search into a name filter for the online list, sorted by stime descending, and
 * reloads the list.
 */
package com.norrito.biaoqing.activity;

import com.actionbarsherlock.widget.SearchView;

class OnlineQueryListener implements SearchView.OnQueryTextListener {
    final OnlineActivity activity;
    String lastQuery;

    OnlineQueryListener(OnlineActivity activity) {
        this.activity = activity;
        this.lastQuery = "";
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Resubmitting the previous query returns false without reloading; because lastQuery
        // starts empty, an empty first query is skipped too.
        if (this.lastQuery.equals(query)) {
            return false;
        }
        // quotes are doubled so the input stays inside the SQL string literal
        String escaped = query == null ? null : query.replace("'", "''");
        // For example, the query a'b becomes the pattern '%a''b%', which matches names containing
        // a'b.
        this.activity.filterQuery = "bx_expression.state=1 AND bx_expression.face_pic!=0 AND bx_expression.name like '%" + escaped + "%'";
        this.activity.sortOrder = "bx_expression.stime desc";
        this.activity.reload();
        this.lastQuery = query;
        return true;
    }
}
