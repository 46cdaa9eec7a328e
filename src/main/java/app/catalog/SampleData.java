package app.catalog;

/**
 * The data of a media sample.
 */
public class SampleData {
}
