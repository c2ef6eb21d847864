/*
 * Shows a title and a text body read from an asset file, both named by extras on the launching
 * intent. The same intent reading runs on first creation and whenever a new intent is delivered,
 * so the page can be reused for a different text without being recreated.
 */
package com.pelsalio.fxcamera.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;

import java.io.Closeable;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * 阅读类短文类页面
 */
public class TextActivity extends BaseActivity {

	public TextView tv_text_title;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.default_activity_text);
		loadContent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The new intent is read directly because getIntent still returns the original launch
		// intent unless setIntent is called.
		loadContent(intent);
		super.onNewIntent(intent);
	}

	public final void loadContent(Intent intent) {
		//设置头部
		if (intent.hasExtra("TITLE")) {
			// TITLE holds a string resource id. It is read only when the extra is present, so the
			// default of 0 is never passed to getString.
			tv_text_title.setText(this.getString(intent.getIntExtra("TITLE", 0)));
		}
		//载入内容
		if (intent.hasExtra("CONTENT")) {
			// CONTENT is a path inside the app's assets. If opening or reading it throws, content
			// stays null and the text view is set to empty.
			String txtURL = intent.getStringExtra("CONTENT");
			TextView contentTV = findViewById(R.id.mainWords);
			String content = null;
			InputStream is = null;
			try {
				is = AppApplication.instance.getAssets().open(txtURL);
				content = IOUtils.toString(is, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// closeQuietly accepts a null stream, which covers the case where open itself
				// failed.
				IOUtils.closeQuietly((Closeable) is);
			}
			contentTV.setText(content);
		}
	}

	/**
	 * Only the toolbar back control is handled, and it closes the page.
	 */
	public void setViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_ic_toolbar_back_black_pressed:
				finish();
				break;
			default:
				break;
		}
	}
}
