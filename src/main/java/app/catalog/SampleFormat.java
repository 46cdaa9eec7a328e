package app.catalog;

/**
 * The format of a media sample.
 */
public class SampleFormat {
}
