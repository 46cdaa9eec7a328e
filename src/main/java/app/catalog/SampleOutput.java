package app.catalog;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput.CryptoData;

/**
 * Receives one track's format, the bytes of its samples, and each sample's time and size.
 */
public interface SampleOutput {

  /**
   * Gives the format of the track whose samples follow.
   */
  void format(Format format);

  /** Takes the next length bytes of data as sample bytes. */
  void sampleData(ByteArrayReader data, int length);

  /**
   * Ends a sample of size bytes, the last of which were written offset bytes ago; cryptoData is
   * null for a clear sample.
   */
  void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);
}
