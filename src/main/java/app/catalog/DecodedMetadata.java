package app.catalog;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

/**
 * The metadata a decoder read from one buffer.
 */
public final class DecodedMetadata {
  /**
   * Set once; the EventMessage is held as given, not copied.
   */
  public final EventMessage message;

  public DecodedMetadata(EventMessage message) {
    this.message = message;
  }
}
