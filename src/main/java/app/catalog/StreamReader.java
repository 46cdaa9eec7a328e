package app.catalog;

/**
 * Reads one elementary stream, fed to it packet by packet, and writes its samples to a track.
 */
public interface StreamReader {

  /** Forgets any partly read frame, as after a seek. */
  void seek();

  void createTracks(TrackOutput trackOutput, PayloadReader.IdGenerator idGenerator);

  /**
   * The flags and time given here apply to the payload passed to consume after this call.
   */
  void packetStarted(long pesTimeUs, int flags);

  void consume(ByteArrayReader data);

  void release();
}
