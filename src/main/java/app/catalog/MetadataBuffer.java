package app.catalog;

/**
 * An input buffer of metadata to decode.
 */
public class MetadataBuffer {
}
