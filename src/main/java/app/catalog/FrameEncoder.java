/*
 * Passes frames from a producer to the encoding step through the volatile pending field. addFrame
 * stores a bitmap, isBusy reports that it is still waiting, and flush draws it and drains output.
 * drain moves encoded buffers into the muxer, which can start only once the encoder reports its
 * output format. finish, called directly or through start on a new thread, ends the stream and
 * releases codec, surface and muxer. The running flag gates it, so a call made after a completed
 * finish returns at once.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import org.apache.commons.lang3.mutable.MutableBoolean;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Encodes bitmaps into an H.264 mp4 in the clip's work folder and sets the clip's outputPath.
 * Frames are drawn onto the encoder's input surface: addFrame hands one over, flush encodes it,
 * finish closes the file. The constructor reports through started whether the encoder could be set
 * up for the size.
 */
public class FrameEncoder {
    public MediaCodec codec;
    public MediaMuxer muxer;
    public Surface surface;
    /**
     * Stays -1 until drain sees the output format change. Until then encoded buffers are released
     * without being written, and finish skips muxer.stop.
     */
    public int track = -1;
    /**
     * Counts frames drawn onto the surface by flush. sampleIndex separately counts samples
     * actually written, and only sampleIndex sets timestamps.
     */
    public long frameIndex;
    private long sampleIndex;
    public float frameRate;
    /**
     * Volatile so a bitmap stored by one thread is seen by flush on another. A second addFrame
     * before flush replaces the waiting bitmap, and the replaced frame is never encoded.
     */
    public volatile Bitmap pending;
    public volatile boolean running;
    /**
     * Reused by every drain call, and each dequeue overwrites its size, flags and time.
     */
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public FrameEncoder(Context context, int width, int height, float frameRate, VideoClip output,
                        Object listener, MutableBoolean started) {
        this.frameRate = frameRate;
        try {
            File file = new File(VideoClip.getWorkDir(context, true, "videos"), "clip_" + System.currentTimeMillis() + ".mp4");
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Four bits per pixel per second, so 1280x720 gives 3,686,400.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(frameRate));
            // One key frame per second of video.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start. Frames reach
            // the encoder only by being drawn on it.
            surface = codec.createInputSurface();
            codec.start();
            muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // outputPath is set only after the muxer exists, so a failed setup leaves the clip's
            // path as it was.
            output.outputPath = file.getPath();
            running = true;
            // Set last, after running, so a true result means codec, surface and muxer were all
            // created and started.
            started.setValue(true);
        } catch (Exception e) {
            // On any failure running stays false, so a later finish does nothing, and started
            // reports false to the caller.
            CrashReporter.getInstance().recordException(e);
            started.setValue(false);
        }
    }

    public void addFrame(Bitmap bitmap) {
        pending = bitmap;
    }

    /** True while a frame handed over by addFrame waits for flush. */
    public boolean isBusy() {
        return pending != null;
    }

    public void flush() {
        Bitmap frame = pending;
        if (frame == null) {
            return;
        }
        // lockCanvas(null) locks the whole surface. The bitmap is stretched to the canvas size, so
        // a bitmap with a different aspect ratio is distorted.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        surface.unlockCanvasAndPost(canvas);
        frameIndex++;
        // A non-final drain takes whatever output is ready and returns after the first empty 10 ms
        // wait, so encoded frames may arrive a few calls later than they were drawn.
        drain(false);
        // Cleared only after drain returns, so isBusy stays true until this frame's draw and drain
        // are both done.
        pending = null;
    }

    public void finish() {
        if (!running) {
            return;
        }
        try {
            // Ends input on the surface. The blocking drain that follows keeps polling until the
            // encoder hands back its end-of-stream buffer.
            codec.signalEndOfInputStream();
            drain(true);
            codec.stop();
            codec.release();
            surface.release();
            // The muxer is started only when a track is added, and MediaMuxer.stop throws on a
            // muxer that was never started.
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        // Set false even after a failure, so callers polling isRunning stop waiting.
        running = false;
    }

    /** Finishes on a worker thread; isRunning turns false when the file is closed. */
    public void start() {
        new Thread(this::finish).start();
    }

    public boolean isRunning() {
        return running;
    }

    /** Moves encoded output into the muxer; at the end it waits for the end-of-stream buffer. */
    public void drain(boolean end) {
        // Loops until a non-final call finds nothing ready or the final call sees end of stream.
        // Any other negative status code just triggers another poll.
        while (true) {
            // Waits up to 10,000 microseconds, that is 10 ms, for an output buffer.
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!end) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                // The muxer starts right after its single track is added. Writing earlier would
                // fail, which is why samples wait for track >= 0.
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec config buffers carry stream setup data rather than a frame, so they are
                // never written as samples.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && track >= 0) {
                    // Frame times follow each written sample's own index at the clip's rate.
                    info.presentationTimeUs = (long) (sampleIndex++ * 1000000L / frameRate);
                    muxer.writeSampleData(track, data, info);
                }
                // Every dequeued buffer goes back to the codec whether it was written or not.
                // Without this the encoder would run out of output buffers.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
