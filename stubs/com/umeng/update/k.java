// Stand-in for the Umeng update SDK's listener (UmengUpdateListener), which no registry serves.
package com.umeng.update;

public interface k {
    /** status 0 update, 1 no update, 2 not on wifi, 3 time out; info is set for status 0 only. */
    void a(int status, o info);
}
