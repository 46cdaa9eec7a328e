/*
 * AutoValue type that pairs a timestamp in microseconds with sample data and its format, built
 * through create.
 */
package app.catalog;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SampleEntry {

  public abstract long timeUs();
  public abstract SampleData data();
  public abstract SampleFormat format();

  public static SampleEntry create(
      long timeUs, SampleData data, SampleFormat format) {
    return new AutoValue_SampleEntry(timeUs, data, format);
  }
}
