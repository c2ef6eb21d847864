package com.pelsalio.fxcamera.foundation.app;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelsalio.fxcamera.R;

/**
 * Base of the app's screens: onCreate hands over to initView, and setContentView binds the
 * screen's ButterKnife fields.
 */
public abstract class BaseActivity extends FragmentActivity {
    /** Clicks on one view closer together than this are ignored. */
    public static final long MIN_CLICK_INTERVAL = 500;

    public Context context;
    public final BackHandler mBackHandler = new BackHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView(savedInstanceState);
    }

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /** True once the state is saved, when fragments can no longer be shown. */
    public boolean isStateSaved() {
        return getSupportFragmentManager().isStateSaved();
    }

    /** True for a second click on the same view within MIN_CLICK_INTERVAL; a null view is never ignored. */
    public static boolean shouldIgnoreClick(View view) {
        if (view == null) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        Object last = view.getTag(R.id.last_click_time);
        if (last != null && now - (Long) last < MIN_CLICK_INTERVAL) {
            return true;
        }
        view.setTag(R.id.last_click_time, now);
        return false;
    }

    public class BackHandler {
        public void handleBack() {
            finish();
        }
    }
}
