package app.beauty;

import android.content.Context;
import android.view.View;

import com.pelsalio.fxcamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty level popup's state: one view per level (index = level), the selected one marked.
 * The recorder builds the popup window around it.
 */
public class BeautyLevelPopup {

    public interface Callback {
        void onDismiss(int selectedLevel);
    }

    public final Context context;
    public int beautyLevel;
    public final int[] levelViewIds = {
            R.id.beauty_level_0,
            R.id.beauty_level_1,
            R.id.beauty_level_2,
            R.id.beauty_level_3,
            R.id.beauty_level_4,
            R.id.beauty_level_5};
    public final List<View> levelViews = new ArrayList<>();

    public BeautyLevelPopup(Context context) {
        this.context = context;
    }

    public void selectLevel(int level) {
        beautyLevel = level;
        for (int i = 0; i < levelViews.size(); i++) {
            levelViews.get(i).setSelected(i == level);
        }
    }
}
