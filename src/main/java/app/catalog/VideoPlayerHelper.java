package app.catalog;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

/**
 * Players for the app's short videos kept as raw resources (menu items, help clips, dialogs).
 */
public class VideoPlayerHelper {
    /**
     * A player that loops the raw video and starts as soon as it is ready; the caller gives it to
     * a PlayerView and releases it.
     */
    public static ExoPlayer createPlayer(Context context, int rawResId) {
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId)));
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        player.prepare();
        return player;
    }
}
