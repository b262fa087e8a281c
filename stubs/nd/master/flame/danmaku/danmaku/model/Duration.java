// Stand-in for the danmaku renderer's Duration (nd.master.flame.danmaku, not served under that name).
package nd.master.flame.danmaku.danmaku.model;

public class Duration {
    /** Milliseconds an item stays on screen. */
    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
