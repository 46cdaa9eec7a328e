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
import com.alrezo.back3d.tools.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PreviewPlayerController implements PlaybackListener,
    com.github.rubensousa.previewseekbar.a.b {
  public com.google.android.exoplayer2.a0 player;
  public Uri mediaUri;
  public String filePath;
  public Context context;
  public PreviewTimeBar previewTimeBar;
  public PlayerView playerView;
  public ImageView playButton, pauseButton, replayButton, muteButton;
  public boolean muted = false;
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
    this.playerView = playerView;
    this.previewTimeBar = previewTimeBar;
    // This registration is undone in `release()`.
    this.previewTimeBar.C(this);
    this.progressIndicator = progressIndicator;
    // Defaults to true, so `d` resumes playback after a seek unless a caller clears it.
    this.resumeOnSeek = true;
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
        player.e1(volumeBeforeMute);
        muteButton.setImageResource(R.drawable.ic_baseline_volume_up_24);
      } else {
        // The current volume is saved only when muting, so unmuting restores whatever level was
        // active before.
        volumeBeforeMute = player.O0();
        player.e1(0f);
        muteButton.setImageResource(R.drawable.ic_baseline_volume_off_24);
      }
      // The flag flips only when a player exists, so the icon and `muted` stay in step.
      muted = !muted;
    }
  }

  private void onReplayClick(View view) {
    if (player != null) {
      // The position is rewound before the call below, and the buttons are then swapped to match
      // the playing state.
      player.seekTo(0L);

      player.x(true);
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);

    }
  }

  private void onPauseClick(View view) {
    pause();
  }

  private void onPlayClick(View view) {
    if (player != null) {
      player.x(true);
      playButton.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);
    }
  }

  @Override public void a(com.github.rubensousa.previewseekbar.a previewSeekBar) {
    if (player == null) {
      // Each callback logs its own code (59, 60, and "Invalid_Case_063"), so reports show which
      // path ran without a player.
      EventTracker.logInvalidCase(59);
      return;
    }
    player.x(false);
  }

  @Override
  public void c(com.github.rubensousa.previewseekbar.a previewSeekBar, int progress,
      boolean fromUser) {
  }

  @Override
  public void d(com.github.rubensousa.previewseekbar.a previewSeekBar) {
    if (resumeOnSeek) {
      if (player == null) {
        EventTracker.logInvalidCase(60);
        return;
      }
      player.x(true);
    }
  }

  public com.google.android.exoplayer2.w.e playerListener = new com.google.android.exoplayer2.w.e() {

    @Override public void s(boolean playWhenReady, int playbackState) {
    }

    // playback state 3 is ready, 4 is ended
    @Override public void j(int state) {
      if (state == 3 && player.l()) {
        previewTimeBar.E();
      } else if (state == 4) {
        // On the ended state, the bar and position go back to 0. Clicking the pause button then
        // runs `pause()`, which shows the play button so the user can start again.
        previewTimeBar.setPosition(0);
        player.seekTo(0l);
        pauseButton.performClick();
      }

      // Every state other than 3 sets the show behaviour of the indicator; only state 3 sets its
      // hide behaviour.
      if (state != 3) {
        progressIndicator.setShowAnimationBehavior(0);
      } else {
        progressIndicator.setHideAnimationBehavior(0);
      }
    }


    @Override
    public void g(PlaybackException error) {
      Map<String, String> params = new HashMap<>();
      params.put(EventTracker.BundleKeys.codeKey, error.a_4 +"");
      params.put(EventTracker.BundleKeys.infoKey, error.a());
      EventTracker.logEventWithDetails("Invalid_Case_056", params);
    }



  };

  public final com.google.android.exoplayer2.a0 createPlayer() {
    // Every call builds a fresh player. The caller owns it and must release it; `recreatePlayer`
    // does this through the `player` field.
    com.google.android.exoplayer2.a0 player = new com.google.android.exoplayer2.a0.b(playerView.getContext()).a();
    player.A(playerListener);
    player.x(true);
    player.setRepeatMode(0);
    player.seekTo(0);
    com.google.android.exoplayer2.source.i mediaSource =
        createMediaSource(mediaUri, filePath);
    player.Y0(mediaSource);
    player.prepare();

    return player;
  }

  public final void recreatePlayer() {
    // The old instance is released before it is replaced, so the controller never holds two
    // players at once.
    if (player != null) {
      player.release();
    }
    player = createPlayer();
    playerView.setResizeMode(0);
    playerView.setPlayer(player);

    playerView.setControllerShowTimeoutMs(15000);
  }

  public final com.google.android.exoplayer2.source.i createMediaSource(Uri mediaUri,
      String filePath) {
    com.google.android.exoplayer2.source.i mediaSource;
    // `Uri.EMPTY` is compared by reference, so only that exact instance counts as empty. When
    // neither check passes, `filePath` must be non-null, because `new File(null)` throws a
    // NullPointerException.
    if (mediaUri != null && mediaUri != Uri.EMPTY) {
      // This method reference gives every request from the factory its own `ContentDataSource`
      // bound to `context`.
      com.google.android.exoplayer2.upstream.a.a_2 dataSourceFactory = this::createContentDataSource;
      mediaSource = new com.google.android.exoplayer2.source.m.b(dataSourceFactory, ExtractorFactories.SHARED).c(
          com.google.android.exoplayer2.q.d(mediaUri));
    } else {
      Uri uri = Uri.fromFile(new File(filePath));
      UriDataSpec dataSpec = new UriDataSpec(uri);
      final com.google.android.exoplayer2.upstream.FileDataSource fileDataSource = new com.google.android.exoplayer2.upstream.FileDataSource();
      try {
        fileDataSource.m(dataSpec);
      } catch (FileDataSource.FileDataSourceException e) {
        e.printStackTrace();
      }
      // Unlike the content branch, this factory hands back the same `fileDataSource` instance on
      // every call.
      com.google.android.exoplayer2.upstream.a.a_2 factory = new com.google.android.exoplayer2.upstream.a.a_2() {
        @Override public com.google.android.exoplayer2.upstream.a a() {
          return fileDataSource;
        }
      };
      mediaSource = new com.google.android.exoplayer2.source.m.b(factory, new LocalExtractorsFactory()).c(com.google.android.exoplayer2.q.d(fileDataSource.n()));
    }


    return mediaSource;
  }

  private com.google.android.exoplayer2.upstream.a createContentDataSource() {
    return new ContentDataSource(context);
  }

  public void start() {
    // Both lifecycle methods act only when this version value is above 23. Otherwise no player is
    // created here, so `player` stays null and every click handler and callback below does
    // nothing.
    if (com.google.android.exoplayer2.util.c.a_4 > 23) {
      recreatePlayer();
    }
  }

  public void stop() {
    if (com.google.android.exoplayer2.util.c.a_4 > 23) {
      release();
    }
  }

  public void pause() {
    if (player != null) {
      player.x(false);
      playButton.setVisibility(View.VISIBLE);
      pauseButton.setVisibility(View.GONE);
    }
  }

  @Override public void b(long position, long previousPosition) {
    if (player == null) {
      EventTracker.logEventWithDetails("Invalid_Case_063", null);
      return;
    }
    // The call is made only while playing, so a paused player is left untouched.
    if (player.isPlaying()) {
      player.x(false);
    }
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public final void release() {
    // The time bar listener registered in the constructor is removed first. `player` is then
    // nulled so that later clicks and seek callbacks fall into their null guards instead of using
    // a released instance.
    previewTimeBar.F(this);
    if (player != null) {
      player.release();
      player = null;
    }
  }
}
