package app.catalog;

import java.nio.charset.StandardCharsets;

/**
 * Reads bytes, and big-endian numbers and strings made of them, from a byte array up to a limit.
 */
public final class ByteArrayReader {
  public byte[] data;
  public int position;
  public int limit;

  public ByteArrayReader(byte[] data) {
    // The limit defaults to the whole array.
    this(data, data.length);
  }

  public ByteArrayReader(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
  }

  public byte[] getData() {
    return data;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int limit() {
    return limit;
  }

  public int bytesLeft() {
    return limit - position;
  }

  public int readUnsignedByte() {
    // Only readNullTerminatedString respects limit; this and the other reads are bounded by the
    // array alone.
    return data[position++] & 0xFF;
  }

  /** Reads four bytes as a big-endian unsigned number. */
  public long readUnsignedInt() {
    // A long keeps values above 0x7FFFFFFF positive: FF FF FF FF gives 4294967295.
    long value = 0;
    for (int i = 0; i < 4; i++) {
      value = (value << 8) | (data[position++] & 0xFF);
    }
    return value;
  }

  public void readBytes(byte[] buffer, int offset, int length) {
    System.arraycopy(data, position, buffer, offset, length);
    position += length;
  }

  /**
   * Reads UTF-8 text up to the next zero byte, which is consumed, or up to the limit. Returns null
   * when no bytes are left.
   */
  public String readNullTerminatedString() {
    if (bytesLeft() == 0) {
      return null;
    }
    int end = position;
    while (end < limit && data[end] != 0) {
      end++;
    }
    String text = new String(data, position, end - position, StandardCharsets.UTF_8);
    // Example: on "ab\0c" from 0 it returns "ab" and moves to 3, past the zero; with no zero
    // before limit it stops at limit.
    position = end < limit ? end + 1 : end;
    return text;
  }
}
