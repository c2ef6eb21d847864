package app.ui.images;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsalio.fxcamera.widget.left.FoldableListLeftLayout;

/**
 * Plays an effect page's paintings list: each message with what 0 selects the list's next item
 * (after the last, the first) and sends itself again 2 s later.
 */
public class AutoPlayHandler extends Handler {

    public final ImageTypeHolder holder;

    public AutoPlayHandler(ImageTypeHolder holder) {
        super(Looper.getMainLooper());
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            FoldableListLeftLayout photos = holder.photosLayout;
            photos.selectItem((photos.selectedPosition + 1) % photos.adapter.getCount());
            sendMessageDelayed(obtainMessage(0, msg.arg1, 0), 2000L);
        }
    }
}
