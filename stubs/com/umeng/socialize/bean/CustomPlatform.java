// Stand-in for the Umeng social SDK's app-defined share board entry, which no registry serves:
// its click listener runs when the entry is picked on the share board.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class CustomPlatform {
    public final String showWord;
    public final int icon;
    public OnSnsPlatformClickListener clickListener;

    public CustomPlatform(String showWord, int icon) {
        this.showWord = showWord;
        this.icon = icon;
    }
}
