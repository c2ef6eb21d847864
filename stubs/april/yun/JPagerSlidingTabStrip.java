// Stands in for april.yun's JPagerSlidingTabStrip (a tab strip library not on Maven Central):
// draws one dot per page of the bound ViewPager and marks the current one.
package april.yun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import april.yun.other.JTabStyleDelegate;

public class JPagerSlidingTabStrip extends View {

    public final JTabStyleDelegate tabStyleDelegate = new JTabStyleDelegate();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager pager;
    public int currentPosition;

    public JPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JTabStyleDelegate getTabStyleDelegate() {
        return tabStyleDelegate;
    }

    /** Follows the pager's current page; the pager must have its adapter. */
    public void bindViewPager(ViewPager pager) {
        this.pager = pager;
        currentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        JTabStyleDelegate style = tabStyleDelegate;
        int count = pager.getAdapter().getCount();
        float size = style.underlineHeight;
        float left = (getWidth() - (2 * count - 1) * size) / 2f;
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < count; i++) {
            if (i == currentPosition) {
                paint.setColor(style.underlineColor);
            } else {
                paint.setColor(style.underlineColorDot);
                paint.setAlpha(style.underlineColorDotAlpha);
            }
            float x = left + 2 * i * size;
            canvas.drawRoundRect(x, top, x + size, top + size, style.cornerRadio, style.cornerRadio, paint);
        }
    }
}
