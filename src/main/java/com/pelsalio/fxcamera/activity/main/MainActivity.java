/*
 * The main screen: a swipeable pager of five effect previews, a dot strip that follows it, and a
 * download button that leads either to the subscribe dialog or to the recorder. The view fields
 * are filled by MainActivity_ViewBinding. Tapping a page stores its index in selectPosition, and
 * that index goes to the recorder as the "GifSelectPosition" extra. If the user is not subscribed,
 * the subscribe dialog also opens one second after initView runs. The recorder is opened only once
 * all three permissions in the permissions array are held; otherwise they are requested, and
 * onRequestPermissionsResult carries on from there.
 */
package com.pelsalio.fxcamera.activity.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import april.yun.JPagerSlidingTabStrip;
import april.yun.other.JTabStyleDelegate;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.subscribe.SubscribeMainDialog;
import app.common.thread.MainThreadPoster;
import app.manager.AccountManager;
import app.support.common.util.navigation.Navigator;
import app.ui.images.ImageTypesPagerAdapter;
import app.util.PermissionChecker;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import app.ui.main.MainPageChangeListener;
import app.ui.main.MainPageTracker;
import app.ui.main.PagerTouchListener;
import app.data.effect.editable.EffectEntry;
import com.pelsalio.fxcamera.view.transformer.PageTransformer;
import com.pelsalio.fxcamera.widget.viewpagerutil.ClipViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements ImageTypesPagerAdapter.OnImageClickListener {

	/**
	 * These four views are assigned by MainActivity_ViewBinding from the inflated layout, and its
	 * unbind sets them back to null.
	 */
	public ClipViewPager pagerMainImages;
	public FrameLayout flMainImages;
	public JPagerSlidingTabStrip dots;
	public ConstraintLayout cl_magicfx_main_download_btn_bg;

	public ConstraintLayout getDownloadBtnBg() {
		return cl_magicfx_main_download_btn_bg;
	}

	public ImageTypesPagerAdapter adapter;
	/**
	 * Index of the last page tapped, reported through onItemClick; it stays 0 until a tap arrives.
	 */
	public int selectPosition;
	/**
	 * All three permissions are requested together under request code 123, and hasPermissions
	 * gates every path to the recorder.
	 */
	public final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	public SubscribeMainDialog subscribeDialog;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not inspected. Any result re-checks permissions; a denial is asked again
		// only while the system would still show the request, else the next tap on download asks.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// When the permissions are granted, the result goes straight to the recorder with the
		// stored page index, the same as a successful tap on download.
		if (PermissionChecker.hasPermissions()) {
			Intent intent = new Intent();
			intent.putExtra("GifSelectPosition", selectPosition);
			Navigator.getInstance().navigate(".activity.videoPlayer.Recorder", intent, -1);
		} else if (Arrays.stream(permissions).anyMatch(p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p))) {
			requestPermissions();
		}
	}

	public final void requestPermissions() {
		ActivityCompat.requestPermissions(this, permissions, 123);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		JTabStyleDelegate tabStyleDelegate = dots.getTabStyleDelegate();

		// The insertion order fixes the page positions, so wings is position 0. onViewClicked lets
		// a non-subscriber record only while the pager is on that page.
		items.add(new EffectEntry(R.drawable.magicfx_main_bg_01, getString(R.string.wings)));
		items.add(new EffectEntry(R.drawable.magicfx_main_bg_05, getString(R.string.light_wave)));
		items.add(new EffectEntry(R.drawable.magicfx_main_bg_04, getString(R.string.emojis)));
		items.add(new EffectEntry(R.drawable.magicfx_main_bg_02, getString(R.string.burning)));
		items.add(new EffectEntry(R.drawable.magicfx_main_bg_03, getString(R.string.fire)));

		adapter = new ImageTypesPagerAdapter(items);
		adapter.onItemClickListener = this;
		pagerMainImages.setAdapter(adapter);
		//设置ViewPager的切换速度，切换动画时长
		pagerMainImages.setSpeedScroller(300);
		pagerMainImages.setPageTransformer(true, new PageTransformer());
		//设置viewpager 预加载的个数
		pagerMainImages.setOffscreenPageLimit(items.size());

		int pageMargin = getResources().getDimensionPixelSize(R.dimen.margin_30);
		pagerMainImages.setPageMargin(pageMargin);
		// This listener and the MainPageTracker added below both receive page changes; the add
		// call does not replace this one.
		pagerMainImages.setOnPageChangeListener(new MainPageChangeListener(this));
		flMainImages.setOnTouchListener(new PagerTouchListener(this));
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		pagerMainImages.setPageMargin(pixel);
		pagerMainImages.addOnPageChangeListener(new MainPageTracker(this));
		tabStyleDelegate.setJTabStyle(2)
				.setCornerRadio(10)
				.setUnderlineColor(Color.parseColor("#ffffff"))
				.setUnderlineColor_dot(Color.parseColor("#ffffff"))
				.setUnderlineColor_dotalpha(80)
				.setUnderlineHeight(10);
		// Binding happens after the style is configured, so the dots are drawn with the style set
		// above.
		dots.bindViewPager(pagerMainImages);

		subscribeDialog = new SubscribeMainDialog(this);
		ImageView btnFlash = findViewById(R.id.btnFlash);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_button_flash);
		btnFlash.setAnimation(animation);
		showGpDialog();
	}

	private void showGpDialog() {
		// The subscription state is read when the runnable fires, not when it is posted, so a
		// purchase made within that second stops the dialog from showing. The added, visible and
		// removing checks keep the fragment from being shown twice.
		MainThreadPoster.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!AccountManager.getInstance().isSubscribed()) {
					if (subscribeDialog != null && !subscribeDialog.isAdded() && !subscribeDialog.isVisible() && !subscribeDialog.isRemoving()) {
						subscribeDialog.showWithEmptyTag();
					}
				}
			}

		}, 1000);
	}

	public ArrayList<EffectEntry> items = new ArrayList<EffectEntry>();

	/**
	 * Only the download background is handled. A non-subscriber on any page after the first gets
	 * the subscribe dialog. A non-subscriber on page 0, or any subscriber, goes to the recorder if
	 * permissions are held and to the permission request otherwise. The extra sent is
	 * selectPosition from the last tap, not the pager's current item.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cl_magicfx_main_download_btn_bg:
				Intent intent = new Intent();
				if (!AccountManager.getInstance().isSubscribed()) {
					if (pagerMainImages.getCurrentItem() > 0) {
						if (subscribeDialog != null && !subscribeDialog.isAdded() && !subscribeDialog.isVisible() && !subscribeDialog.isRemoving()) {
							subscribeDialog.showWithEmptyTag();
						}
					} else {
						if (PermissionChecker.hasPermissions()) {
							intent.putExtra("GifSelectPosition", selectPosition);
							Navigator.getInstance().navigate(".activity.videoPlayer.Recorder", intent, -1);
						} else {
							requestPermissions();
						}
					}
				} else {
					if (PermissionChecker.hasPermissions()) {
						intent.putExtra("GifSelectPosition", selectPosition);
						Navigator.getInstance().navigate(".activity.videoPlayer.Recorder", intent, -1);
					} else {
						requestPermissions();
					}
				}
		}

	}

	@Override
	public void onItemClick(int position, View view) {
		// Called by the adapter when a page image is tapped; the stored index is used only when
		// navigating to the recorder.
		selectPosition = position;
	}

	/**
	 * The body is empty and super is not called, so pressing back neither finishes nor leaves this
	 * screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
