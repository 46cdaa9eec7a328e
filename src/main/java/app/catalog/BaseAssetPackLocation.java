package app.catalog;

/**
 * Where an asset pack is stored on the device: its storage method, its path and the path of its
 * assets.
 */
public abstract class BaseAssetPackLocation {
    /**
     * A storage method code; its values are not defined here.
     */
    public abstract int packStorageMethod();

    public abstract String path();

    public abstract String assetsPath();
}
