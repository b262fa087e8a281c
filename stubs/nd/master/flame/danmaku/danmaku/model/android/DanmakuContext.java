// Stand-in for the danmaku renderer's DanmakuContext (nd.master.flame.danmaku, not served under that name).
package nd.master.flame.danmaku.danmaku.model.android;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static class DanmakuFactory {
        /** A new item, or null for a type other than scrolling right to left, the one drawn here. */
        public BaseDanmaku createDanmaku(int type) {
            // The library's factory also builds top, bottom and left-to-right items.
            return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
        }
    }
}
