/** Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer of ijkplayer (not served by any registry): only the members this app calls. */
package tv.danmaku.ijk.media.player;

/**
 * A media player; the app only uses its completion callback.
 */
public interface IMediaPlayer {

    /** Told when playback reaches the end of the source. */
    interface OnCompletionListener {

        void onCompletion(IMediaPlayer mp);
    }
}
