// Stand-in for the Waps ads SDK's points notifier (UpdatePointsNotifier), which no registry serves.
package cn.waps;

public interface f {
    /** The points could not be read. */
    void a(String error);

    /** The balance, in the named currency. */
    void a(String currency, int balance);
}
