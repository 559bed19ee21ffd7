/*
 * Wraps a styled Dialog that shows a loading message from the view_loading layout. The constructor
 * builds everything at once, so show, dismiss and the setters only forward to the dialog or to the
 * message TextView.
 */
package com.norrito.biaoqing.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.AppLauncher;
import com.norrito.biaoqing.R;

/**
 * 使用方法</br>
 *</br>
 *      LoadingDialog dialog = new LoadingDialog(context, "内容加载中...", true, null);</br>
 *      dialog.setCancelable(true);</br>
 *      dialog.show();</br>
 */
public class LoadingDialog {

    private LoadingWindow dialog;

    private View contentView = null;

    private TextView messageView = null;

    private Context context;

    /**
     * The context must be an Activity, because it is cast to one to read the screen width.
     */
    public LoadingDialog(Context context, String message, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        dialog = new LoadingWindow(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        messageView = (TextView) contentView.findViewById(R.id.custom_round_progress_message);
        messageView.setText(message);
        // Fixes the message width at the screen width minus 120 pixels; for example, a 720-pixel
        // screen gives 600.
        messageView.setWidth(AppLauncher.getScreenWidth((Activity) context) - 120);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
    }
    /**
     * Convenience form: it resolves the string resource, stays cancelable and sets no cancel
     * listener.
     */
    public LoadingDialog(Context context, int message){
        this(context, context.getString(message), true, null);
    }
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);

    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Resolves the resource through the context saved by the constructor.
     */
    public void setMessageRes(int message) {
        if (messageView != null) {
            messageView.setText(context.getString(message));
        }
    }

    /**
     * Exists only to pass the dialog_loading_progress style to Dialog.
     */
    class LoadingWindow extends Dialog {
        public LoadingWindow(Context context) {
            super(context, R.style.dialog_loading_progress);
        }
    }

}
