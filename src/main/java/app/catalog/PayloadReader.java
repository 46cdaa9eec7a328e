package app.catalog;

/**
 * Reads the payloads of a transport stream's packets.
 */
public interface PayloadReader {

  /**
   * Hands out the ids of a stream's tracks: each generateNewId() moves to the next track id, and
   * the format id is that id as text.
   */
  final class IdGenerator {
    /**
     * Starts at -1, so the first generateNewId() gives track 0 and format id "0"; formatId is null
     * before that call.
     */
    public int trackId = -1;
    public String formatId;

    public void generateNewId() {
      trackId++;
      formatId = Integer.toString(trackId);
    }

    public int getTrackId() {
      return trackId;
    }

    public String getFormatId() {
      return formatId;
    }
  }
}
