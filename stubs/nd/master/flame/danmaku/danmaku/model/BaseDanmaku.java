// Stand-in for the danmaku renderer's BaseDanmaku item (nd.master.flame.danmaku, not served under that name).
package nd.master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public Duration duration;
    public String text;
    public int padding;
    public byte priority;
    public boolean isLive;
    /** Start on the view's timeline, in milliseconds. */
    public long time;
    public float textSize;
    public int textColor;

    /**
     * The library's class is abstract, so its items come only from the factory.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }
}
