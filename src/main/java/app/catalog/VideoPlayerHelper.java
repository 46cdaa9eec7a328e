package app.catalog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;

/**
 * Players for the app's short videos kept as raw resources (menu items, help clips, dialogs).
 */
public class VideoPlayerHelper {
    /**
     * A player that loops the raw video and starts as soon as it is ready; the caller gives it to
     * a PlayerView and releases it.
     */
    public static ExoPlayer createPlayer(Context context, int rawResId) {
        // Each call builds a new player. The caller must release it, for example with
        // releasePlayer, or it keeps its decoders.
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId)));
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // playWhenReady is set before prepare, so playback starts on the first ready state without
        // a separate play call.
        player.setPlayWhenReady(true);
        player.prepare();
        return player;
    }

    /**
     * Releases the player shown in the view, if any, and detaches it.
     */
    public static void releasePlayer(PlayerView playerView) {
        if (playerView != null && playerView.getPlayer() != null) {
            // The player is released before it is detached, because after setPlayer(null) the view
            // no longer gives access to it.
            playerView.getPlayer().release();
            playerView.setPlayer(null);
        }
    }

    /**
     * The raw video's frame size as its metadata gives it; 0 x 0 when the metadata has none. A
     * resource that cannot be read throws an unchecked exception.
     */
    public static ImageSize getVideoSize(Context context, int rawResId) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // openRawResourceFd works only for raw resources stored uncompressed. The offset and
        // length locate the video inside the package file.
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(rawResId)) {
            retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            retriever.release();
            return new ImageSize(width == null ? 0 : Integer.parseInt(width), height == null ? 0 : Integer.parseInt(height));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
