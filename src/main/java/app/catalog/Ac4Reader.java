/*
 * Splits incoming bytes into audio/ac4 frames and passes them to a SampleOutput through a
 * three-state machine in consume: find the two-byte sync word, collect a 16-byte header and parse
 * it, then copy out the rest of the frame. createTracks must run before consume, because output is
 * asserted non-null. seek resets the parse state and the timestamp. packetStarted sets the time
 * stamped on the next completed frame.
 */
package app.catalog;

import com.google.android.exoplayer2.Format;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

public final class Ac4Reader implements StreamReader {
  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_FRAME = 2;

  private static final int HEADER_SIZE = 16;

  public final String language;

  public SampleOutput output;
  public String trackId;
  public Format format;

  /**
   * Both readers wrap one array: bytes are copied in through headerBytes and parsed bit by bit
   * through headerBits.
   */
  public final BitArrayReader headerBits = new BitArrayReader(new byte[HEADER_SIZE]);
  public final ByteArrayReader headerBytes = new ByteArrayReader(headerBits.data);

  public int bytesRead;
  public int state = STATE_FINDING_SYNC;

  public boolean foundSyncword;
  public boolean hasCrc;

  public int frameSize;

  /**
   * The code treats this value as "no timestamp". While it holds, finished frames get their data
   * but no sample metadata.
   */
  public long timeUs = -9223372036854775807L;
  public long sampleDurationUs;

  public Ac4Reader() {
    this(null);
  }

  public Ac4Reader(String language) {
    this.language = language;
  }

  @Override
  public void seek() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    foundSyncword = false;
    hasCrc = false;
    timeUs = -9223372036854775807L;
  }

  @Override
  public void createTracks(TrackOutput trackOutput, PayloadReader.IdGenerator idGenerator) {
    idGenerator.generateNewId();
    trackId = idGenerator.getFormatId();
    output = trackOutput.track(idGenerator.getTrackId(), 1);
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    if (pesTimeUs != -9223372036854775807L) {
      timeUs = pesTimeUs;
    }
  }

  @Override
  public void consume(ByteArrayReader data) {
    com.google.android.exoplayer2.util.Assertions.checkStateNotNull(output); // Asserts output != null;
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncword(data)) {
            state = STATE_READING_HEADER;
            // findSyncword has already consumed the sync bytes, so they are written back as the
            // first two header bytes and counted in bytesRead. The parser and the output then see
            // the whole header.
            headerBytes.getData()[0] = (byte) 0xAC;
            headerBytes.getData()[1] = (byte) (hasCrc ? 0x41 : 0x40);
            bytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          if (readBytes(data, headerBytes.getData(), HEADER_SIZE)) {
            parseHeader();
            headerBytes.setPosition(0);
            output.sampleData(headerBytes, HEADER_SIZE);
            state = STATE_READING_FRAME;
          }
          break;
        case STATE_READING_FRAME:
          // bytesRead is not reset after the header, so it starts at 16 here and frameSize
          // includes the header. For example, with frameSize 100 and 30 bytes available, 30 are
          // copied and bytesRead becomes 46.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
          output.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            if (timeUs != -9223372036854775807L) {
              output.sampleMetadata(timeUs, 1, frameSize, 0, null);
              timeUs += sampleDurationUs;
            }
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  @Override
  public void release() {}

  /**
   * Fills target from index bytesRead and resumes across calls when data runs short. Returns true
   * once bytesRead reaches bytesToRead.
   */
  public final boolean readBytes(ByteArrayReader data, byte[] target, int bytesToRead) {
    int bytesToRead2 = Math.min(data.bytesLeft(), bytesToRead - bytesRead);
    data.readBytes(target, bytesRead, bytesToRead2);
    bytesRead += bytesToRead2;
    return bytesRead == bytesToRead;
  }

  @RequiresNonNull("output") 
  public final void parseHeader() {
    headerBits.setPosition(0);
    Ac4Parser.SyncFrameInfo header = Ac4Parser.parseSyncFrameInfo(headerBits);
    // A Format is built and sent only for the first header, or when the channel count, sample rate
    // or MIME type differs, so frames that don't change the format don't announce it again.
    if (format == null
        || header.channelCount != format.channelCount
        || header.sampleRate != format.sampleRate
        || !"audio/ac4".equals(format.sampleMimeType)) {
      format =
          new Format.Builder()
              .setId(trackId)
              .setSampleMimeType("audio/ac4")
              .setChannelCount(header.channelCount)
              .setSampleRate(header.sampleRate)
              .setLanguage(language)
              .build();
      output.format(format);
    }
    frameSize = header.frameSize;
    // Frame duration in microseconds. For example, 2048 samples at 48000 Hz give 42666 us, because
    // integer division drops the fraction.
    sampleDurationUs = (header.sampleCount * 1000000L) / format.sampleRate;
  }

  public final boolean findSyncword(ByteArrayReader data) {
    while (true) {
      if (data.bytesLeft() <= 0) {
        return false;
      }
      if (!foundSyncword) {
        foundSyncword = data.readUnsignedByte() == 0xAC;
        continue;
      }
      // A second 0xAC keeps the first-byte match armed, so a run of 0xAC bytes is handled. A
      // second byte of 0x40 or 0x41 completes the sync word, and 0x41 marks a CRC.
      int secondSyncByte = data.readUnsignedByte();
      foundSyncword = secondSyncByte == 0xAC;
      if (secondSyncByte == 0x40 || secondSyncByte == 0x41) {
        hasCrc = secondSyncByte == 0x41;
        return true;
      }
    }
  }
}
