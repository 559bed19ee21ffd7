/*
 * Main screen that lists emoticon categories on the left and the chosen category's images in a
 * grid on the right, with header and footer buttons and a send button. Category and image data
 * come from the shared ExpManager, whose listener is added in onCreate and removed in onDestroy.
 * Clicks, long clicks and the context menu are handled by small listener classes built with this
 * activity. UI updates are posted to the handler as messages 100 to 104 by the send methods. The
 * activity also adds images from the system picker, returns a chosen file when started for a pick
 * action, passes sharing sign-in results on, and in initSdks sets up third-party libraries and
 * copies configuration values into AppConfig and PreferenceStore.
 */
package com.norrito.biaoqing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.actionbarsherlock.app.ActionBar;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.FontAwesomeText;
import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.base.BaseSherlockActivity;
import com.norrito.biaoqing.gif.GifView;
import com.norrito.biaoqing.expression.DialogUtils;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.ImageLoaderHelper;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.expression.ShareManager;
import com.umeng.message.PushAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import app.util.AppLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseSherlockActivity {

	// 当前模式：1 从QQ进入 2 从微信进入
	int mode = 0;
	
	private ListView listView;

	private BootstrapButton sendButton;
	GridView gridView;

	private ImageView funIcon;
	private TextView funTitle;

	// 左侧菜单
	LeftMenuAdapter leftMenuAdapter;
	// 右侧网格
	EmoticonAdapter gridAdapter;

	private LayoutInflater inflater;

	GifView gifView;
	
	TextView nameView;
	
	boolean loaded;
	// 广告

	AppConnect adConnect;

	ExpManager manager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_local);

		// mode has to be read before initViews, which picks the send button label from it.
		if (getIntent() != null) {
			mode = getIntent().getIntExtra("from", 0);
		}
		
		manager = ExpManager.getInstance();
		
		inflater = getLayoutInflater();
		
		initActionBar();

		initViews();

		// Paired with removeListener in onDestroy, so the shared manager stops calling into this
		// activity once it is destroyed.
		manager.addListener(managerListener);
		
		getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	@Override 
	protected void onDestroy() {
		manager.removeListener(managerListener);
		// 记录上次浏览的分类
		if (gridAdapter != null) {
			// Saves the category last shown in the grid under exp_last. If setData was never
			// called, this is the empty string.
			String cat = gridAdapter.getCategory();
			PreferenceStore.putString("exp_last", cat);
		}
		// Any exception from closing the ad connection is ignored, so super.onDestroy still runs.
		try {
			AppConnect.getInstance(this).close();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 7890 is the request code pickImage uses. Any other code goes to the sharing sign-in
		// handler, if one is registered for that code.
		if (requestCode == 7890
				&& resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				File file = getFileFromUri(uri);
				// When the media store gives no path, the URI's own path is taken as a file path.
				// That only names a real file for file URIs; otherwise the size check below fails.
				if (file == null) {
					file = new File(uri.getPath());
				}
				long size = getFileSize(file);
				// Accepts sizes from 1 to 5242879 bytes. A missing file gives 0, and an image of
				// exactly 5242880 bytes is too big; both show the toast.
				if (size > 0 && size < 5242880) {
					ExpManager.getInstance().updateRecentRecord(file.getAbsolutePath());
				} else {
					Toast.makeText(this, "图片不存在，或图片太大(不能大于5M)", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// SSO授权的客户端回调入口
			UMSsoHandler ssoHandler = ShareManager.getInstance()
					.getSocialService().getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		View customView = getLayoutInflater().inflate(R.layout.header_local, null);
		actionBar.setCustomView(customView);
		
		// All three header items share one MainClickListener built with this activity.
		customView.findViewById(R.id.menu_download).setOnClickListener(clickListener);
		customView.findViewById(R.id.menu_setting).setOnClickListener(clickListener);
		customView.findViewById(R.id.menu_remove).setOnClickListener(clickListener);
	}

	void deleteEmoticon(String url) {
		// A null or empty URL shows cant_delete instead of asking for confirmation.
		if (!TextUtils.isEmpty(url)) {
			ExpManager.getInstance().confirmDeleteExp(this, url);
		} else {
			Toast.makeText(this, getString(R.string.cant_delete),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private View.OnClickListener clickListener = new MainClickListener(this);

	// 更新分类列表
	class LeftMenuAdapter extends BaseAdapter {
		/**
		 * The adapter owns this list. setItems copies into it, so later changes to the caller's
		 * list are not seen until setItems is called again.
		 */
		private List<ExpManager.ExpItem> items = new ArrayList<ExpManager.ExpItem>();

		public LeftMenuAdapter() {

		}

		/**
		 * Does not notify the ListView, so the new items appear only after notifyDataSetChanged. A
		 * null list throws from addAll.
		 */
		public void setItems(List<ExpManager.ExpItem> items) {
			this.items.clear();
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ExpManager.ExpItem item = items.get(position);
			// Rows are reused through the ViewHolder stored as the view's tag, so bindView must
			// set every view's state on each call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_leftmenu,
						null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);

				holder.iconView = (FontAwesomeText) convertView
						.findViewById(R.id.icon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindView(holder, item);
			return convertView;
		}

		private void bindView(ViewHolder holder, ExpManager.ExpItem item) {

			// type 为 100 时显示文字和图标，否则显示封面图
			if (item.type == 100) {
				// Both branches set all three visibilities because a reused row may come from the
				// other kind of item.
				holder.imageView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);
				holder.nameView.setText(item.name);
				return;
			}
			holder.iconView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImage("file://" + item.coverPath,
					holder.imageView);
		}
	}

	class EmoticonAdapter extends BaseAdapter {
		private List<String> items = new ArrayList<String>();
		/**
		 * Starts empty, so onDestroy stores an empty exp_last if no category was ever set.
		 */
		private String category = "";

		public EmoticonAdapter() {

		}

		public String getCategory() {
			return category;
		}

		/**
		 * Copies the items the same way LeftMenuAdapter.setItems does. The category decides
		 * whether empty items become the add tile.
		 */
		public void setData(String category, List<String> items) {
			this.category = category;
			this.items.clear();
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			String item = items.get(position);
			// In the 收藏 category an empty path is the add tile. For example, items ["", "/a.gif"]
			// give an add tile and then one image. convertView is never reused here, because the
			// two layouts differ, so each call inflates a new view.
			if ("收藏".equals(category) && TextUtils.isEmpty(item)) {
				convertView = inflater.inflate(R.layout.grid_item_add_exp,
						null);
			} else {
				convertView = inflater.inflate(R.layout.grid_item_exp, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
				loadImage(holder, item);
			}
			return convertView;
		}

		private void loadImage(ViewHolder holder, String item) {
			ImageLoaderHelper.displayImage("file://" + item, holder.imageView);
		}
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public FontAwesomeText iconView;
	}

	private AdapterView.OnItemLongClickListener longClickListener = new MainItemLongClickListener(this);

	/**
	 * The path the context menu acts on. It stays "" until something sets it.
	 */
	String selectedPath = "";

	private AdapterView.OnItemClickListener gridItemClickListener = new MainListItemClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new MainGridItemClickListener(this);

	private ExpManager.ExpListener managerListener = new ExpressionCallback(this);

	/**
	 * The send methods post here; what each message code does is decided by MainHandler.
	 */
	public Handler handler = new MainHandler(this);

	ViewTreeObserver.OnPreDrawListener preDrawListener = new MainPreDrawListener(this);
	
	Runnable refreshTask = new FirstRunTask(this);
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		gridView = (GridView) findViewById(R.id.gridview);
		gifView = (GifView) findViewById(R.id.gifview);
		sendButton = (BootstrapButton) findViewById(R.id.btn_send);
		nameView = (TextView) findViewById(R.id.tv_name);
		leftMenuAdapter = new LeftMenuAdapter();
		gridAdapter = new EmoticonAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(gridItemClickListener);
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnCreateContextMenuListener(contextMenuListener);
		sendButton.setOnClickListener(clickListener);
		// Any mode other than 1 or 2, including the default 0, uses the plain send string.
		switch (mode) {
		case 1:
			sendButton.setText("发送到QQ");
			break;
		case 2:
			sendButton.setText("发送到微信");
			break;
		default:
			sendButton.setText(getString(R.string.send));
			break;
		}

		listView.setOnItemClickListener(itemClickListener);
		// The header takes list position 0, so positions passed to itemClickListener are one more
		// than the adapter index.
		View headerView = getLayoutInflater().inflate(R.layout.list_left_header, null);
		listView.addHeaderView(headerView);
		headerView.findViewById(R.id.btn_left_fun).setOnClickListener(clickListener);
		// Uses the stored game_show value, falling back to AppConfig.gameShow; initSdks later
		// writes the remote value into both.
		headerView.findViewById(R.id.btn_left_games).setVisibility(PreferenceStore.getBoolean("game_show", AppConfig.gameShow) ? View.VISIBLE : View.GONE);
		headerView.findViewById(R.id.btn_left_games).setOnClickListener(clickListener);
		funIcon = (ImageView) headerView.findViewById(R.id.header_fun_icon);
		funTitle = (TextView) headerView.findViewById(R.id.header_fun_title);
		View footerView = getLayoutInflater().inflate(R.layout.list_left_footer, null);
		listView.addFooterView(footerView);
		footerView.findViewById(R.id.btn_left_apps).setOnClickListener(clickListener);
		footerView.findViewById(R.id.btn_left_download).setOnClickListener(clickListener);
		listView.setAdapter(leftMenuAdapter);
	}

	// 初始化第三方SDK
	final void initSdks() {
		// 友盟SDK更新
		com.umeng.update.c_2.a(false);
		com.umeng.update.c_2.a(this);
		com.umeng.update.c_2.a((com.umeng.update.k) null);
		com.umeng.a.f.c(this);
		// 友盟推送
		PushAgent pushAgent = PushAgent.getInstance(MainActivity.this);
		pushAgent.enable();
		// 友盟意见反馈
		try {
			com.umeng.fb.a_2 feedbackAgent = new com.umeng.fb.a_2(this);
			feedbackAgent.c();
		} catch (Exception e) {
		}

		ShareManager.getInstance().setupWeixin(this);
		ShareManager.getInstance().setupQq(this);
		ShareManager.getInstance().setupSso(this);

		// The current popTimeout is passed along with the fetched string, and the result is also
		// saved to preferences.
		AppConfig.popTimeout = AppLauncher.parseInt(
				com.umeng.a.f.b(this, "pop_timeout"),
				AppConfig.popTimeout);
		PreferenceStore.putLong("pop_timeout", AppConfig.popTimeout);

		AppConfig.bannerShow = AppLauncher.parseInt(
				com.umeng.a.f.b(this, "banner_show"),
				AppConfig.bannerShow);

		// Anything other than the exact string "true", including null, gives false. The same holds
		// for ningmob_show and create_shortcut below.
		AppConfig.gameShow = "true".equals(com.umeng.a.f.b(this,
				"game_show"));
		PreferenceStore.putBoolean("game_show", AppConfig.gameShow);

		AppConfig.ningmobShow = "true".equals(com.umeng.a.f.b(
				this, "ningmob_show"));

		AppConfig.createShortcut = "true".equals(com.umeng.a.f.b(
				this, "create_shortcut"));

		AppConfig.funIconUrl = com.umeng.a.f.b(this, "fun_icon");

		AppConfig.funTitle = com.umeng.a.f.b(this, "fun_title");
		// The icon is loaded only for URLs starting with http, and only once initViews has set
		// funIcon; otherwise the header icon is left as it is.
		if (!TextUtils.isEmpty(AppConfig.funIconUrl)
				&& AppConfig.funIconUrl.startsWith("http") && funIcon != null) {
			ImageLoaderHelper.displayImageSized(AppConfig.funIconUrl, funIcon, R.drawable.icon_fun);
		}
		if (!TextUtils.isEmpty(AppConfig.funTitle) && funTitle != null) {
			funTitle.setText(AppConfig.funTitle);
		}
		
		// 万普ADSDK
		try {
			// Exceptions during ad setup are swallowed, so adConnect stays null if getInstance
			// fails.
			adConnect = AppConnect.getInstance("YOUR_WAPS_APP_ID", 
					AppLauncher.getChannel(this, "com.norrito.biaoqing"), 
					this);
			adConnect.initUninstallAd(this);
			adConnect.setCrashReport(false);
		} catch (Exception e) {
		}
	}
	
	final void showPopupAd() {
		if (PreferenceStore.shouldShowRateTip()) {
			DialogUtils.showRateDialog(this);
		}
	}

	final void sendRefreshMessage() {
		if (handler != null) {
			// 100 carries no data. 101, 102 and 104 carry a string under the keys name, path and
			// last.
			handler.sendEmptyMessage(100);
		}
	}
	
	final void sendLastMessage(String last) {
		if (handler == null) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("last", last);
		Message msg = new Message();
		msg.setData(data);
		msg.what = 104;
		handler.sendMessage(msg);
	}

	final void sendNameMessage(String name) {
		if (handler != null) {
			Bundle data = new Bundle();
			data.putString("name", name);
			Message msg = new Message();
			msg.setData(data);
			msg.what = 101;
			handler.sendMessage(msg);
		}
	}

	final void sendFirstPath() {
		// Example: in 收藏 with items ["", "/a.gif"], the first item is the empty add tile, so no
		// message is sent. With no items at all, 103 is sent instead.
		if (gridAdapter.getCount() > 0) {
			String path = (String) gridAdapter.getItem(0);
			if (!TextUtils.isEmpty(path)) {
				sendPathMessage(path);
			}
		} else {
			handler.sendEmptyMessage(103);
		}
	}

	final void sendPathMessage(String path) {
		if (!TextUtils.isEmpty(path) && handler != null) {
			Bundle data = new Bundle();
			data.putString("path", path);
			Message msg = new Message();
			msg.setData(data);
			msg.what = 102;
			handler.sendMessage(msg);
		}
	}

	final boolean isPickIntent() {
		boolean result = false;
		if (getIntent() != null) {
			String action = getIntent().getAction();
			// True only for ACTION_PICK or ACTION_GET_CONTENT starts. returnPathResult answers
			// such a request.
			if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
				result = true;
			}
		}
		return result;
	}

	final void returnPathResult(String path) {
		Intent result = new Intent();
		// The result is a file URI built from the path. The activity then closes, which hands the
		// result to the caller.
		result.setData(Uri.fromFile(new File(path)));
		setResult(RESULT_OK, result);
		finish();
	}
	
	private View.OnCreateContextMenuListener contextMenuListener = new MainContextMenuListener(this);
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Menu item ids are string resource ids, so the menu built by contextMenuListener has to
		// add its items with these ids. Both cases act on selectedPath.
		case R.string.delete:
			ExpManager.getInstance().confirmDeleteGif(MainActivity.this,
					selectedPath);
			break;
		case R.string.collect:
			ExpManager.getInstance().updateRecentRecord(selectedPath);
			Toast.makeText(MainActivity.this, "已添加到收藏",
					Toast.LENGTH_SHORT).show();
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	final void pickImage() {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// 7890 ties this request to its branch in onActivityResult. If starting the chooser
			// throws, the exception is ignored and nothing happens.
			startActivityForResult(Intent.createChooser(intent, "添加表情"),
					7890);
		} catch (Exception e) {

		}
	}

	private File getFileFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		File file = null;
		Cursor cursor = null;

		try {
			// Asks only for the DATA column and reads the first row. A null cursor, no row or any
			// exception returns null, and the cursor is closed in every case.
			cursor = getContentResolver().query(uri, proj, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					file = new File(cursor.getString(columnIndex));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return file;
	}
	
	private long getFileSize(File file) {
		// Returns 0 for a null or missing file, which the size check in onActivityResult rejects.
		return (file != null && file.exists()) ? file.length() : 0;
	}
}
