package app.catalog;

/**
 * Reads bits from a byte array, most significant bit first.
 */
public final class BitArrayReader {
  public byte[] data;
  /** Position in bits from the start of data. */
  public int position;

  public BitArrayReader(byte[] data) {
    this.data = data;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Reads numBits bits (at most 32) as an unsigned number, the first bit read being the most
   * significant.
   */
  public int readBits(int numBits) {
    int value = 0;
    for (int i = 0; i < numBits; i++, position++) {
      // Example: byte 0xA0 at position 0, readBits(3) gives 101 = 5. At 32 bits the first bit
      // lands in the sign, so the result can be negative.
      value = (value << 1) | ((data[position >> 3] >> (7 - (position & 7))) & 1);
    }
    return value;
  }
}
