/*
 * Plays a media preview in a PlayerView. It builds an ExoPlayer from either a content Uri or a
 * local file path, and wires the view's play, pause, replay and mute buttons and a
 * PreviewTimeBar's scrub callbacks to that player. start() and update() go through recreatePlayer,
 * which releases any current player and builds a fresh one that starts from zero. stop() and
 * release() free the player and detach the scrub listener. The player is null before start() and
 * after release(), so most handlers check for null first.
 */
package app.catalog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.R;
import com.alrezo.back3d.tools.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as both the time bar's preview loader and its scrub listener; the constructor registers
 * only the scrub side.
 */
public class PreviewPlayerController implements com.github.rubensousa.previewseekbar.PreviewLoader,
    com.github.rubensousa.previewseekbar.PreviewBar.OnScrubListener {
  /**
   * Replaced by recreatePlayer and set back to null by release().
   */
  public com.google.android.exoplayer2.ExoPlayer player;
  /**
   * The constructor leaves this null, so unless a caller assigns it, createMediaSource falls back
   * to filePath.
   */
  public Uri mediaUri;
  public String filePath;
  public Context context;
  public PreviewTimeBar previewTimeBar;
  public PlayerView playerView;
  public ImageView playButton, pauseButton, replayButton, muteButton;
  public boolean muted = false;
  /**
   * Holds the level saved at mute time, so unmuting after muting at 0.8 restores 0.8 rather than
   * full volume.
   */
  public float volumeBeforeMute = 0f;
  public boolean resumeOnSeek;
  public LinearProgressIndicator progressIndicator;

  public PreviewPlayerController(
      Context context,
      PlayerView playerView,
      PreviewTimeBar previewTimeBar,
      ImageView previewImageView,
      String filePath,LinearProgressIndicator progressIndicator) {
    this.context = context;
    this.filePath = filePath;
    this.playerView = playerView;
    this.previewTimeBar = previewTimeBar;
    // start() removes this listener before adding it again, so the registration made here is not
    // duplicated.
    this.previewTimeBar.addOnScrubListener(this);
    this.progressIndicator = progressIndicator;
    // Defaults to true, so `onScrubStop` resumes playback after a seek unless a caller clears it.
    this.resumeOnSeek = true;
    // Looks these ids up inside the player's controller layout; if one is absent, findViewById
    // returns null and the setOnClickListener calls below throw.
    playButton = this.playerView.findViewById(R.id.exo_button_play);
    pauseButton = this.playerView.findViewById(R.id.exo_button_pause);
    replayButton = this.playerView.findViewById(R.id.exo_button_replay);
    muteButton = this.playerView.findViewById(R.id.exo_button_mute);
    playButton.setOnClickListener(this::onPlayClick);
    pauseButton.setOnClickListener(this::onPauseClick);
    replayButton.setOnClickListener(this::onReplayClick);
    muteButton.setOnClickListener(this::onMuteClick);
  }

  private void onMuteClick(View view) {
    if (player != null) {
      if (muted) {
        // restore volume
        player.setVolume(volumeBeforeMute);
        muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
      } else {
        // The volume is read before it is zeroed, otherwise the saved level would always be 0.
        volumeBeforeMute = player.getVolume();
        player.setVolume(0f);
        muteButton.setImageResource(R.drawable.ic_baseline_volume_off_24);
      }
      muted = !muted;
    }
  }

  /**
   * Rewinds to the start and resumes, then shows the pause button in place of play.
   */
  private void onReplayClick(View view) {
    if (player != null) {
      player.seekTo(0L);

      player.setPlayWhenReady(true);
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);

    }
  }

  private void onPauseClick(View view) {
    pause();
  }

  private void onPlayClick(View view) {
    if (player != null) {
      player.setPlayWhenReady(true);
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stops playback while the user drags, so the video does not advance under the scrub; with no
   * player it logs an invalid case instead.
   */
  @Override public void onScrubStart(com.github.rubensousa.previewseekbar.PreviewBar previewSeekBar) {
    if (player == null) {
      EventTracker.logInvalidCase(59);
      return;
    }
    player.setPlayWhenReady(false);
  }

  @Override
  public void onScrubMove(com.github.rubensousa.previewseekbar.PreviewBar previewSeekBar, int progress,
      boolean fromUser) {
  }

  @Override
  public void onScrubStop(com.github.rubensousa.previewseekbar.PreviewBar previewSeekBar) {
    // The null player is only logged when resuming is enabled; with resumeOnSeek false this does
    // nothing.
    if (resumeOnSeek) {
      if (player == null) {
        EventTracker.logInvalidCase(60);
        return;
      }
      player.setPlayWhenReady(true);
    }
  }

  public com.google.android.exoplayer2.Player.Listener playerListener = new com.google.android.exoplayer2.Player.Listener() {

    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    // playback state 3 is ready, 4 is ended
    @Override public void onPlaybackStateChanged(int state) {
      // The preview is hidden only when the player is ready and also set to play, so a paused,
      // ready player keeps the preview image visible.
      if (state == 3 && player.getPlayWhenReady()) {
        previewTimeBar.hidePreview();
      } else if (state == 4) {
        // At the end, the bar and the player are both reset to zero, and clicking pause routes
        // through pause() so the buttons switch to play.
        previewTimeBar.setPosition(0);
        player.seekTo(0l);
        pauseButton.performClick();
      }

      if (state != 3) {
        progressIndicator.setShowAnimationBehavior(0);
      } else {
        progressIndicator.setHideAnimationBehavior(0);
      }
    }


    @Override
    public void onPlayerError(PlaybackException error) {
      // Reports the numeric error code and its name as event details; the player is not retried or
      // rebuilt here.
      Map<String, String> params = new HashMap<>();
      params.put(EventTracker.BundleKeys.codeKey, error.errorCode +"");
      params.put(EventTracker.BundleKeys.infoKey, error.getErrorCodeName());
      EventTracker.logEventWithDetails("Invalid_Case_056", params);
    }



  };

  public final com.google.android.exoplayer2.ExoPlayer createPlayer() {
    com.google.android.exoplayer2.ExoPlayer player = new com.google.android.exoplayer2.ExoPlayer.Builder(playerView.getContext()).build();
    // The listener is attached before prepare(), so state changes caused by preparation reach it;
    // repeat mode 0 is off.
    player.addListener(playerListener);
    player.setPlayWhenReady(true);
    player.setRepeatMode(0);
    player.seekTo(0);
    com.google.android.exoplayer2.source.MediaSource mediaSource =
        createMediaSource(mediaUri, filePath);
    player.setMediaSource(mediaSource);
    player.prepare();

    return player;
  }

  public final void recreatePlayer() {
    if (player != null) {
      // The old player is released before a new one is built, so two players never hold media at
      // once.
      player.release();
    }
    player = createPlayer();
    playerView.setResizeMode(0);
    playerView.setPlayer(player);

    // The playback controls hide after 15000 ms, that is 15 seconds, without interaction.
    playerView.setControllerShowTimeoutMs(15000);
  }

  public final com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri mediaUri,
      String filePath) {
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    if (mediaUri != null && mediaUri != Uri.EMPTY) {
      com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = this::createContentDataSource;
      mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()).createMediaSource(
          com.google.android.exoplayer2.MediaItem.fromUri(mediaUri));
    } else {
      // In the file branch, one FileDataSource is opened up front and the factory hands back that
      // same instance each time; an open failure is only printed.
      Uri uri = Uri.fromFile(new File(filePath));
      com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(uri);
      final com.google.android.exoplayer2.upstream.FileDataSource fileDataSource = new com.google.android.exoplayer2.upstream.FileDataSource();
      try {
        fileDataSource.open(dataSpec);
      } catch (FileDataSource.FileDataSourceException e) {
        e.printStackTrace();
      }
      com.google.android.exoplayer2.upstream.DataSource.Factory factory = new com.google.android.exoplayer2.upstream.DataSource.Factory() {
        @Override public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
          return fileDataSource;
        }
      };
      mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(factory, new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }


    return mediaSource;
  }

  /**
   * Builds a new ContentDataSource on each factory call, for the Uri branch.
   */
  private com.google.android.exoplayer2.upstream.DataSource createContentDataSource() {
    return new ContentDataSource(context);
  }

  public void start() {
    // Acts only on API level 24 and above; on 23 or lower, start() builds no player.
    if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
      previewTimeBar.removeOnScrubListener(this);
      previewTimeBar.addOnScrubListener(this);
      recreatePlayer();
    }
  }

  /**
   * Reloads the preview from the current file and plays it again, after the editor refreshed it.
   */
  public void update() {
    // Delegates to start(), so the player is rebuilt from whatever filePath or mediaUri is set at
    // this point.
    start();
  }

  public void stop() {
    // Applies the same API level check as start(), so stop() only releases a player that start()
    // could have built.
    if (com.google.android.exoplayer2.util.Util.SDK_INT > 23) {
      release();
    }
  }

  /**
   * The playback position is kept, and the play button is shown in place of pause.
   */
  public void pause() {
    if (player != null) {
      player.setPlayWhenReady(false);
      playButton.setVisibility(View.VISIBLE);
      pauseButton.setVisibility(View.GONE);
    }
  }

  /**
   * Only pauses a playing player and loads no image itself; with no player it logs an event and
   * returns.
   */
  @Override public void loadPreview(long position, long previousPosition) {
    if (player == null) {
      EventTracker.logEventWithDetails("Invalid_Case_063", null);
      return;
    }
    if (player.isPlaying()) {
      player.setPlayWhenReady(false);
    }
  }

  /**
   * Takes effect only when the next player is built by start() or update().
   */
  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public final void release() {
    // The scrub listener is detached even when there is no player, and player is set to null so
    // the later null checks see it is gone.
    previewTimeBar.removeOnScrubListener(this);
    if (player != null) {
      player.release();
      player = null;
    }
  }
}
