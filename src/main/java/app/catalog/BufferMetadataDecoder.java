package app.catalog;

import java.nio.ByteBuffer;

/**
 * Decodes metadata whose bytes come in a ByteBuffer.
 */
public abstract class BufferMetadataDecoder {

  /** Decodes the bytes of buffer, which holds the data of inputBuffer. */
  public abstract DecodedMetadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer);
}
