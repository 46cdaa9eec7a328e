/*
 * Decodes one buffer into an EventMessage laid out as two null-terminated strings, a 64-bit
 * duration, a 64-bit id and then the remaining bytes as payload.
 */
package app.catalog;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class EventMessageDecoder extends BufferMetadataDecoder {

  @Override
  public DecodedMetadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
    // Reads from the start of the buffer's backing array up to its limit.
    ByteArrayReader emsgData = new ByteArrayReader(buffer.array(), buffer.limit());
    return new DecodedMetadata(decodeMessage(emsgData));
  }

  public EventMessage decodeMessage(ByteArrayReader emsgData) {
    String schemeIdUri = com.google.android.exoplayer2.util.Assertions.checkNotNull(emsgData.readNullTerminatedString());
    String value = com.google.android.exoplayer2.util.Assertions.checkNotNull(emsgData.readNullTerminatedString());
    // Each 64-bit field is read as two unsigned 32-bit halves, high half first, shifted and ORed
    // together.
    long durationMs = (emsgData.readUnsignedInt() << 32) | emsgData.readUnsignedInt();
    long id = (emsgData.readUnsignedInt() << 32) | emsgData.readUnsignedInt();
    // Everything after the two strings and the two 64-bit fields is the payload, which
    // may be empty.
    byte[] messageData =
        Arrays.copyOfRange(emsgData.getData(), emsgData.getPosition(), emsgData.limit());
    return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
  }

}
