/*
 * A full-screen subscription dialog. It shows a flashing button, a trial-offer text with the store
 * price inserted, two radio buttons that each start a purchase, a close text that acts only on
 * every third tap, and a 60-second countdown label. A successful purchase dismisses the dialog and
 * opens the main screen. The mediaPlayer field is released and nulled on each of the three dismiss
 * paths, so whichever runs first frees it.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.base.navigation.Navigator;
import com.pelsalio.fxcamera.base.task.AsyncRequest;
import com.pelsalio.fxcamera.billing.AccountManager;
import com.pelsalio.fxcamera.billing.PriceConfig;
import com.pelsalio.fxcamera.foundation.widget.BaseDialog;
import com.pelsalio.fxcamera.foundation.widget.cycleround.ImageCycleView;

import e.b.a.a.i_2;

import java.util.List;

public class MagicfxBeautifulPageDialog extends BaseDialog implements ImageCycleView.OnCycleItemListener {

	/**
	 * Counts taps on the close text; it goes back to 0 each time it reaches 3.
	 */
	public int clickCount;
	public MediaPlayer mediaPlayer;
	public TextView closeView;
	public TextView trialText;
	public RadioButton startSubscribeRadio;
	public RadioButton subscribeNowRadio;

	static {
		new MagicfxBeautifulPageDialog();
	}

	@Override
	public int getDefaultLayoutResId(){
		return R.layout.magicfx_beautiful_dialog_pages;
	}
	@Override
	public void dismiss() {
		// Release is null-guarded and followed by nulling. Whichever of dismiss, onDismiss or
		// dismissDialog runs first frees the player, and the others skip.
		if (mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullScreen = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onResume() {
		// The window size is changed before super.onResume. onDialogShown runs on every resume,
		// not only on the first show.
		Window dialogWindow = requireDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window fills the screen in both directions.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		requireDialog().getWindow().setAttributes(lp);
		setCancelable(true);
		super.onResume();
		AppApplication.holder.getInstance().onDialogShown();
	}

	/**
	 * Releases the player, then calls dismiss; dismiss's own null check then skips a second
	 * release.
	 */
	public void dismissDialog() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
			dismiss();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
													 Bundle savedInstanceState) {
		View mainView = super.onCreateView(inflater, container, savedInstanceState);
		ImageView btnFlash = mainView.findViewById(R.id.btnFlash);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_button_flash);
		btnFlash.setAnimation(animation);
		startSubscribeRadio = mainView.findViewById(R.id.rb_magic_fx_start_subscribe_bg_selector);
		subscribeNowRadio=mainView.findViewById(R.id.rb_subscribe_now);
		trialText=mainView.findViewById(R.id.tv_ai_image_recognition_technology_makes_you_a_comic_book_character);
		try {
			// Every "199" in the resource string is replaced with the default SKU's price. If
			// getting that price throws, the catch puts in "$199.99" instead, so the text always
			// shows a price.
			trialText.setText(getResources().
					getString(R.string.start_3_day_free_trial_then_199_month).replace("199", PriceConfig.defaultSku.getPrice()));
		}catch (Exception e){
			e.printStackTrace();
			//设置默认格式
			trialText.setText(getResources().
					getString(R.string.start_3_day_free_trial_then_199_month).replace("199", "$199.99"));
		}
		closeView = mainView.findViewById(R.id.tv_close_subscribe_enter);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With taps 1 and 2 nothing happens; tap 3 resets the count and navigates. The
				// dialog itself stays open after navigating.
				clickCount++;
				if (clickCount >= 3){
					clickCount = 0;
					Navigator.getInstance().navigate(".activity.subscribe.MagicfxSecond", null, -1);
				}
			}
		});
		VideoView videoView = mainView.findViewById(R.id.video_view);

		subscribeNowRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both radio buttons start a purchase only for non-subscribers; for subscribers a
				// tap does nothing.
				if (!AccountManager.getInstance().isSubscribed()){
					startPurchase();
				}
			}
		});
		startSubscribeRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!AccountManager.getInstance().isSubscribed()) {
					startPurchase();
				}
			}
		});

		final TextView countdownText = mainView.findViewById(R.id.tv_magicfx_sub_countsdown);


		// Runs for 60 s with 1 s ticks. The label shows the whole seconds left by integer
		// division, for example 42500 ms shows as "42s". Exceptions from the view are swallowed.
		new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				try {
					countdownText.setText("remain\n" + millisUntilFinished / 1000 + "s");
				} catch (Exception e) { }
			}

			@Override
			public void onFinish() {
				try {
					// When the minute ends, the label is removed from the layout instead of
					// showing 0.
					countdownText.setVisibility(View.GONE);
				} catch (Exception e) { }
			}
		}.start();
		return mainView;
	}

	public void startPurchase() {

		// The purchase flow starts from subscribe, and the callbacks are attached to the returned
		// request. On success the dialog is dismissed and the main screen opened; failure and
		// cancel do nothing, so the dialog stays on screen.
		AsyncRequest<List<i_2>> request = AccountManager.getInstance().subscribe(getActivity());
		request.setOnSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
			@Override
			public void onResult(AsyncRequest<List<i_2>> result) {
				dismissDialog();
				Navigator.getInstance().navigate(".activity.main.Main", null, -1);
			}
		});
		request.setOnFailure(new AsyncRequest.RequestCallback<List<i_2>>() {
			@Override
			public void onResult(AsyncRequest<List<i_2>> result) {
			}
		});
		request.setOnCancel(new AsyncRequest.RequestCallback<List<i_2>>() {
			@Override
			public void onResult(AsyncRequest<List<i_2>> result) {
			}
		});
	}
}
