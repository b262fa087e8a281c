// Stand-in for the danmaku renderer's view interface (nd.master.flame.danmaku, not served under that name).
package nd.master.flame.danmaku.controller;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {

    void addDanmaku(BaseDanmaku item);

    /** Milliseconds on the view's own timeline; an item shows from its time on. */
    long getCurrentTime();
}
