// Stand-in for the danmaku renderer's DanmakuView (nd.master.flame.danmaku, not served under that name):
// keeps the items it is given and draws their text scrolling from right to left.
package nd.master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nd.master.flame.danmaku.controller.IDanmakuView;
import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuView extends View implements IDanmakuView {
    private final long start = SystemClock.uptimeMillis();
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called from any thread; items whose time is over are dropped here. */
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        long now = getCurrentTime();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) {
                BaseDanmaku d = items.get(i);
                if (d.time + d.duration.value < now) {
                    items.remove(i);
                }
            }
            items.add(item);
        }
        postInvalidate();
    }

    /** The items shown now or waiting for their time. */
    public List<BaseDanmaku> getDanmakus() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public long getCurrentTime() {
        // Counts from view creation with no prepare or start needed; the library's view returns 0
        // until prepared.
        return SystemClock.uptimeMillis() - start;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Hides the whole view; the library's hide keeps the view and hides only its items.
        setVisibility(GONE);
    }

    public void release() {
        synchronized (items) {
            // Only the items are cleared; the library also stops its draw thread.
            items.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        boolean more = false;
        float y = 0;
        for (BaseDanmaku d : getDanmakus()) {
            long passed = now - d.time;
            if (passed > d.duration.value) {
                continue;
            }
            more = true;
            paint.setTextSize(d.textSize);
            paint.setColor(d.textColor);
            y = (y + d.textSize + d.padding) % Math.max(1, getHeight());
            if (passed >= 0) {
                float w = paint.measureText(d.text);
                canvas.drawText(d.text, getWidth() - (getWidth() + w) * passed / d.duration.value, Math.max(y, d.textSize), paint);
            }
        }
        if (more) {
            postInvalidateOnAnimation();
        }
    }
}
