/*
 * Turns a submitted search into a new SQL filter and sort order on ExpressionOnlineActivity and
 * then reloads; typing alone does nothing.
 */
package com.norrito.biaoqing.activity;

import com.actionbarsherlock.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ExpressionOnlineActivity activity;

    SearchQueryListener(ExpressionOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false leaves typing to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // quotes are doubled so the input stays inside the SQL string literal
        this.activity.filterWhere = "bx_expression.state=1 AND bx_expression.face_pic!=0 AND bx_expression.name like '%"
                + query.replace("'", "''") + "%'";
        // E.g. the query O'K yields name like '%O''K%'; refresh runs only after both fields are
        // set, so the reload sees the new values.
        this.activity.orderBy = "bx_expression.stime desc";
        this.activity.refresh();
        return true;
    }
}
