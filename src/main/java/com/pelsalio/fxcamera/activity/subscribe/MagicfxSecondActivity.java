/*
 * Runs a subscription flow as four panels in one activity: a pre panel, then steps 01, 02 and 03,
 * each a ConstraintLayout shown or hidden with VISIBLE and GONE. Clicks arrive through
 * onViewClicked and option changes through onTagChecked. Both are wired by the view binding, which
 * also fills the public view fields. initView sets the layout, starts a looping wiggle on the hand
 * hint and the step 03 background animation, and writes a price into the trial text. The step 03
 * continue button requests a subscription; on success the main screen opens and this activity
 * finishes.
 */
package com.pelsalio.fxcamera.activity.subscribe;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelsalio.fxcamera.R;
import com.pelsalio.fxcamera.activity.adapter.PaintingsAdapter;
import com.pelsalio.fxcamera.foundation.app.BaseActivity;
import com.pelsalio.fxcamera.widget.top.FoldableListTopLayout;

import e.b.a.a.i_2;
import app.ui.subscribe.NoopRunnable;
import app.support.common.util.navigation.Navigator;
import app.core.task.AsyncRequest;
import app.common.thread.MainThreadPoster;
import app.manager.AccountManager;
import app.manager.PriceConfig;

import java.util.List;

public class MagicfxSecondActivity extends BaseActivity {

    /**
     * The four panels of the flow; each forward or back transition shows the panel it moves to and
     * hides the one it leaves.
     */
    public ConstraintLayout magicfx_second_pre_activity;
    public ConstraintLayout magicfx_second_step_01_activity;
    public ConstraintLayout magicfx_second_step_02_activity;
    public ConstraintLayout magicfx_second_step_03_activity;

    public Button btn_continue_step_01;
    public ImageView img_magicfx_hands_icon;
    public ImageView img_magicfx_third_photos;
    public Button btn_continue_step_02;
    public FoldableListTopLayout fll_magicfx_second_photos;
    /**
     * Its string resource contains the literal 199, which initView replaces with a price.
     */
    public TextView tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime;
    /**
     * Made VISIBLE three seconds after step 02 continues; a click on it leaves for the main
     * screen.
     */
    public TextView tv_magicfx_subscribe_step_close;
    public View v_continue_step_03;
    public RadioButton rb_magicfx_second_step_02_01;

    /**
     * Dispatches every bound click by view id; an id with no case does nothing, and only the
     * privacy policy case uses the Intent.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.textView: {
                magicfx_second_step_01_activity.setVisibility(View.VISIBLE);
                magicfx_second_pre_activity.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_privacy_policy: {
                // The title travels as a string resource id, an int rather than resolved text,
                // beside the name of the text file to show.
                intent.putExtra("TITLE", R.string.settings_title_privacy);
                intent.putExtra("CONTENT", "privacy.txt");
                Navigator.getInstance().navigate(".activity.settings.Text", intent, -1);
                break;
            }
            case R.id.btn_continue_step_01: {
                magicfx_second_step_02_activity.setVisibility(View.VISIBLE);
                magicfx_second_step_01_activity.setVisibility(View.GONE);
                break;
            }case R.id.btn_continue_step_02: {
                magicfx_second_step_03_activity.setVisibility(View.VISIBLE);
                magicfx_second_step_02_activity.setVisibility(View.GONE);
                // Because of the 3000 ms delay, the close control appears three seconds after step
                // 03 is shown.
                MainThreadPoster.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_magicfx_subscribe_step_close.setVisibility(View.VISIBLE);
                    }
                }, 3000);//3 秒后显示关闭按钮
                break;
            }
            case R.id.btn_continue_step_03: {
                requestSubscription();
                break;
            }
            case R.id.tv_magicfx_subscribe_step_close: {
                Toast.makeText(this, "弹出茶叶广告，播放成功", Toast.LENGTH_LONG).show();
                Navigator.getInstance().navigate(".activity.main.Main", null, -1);
                finish();
                break;
            }
            // Checking option 01 fires onTagChecked through the bound change listener, unless it
            // was already checked. That selects painting 0 and enables the step 02 continue
            // button.
            case R.id.img_magicfx_hands_icon: {
                img_magicfx_hands_icon.setVisibility(View.GONE);
                rb_magicfx_second_step_02_01.setChecked(true);
                break;
            }

        }

    }

    /**
     * Opens the main screen by route and finishes this activity, so pressing back there does not
     * return here.
     */
    public final void navigateToMain() {
        Navigator.getInstance().navigate(".activity.main.Main", null, -1);
        finish();
    }


    /**
     * Gets an AsyncRequest from AccountManager.subscribe(this) and registers callbacks on it.
     * Success calls navigateToMain; the failure and finally callbacks are empty, so after a
     * failure the user stays on step 03.
     */
    public void requestSubscription() {
        final AsyncRequest<List<i_2>> request = AccountManager.getInstance().subscribe(this);
        request.onSuccess(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
                navigateToMain();
            }
        });

        request.onFailure(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
            }
        });
        request.onFinally(new AsyncRequest.RequestCallback<List<i_2>>() {
            @Override
            public void onResult(AsyncRequest<List<i_2>> request) {
            }
        });
    }

    /**
     * Back walks 03 to 02 to 01, and from 01 hands off to mBackHandler. While the pre panel is
     * showing, no branch matches and super is never called, so back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (magicfx_second_step_03_activity.getVisibility() == View.VISIBLE) {
            magicfx_second_step_03_activity.setVisibility(View.GONE);
            magicfx_second_step_02_activity.setVisibility(View.VISIBLE);
        } else if (magicfx_second_step_02_activity.getVisibility() == View.VISIBLE) {
            magicfx_second_step_02_activity.setVisibility(View.GONE);
            magicfx_second_step_01_activity.setVisibility(View.VISIBLE);
        } else if (magicfx_second_step_01_activity.getVisibility() == View.VISIBLE) {
            mBackHandler.handleBack();
        }
    }

    /**
     * Every change of an option fires this, unchecking included, so the isChecked guards act only
     * on the newly checked option. Options 01 to 04 map to index 0 to 3 in both paintings_images
     * and the foldable list, which keeps the two in step.
     */
    public void onTagChecked(RadioButton radioButton, boolean isChecked) {
        // The hand hint hides on any option change, whether checked or unchecked.
        img_magicfx_hands_icon.setVisibility(View.GONE);
        // A fresh TypedArray is obtained on each call and recycled only after the switch has read
        // its drawable; reading it after recycle would throw.
        TypedArray images = getResources().obtainTypedArray(R.array.paintings_images);
        switch (radioButton.getId()) {
            case R.id.rb_magicfx_second_step_02_01: {
                if (isChecked) {
                    img_magicfx_third_photos.setImageDrawable(images.getDrawable(0));
                    fll_magicfx_second_photos.selectItem(0);
                }
                break;
            }
            case R.id.rb_magicfx_second_step_02_02: {
                if (isChecked) {
                    img_magicfx_third_photos.setImageDrawable(images.getDrawable(1));
                    fll_magicfx_second_photos.selectItem(1);
                }
                break;
            }
            case R.id.rb_magicfx_second_step_02_03: {
                if (isChecked) {
                    img_magicfx_third_photos.setImageDrawable(images.getDrawable(2));
                    fll_magicfx_second_photos.selectItem(2);
                }
                break;
            }
            case R.id.rb_magicfx_second_step_02_04: {
                if (isChecked) {
                    img_magicfx_third_photos.setImageDrawable(images.getDrawable(3));
                    fll_magicfx_second_photos.selectItem(3);
                }
                break;
            }
        }
        images.recycle();
        // Only the first selection enables the button and swaps its background; later calls skip
        // this because the button is already enabled.
        if (!btn_continue_step_02.isEnabled()) {//选中后上色，按钮颜色变化。
            btn_continue_step_02.setEnabled(true);
            btn_continue_step_02.setBackgroundResource(R.drawable.magicfx_subscribe_free_trial);
        }
    }

    /**
     * Reads the view fields right after setContentView, so the binding must already have filled
     * them by the time this runs.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.magicfx_second_activity);

        // Keyframe fractions span the 1000 ms cycle. The icon shrinks to 0.9 by 100 ms, holds to
        // 200 ms, grows to 1.1 by 300 ms, holds until 900 ms and returns to 1 at 1000 ms. scaleY
        // uses the same table, so scaling stays uniform.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0F, 1F),
                Keyframe.ofFloat(0.1F, 0.9F),
                Keyframe.ofFloat(0.2F, 0.9F),
                Keyframe.ofFloat(0.3F, 1.1F),
                Keyframe.ofFloat(0.4F, 1.1F),
                Keyframe.ofFloat(0.5F, 1.1F),
                Keyframe.ofFloat(0.6F, 1.1F),
                Keyframe.ofFloat(0.7F, 1.1F),
                Keyframe.ofFloat(0.8F, 1.1F),
                Keyframe.ofFloat(0.9F, 1.1F),
                Keyframe.ofFloat(1.0F, 1F)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0F, 1F),
                Keyframe.ofFloat(0.1F, 0.9F),
                Keyframe.ofFloat(0.2F, 0.9F),
                Keyframe.ofFloat(0.3F, 1.1F),
                Keyframe.ofFloat(0.4F, 1.1F),
                Keyframe.ofFloat(0.5F, 1.1F),
                Keyframe.ofFloat(0.6F, 1.1F),
                Keyframe.ofFloat(0.7F, 1.1F),
                Keyframe.ofFloat(0.8F, 1.1F),
                Keyframe.ofFloat(0.9F, 1.1F),
                Keyframe.ofFloat(1.0F, 1F)
        );

        // Rotation holds -6 degrees from 100 to 200 ms, then flips between 6 and -6 every 100 ms
        // until 900 ms, and returns to 0. Each repeat therefore starts and ends upright with no
        // jump.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0F, 0F),
                Keyframe.ofFloat(0.1F, -6F),
                Keyframe.ofFloat(0.2F, -6F),
                Keyframe.ofFloat(0.3F, 6F),
                Keyframe.ofFloat(0.4F, -6F),
                Keyframe.ofFloat(0.5F, 6F),
                Keyframe.ofFloat(0.6F, -6F),
                Keyframe.ofFloat(0.7F, 6F),
                Keyframe.ofFloat(0.8F, -6F),
                Keyframe.ofFloat(0.9F, 6F),
                Keyframe.ofFloat(1.0F, 0F)
        );

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(img_magicfx_hands_icon,
                scaleX, scaleY, rotate).setDuration(1000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();


        fll_magicfx_second_photos.setAdapter(new PaintingsAdapter(this));
        // The cast requires the anim resource to inflate a ScaleAnimation; any other animation
        // type would throw ClassCastException here.
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.magicfx_step_03_bg);
        v_continue_step_03.startAnimation(scaleAnimation);
        //将文案中的 199 替换为实际价格，失败时使用默认价格
        try {
            // String.replace swaps every occurrence of 199; if getPrice returned $29.99, a
            // template reading 199/year would become $29.99/year. Any exception in the lookup or
            // the replace, a null price included, lands in the catch.
            tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime.setText(getResources().getString(R.string.after_3_days_free_trial_then_199_year_no_commitment_cance_anytime).replace("199", PriceConfig.yearly.getPrice()));
        } catch (Exception e) {
            e.printStackTrace();
            tv_after_3_days_free_trial_then_199_year_no_commitment_cance_anytime.setText(getResources().getString(R.string.after_3_days_free_trial_then_199_year_no_commitment_cance_anytime).replace("199", "$199.99"));
        }
        // Posts a NoopRunnable built with this activity to run 2000 ms later on the looper of the
        // thread that creates the Handler.
        new Handler().postDelayed(new NoopRunnable(this), 2000);
    }
}
