package com.norrito.biaoqing.activity;

import com.actionbarsherlock.widget.SearchView;

class OnlineQueryListener implements SearchView.OnQueryTextListener {
    final OnlineActivity activity;
    String lastQuery;

    OnlineQueryListener(OnlineActivity paramOnlineActivity) {
        this.activity = paramOnlineActivity;
        this.lastQuery = "";
    }

    @Override
    public boolean onQueryTextChange(String paramString) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String paramString) {
        if (this.lastQuery.equals(paramString)) {
            return false;
        }
        // quotes are doubled so the input stays inside the SQL string literal
        String escaped = paramString == null ? null : paramString.replace("'", "''");
        this.activity.filterQuery = ("bx_expression.state=1 AND bx_expression.face_pic!=0 AND bx_expression.name like '%" + escaped + "%'");
        this.activity.sortOrder = "bx_expression.stime desc";
        this.activity.reload();
        this.lastQuery = paramString;
        return true;
    }
}
