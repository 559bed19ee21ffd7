/*
 * Transparent dialog for posting an expression image with text to one social platform, named by
 * the intent's media extra. The intent also supplies the image path, preset text and gif flag.
 * onCreate builds the title from the platform and loads a small preview of the image, then
 * loadUserInfo attaches the character counter and requests the user's info. submitShare checks the
 * text and starts SubmitTask. Posting, the close button and the back key all leave through
 * closeWithDelay.
 */
package com.norrito.biaoqing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppLauncher;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.base.BaseSherlockActivity;
import com.norrito.biaoqing.expression.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareActivity extends BaseSherlockActivity implements TextWatcher {
    private EditText contentEdit;
	private TextView titleText;
	TextView closeButton;
	private TextView remainingText;
	private ImageView faceImage;
	UMSocialService socialService;
    /**
     * Defaults to true when the intent has no isgif extra.
     */
    boolean isGif = true;
    String imagePath;
    String shareText;
    SHARE_MEDIA shareMedia;
    SocializeListeners.SnsPostListener postListener = new SharePostListener(this);

    /**
     * Registers this activity as the text watcher that keeps the remaining-count label current,
     * then asks socialService for the user's info with UserInfoListener as the callback.
     */
    final void loadUserInfo() {
        contentEdit.addTextChangedListener(this);
        socialService.getUserInfo(this, new UserInfoListener(this));
    }

    /**
     * Posts CloseRunnable to a Handler on the current thread's looper, to run 400 ms later.
     */
    private void closeWithDelay() {
        new Handler().postDelayed(new CloseRunnable(this), 400);
    }
    
    /**
     * Rejects empty text and text longer than 140 as counted by AppLauncher.countChars. It does not
     * wait for SubmitTask; the screen closes after the delay regardless of the result.
     */
    private void submitShare() {
        // Overwrites the text that came from the intent with what is now in the edit box.
        shareText = contentEdit.getText().toString();
        if (shareText.length() <= 0) {
            Toast.makeText(this, getString(R.string.share_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a count of 141 shows share_tips2 and nothing is posted.
        if (AppLauncher.countChars(shareText) > 140) {
            Toast.makeText(this, getString(R.string.share_tips2), Toast.LENGTH_SHORT).show();
            return;
        }
        new SubmitTask(this).execute();
        closeWithDelay();
    }

    /* Handle Event */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back-key event without checking its action, so the default back handling
        // never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	closeWithDelay();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.userpublish:
			submitShare();
			break;
		case R.id.usercolose:
			closeWithDelay();
			break;
		case R.id.userback:
			// Asks for confirmation first. ConfirmCloseListener handles the positive answer, and
			// the other button gets no listener.
			DialogUtils.showConfirm(this, R.string.share_close_tip, 
					R.string.confirm_title, new ConfirmCloseListener(this), null);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for it to take effect.
        setTheme(R.style.ThemeActivity_Transparent);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
        // Init Properties
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("image");
            shareText = getIntent().getStringExtra("text");
            isGif = getIntent().getBooleanExtra("isgif", true);
            // convertToEmun turns the media string into the enum that the title switch below uses.
            shareMedia = SHARE_MEDIA.convertToEmun(getIntent().getStringExtra("media"));
        } else {
            finish();
        }
		contentEdit = (EditText) findViewById(R.id.content);
		closeButton = (TextView) findViewById(R.id.userback);
		faceImage = (ImageView) findViewById(R.id.share_faceimg);
		titleText = (TextView) findViewById(R.id.share_username);
		remainingText = (TextView) findViewById(R.id.tv_rp);
		
		String shareTitle = getString(R.string.share_title);
		// A platform other than these five leaves the plain share title.
		switch(shareMedia) {
		case SINA:
			shareTitle += getString(R.string.share_name_sina);
			break;
		case TENCENT:
			shareTitle += getString(R.string.share_name_tencent);
			break;
		case RENREN:
			shareTitle += getString(R.string.share_name_renren);
			break;
		case DOUBAN:
			shareTitle += getString(R.string.share_name_douban);
			break;
		case QZONE:
			shareTitle += getString(R.string.share_name_qzone);
			break;
		}
		titleText.setText(shareTitle);

        socialService = UMServiceFactory.getUMSocialService("ShareActivity", RequestType.SOCIAL);
        // Decodes synchronously on the calling thread, sized for a 30 by 30 target, with the path
        // turned into a file URI.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePath, new ImageSize(30, 30));
        faceImage.setImageBitmap(bitmap);       
        loadUserInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a count of 150 shows -10.
        int countRemaining = 140 - AppLauncher.countChars(contentEdit.getText().toString());
        remainingText.setText(String.valueOf(countRemaining));
    }

}
