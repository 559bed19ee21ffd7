/*
 * Static helpers that build and show alert dialogs, each wiring the caller's listener or its own
 * handler to the positive button. The delete and rate dialogs pass null for the negative button,
 * so cancelling only dismisses them.
 */
package com.norrito.biaoqing.expression;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;

import com.norrito.biaoqing.R;

public class DialogUtils {

	public static void showDeleteExpDialog(Context context, String name,
			DialogInterface.OnClickListener listener) {
		// The set name is wrapped in a colored font tag, substituted into the localized template
		// and then parsed by Html.fromHtml, so the name shows highlighted inside the message.
		String message = context.getString(R.string.are_you_sure_delete_exp,
				"<font color=\"#ff4400\">" + name + "</font>");
		Spanned spanned = Html.fromHtml(message);

		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.tip)).setMessage(spanned)
				.setPositiveButton(context.getString(R.string.sure), listener)
				.setNegativeButton(context.getString(R.string.cancel), null)
				.show();
	}

	public static void showDeleteGifDialog(Context context,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.tip))
				.setMessage(context.getString(R.string.are_you_sure_delete_gif))
				.setPositiveButton(context.getString(R.string.sure), listener)
				.setNegativeButton(context.getString(R.string.cancel), null)
				.show();
	}

	/**
	 * Unlike the delete dialogs, this dialog uses literal strings rather than resources for its
	 * message and buttons. Its positive button opens the app's store page through
	 * RateClickListener.
	 */
	public static void showRateDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.app_name))
				.setMessage("万千表情都是情，给个好评行不行？")
				.setPositiveButton("果断好评", new RateClickListener(context))
				.setNegativeButton("残忍拒绝", null).show();
	}

	/**
	 * Both buttons take listeners supplied by the caller, so the caller decides what joining or
	 * postponing does.
	 */
	public static void showQqGroupDialog(Context context,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setMessage("加入QQ群（123456789），与小伙伴们一起交流吧！")
				.setPositiveButton("立即加入", positive)
				.setNegativeButton("以后再说", negative).show();
	}

	/**
	 * message and title are string resource ids resolved here with getString; the message id comes
	 * before the title id in the parameter list.
	 */
	public static void showConfirm(Context context, int message, int title,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(context).setTitle(context.getString(title))
				.setMessage(context.getString(message))
				.setPositiveButton(context.getString(R.string.sure), positive)
				.setNegativeButton(context.getString(R.string.cancel), negative).show();
	}
}
