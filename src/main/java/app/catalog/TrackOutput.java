/*
 * Receives an extractor's results: one SampleOutput per track id and type, a signal that all
 * tracks are declared, and a seek map.
 */
package app.catalog;

import com.google.android.exoplayer2.extractor.SeekMap;

public interface TrackOutput {

  /**
   * Placeholder instance whose every method throws UnsupportedOperationException.
   */
  TrackOutput DUMMY =
      new TrackOutput() {
        @Override
        public void endTracks() {
          throw new UnsupportedOperationException();
        }

        @Override
        public void seekMap(SeekMap seekMap) {
          throw new UnsupportedOperationException();
        }

        @Override
        public SampleOutput track(int id, int type) {
          throw new UnsupportedOperationException();
        }
      };

  SampleOutput track(int id, int type);

  void endTracks();

  void seekMap(SeekMap seekMap);
}
