package app.catalog;

/**
 * Where the asset packs are stored on the device.
 */
public class PackStorage {
}
