package app.catalog;

/**
 * The files of the asset packs on the device.
 */
public class PackFileManager {
}
