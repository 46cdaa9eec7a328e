package app.catalog;

/**
 * Parses the header of an AC-4 sync frame (ETSI TS 103 190).
 */
public final class Ac4Parser {
  /** The sync word of frames that end with a 2-byte CRC word. */
  public static final int SYNC_WORD_CRC = 0xAC41;

  /** Samples in a frame, by frame rate index. */
  public static final int[] SAMPLE_COUNT =
      new int[] {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

  /** What a sync frame header tells of its frame. */
  public static final class SyncFrameInfo {
    public final int channelCount;
    public final int sampleRate;
    /** Bytes in the whole sync frame, header and CRC included. */
    public final int frameSize;
    public final int sampleCount;

    public SyncFrameInfo(int channelCount, int sampleRate, int frameSize, int sampleCount) {
      this.channelCount = channelCount;
      this.sampleRate = sampleRate;
      this.frameSize = frameSize;
      this.sampleCount = sampleCount;
    }
  }

  /** Reads the sync frame header that data is positioned at. */
  public static SyncFrameInfo parseSyncFrameInfo(BitArrayReader data) {
    // The header starts at 4 bytes, the sync word and the 16-bit frame size; the 0xFFFF escape
    // adds 3 more for a 24-bit size.
    int headerSize = 4;
    int syncWord = data.readBits(16);
    int frameSize = data.readBits(16);
    if (frameSize == 0xFFFF) {
      frameSize = data.readBits(24);
      headerSize += 3;
    }
    // The stored size counts the payload only. Example: 1000 with the CRC sync word gives 1000 + 4
    // + 2 = 1006 bytes.
    frameSize += headerSize;
    if (syncWord == SYNC_WORD_CRC) {
      frameSize += 2;
    }
    // raw_ac4_frame starts with bitstream_version, extended by variable bits when it is 3.
    if (data.readBits(2) == 3) {
      readVariableBits(data, 2);
    }
    // Only used below to place this frame in the five-frame cycle of sample counts.
    int sequenceCounter = data.readBits(10);
    // b_wait_frames, then wait_frames, then 2 reserved bits when wait_frames is not 0.
    if (data.readBits(1) == 1 && data.readBits(3) > 0) {
      data.readBits(2);
    }
    int sampleRate = data.readBits(1) == 1 ? 48000 : 44100;
    int frameRateIndex = data.readBits(4);
    int sampleCount = 0;
    // At 44.1 kHz only index 13 is read; any other index leaves sampleCount at 0, as do indices
    // past the table at 48 kHz.
    if (sampleRate == 44100 && frameRateIndex == 13) {
      sampleCount = SAMPLE_COUNT[frameRateIndex];
    } else if (sampleRate == 48000 && frameRateIndex < SAMPLE_COUNT.length) {
      sampleCount = SAMPLE_COUNT[frameRateIndex];
      // The NTSC-like rates (29.97, 59.94, 119.88) have a fractional sample count: over each run
      // of five frames some carry one sample more.
      switch (sequenceCounter % 5) {
        case 1:
        case 3:
          if (frameRateIndex == 3 || frameRateIndex == 8) {
            sampleCount++;
          }
          break;
        case 2:
          if (frameRateIndex == 8 || frameRateIndex == 11) {
            sampleCount++;
          }
          break;
        case 4:
          if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
            sampleCount++;
          }
          break;
        default:
          break;
      }
    }
    // The channel layout is not in the sync frame header, so stereo is announced.
    return new SyncFrameInfo(2, sampleRate, frameSize, sampleCount);
  }

  /** Reads a variable_bits(n) field. */
  public static int readVariableBits(BitArrayReader data, int bitsPerRead) {
    // Example with bitsPerRead 2: read 01 with continue bit 1 gives (1 + 1) << 2 = 8; then 10 with
    // stop bit 0 gives 8 + 2 = 10.
    int value = 0;
    while (true) {
      value += data.readBits(bitsPerRead);
      if (data.readBits(1) == 0) {
        return value;
      }
      value = (value + 1) << bitsPerRead;
    }
  }
}
