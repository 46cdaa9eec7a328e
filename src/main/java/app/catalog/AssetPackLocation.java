/*
 * Immutable value that holds a pack's storage method, path and assets path, with equality, hashing
 * and a text form built over all three fields.
 */
package app.catalog;

public final class AssetPackLocation extends BaseAssetPackLocation {
    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    public AssetPackLocation(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    public final int packStorageMethod() {
        return this.packStorageMethod;
    }

    @Override
    public final String path() {
        return this.path;
    }

    @Override
    public final String assetsPath() {
        return this.assetsPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any BaseAssetPackLocation can be equal to this one, compared through its accessors, so
        // another subclass with the same three values matches. A null path or assets path matches
        // only null.
        if (obj instanceof BaseAssetPackLocation) {
            BaseAssetPackLocation other = (BaseAssetPackLocation) obj;
            String path = this.path;
            if (this.packStorageMethod == other.packStorageMethod() && (path == null ? other.path() == null : path.equals(other.path()))) {
                String assetsPath = this.assetsPath;
                String otherAssetsPath = other.assetsPath();
                return assetsPath == null ? otherAssetsPath == null : assetsPath.equals(otherAssetsPath);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with XOR and a multiply by 1000003, and a null string counts as
        // 0, so equal objects hash alike.
        int i = (this.packStorageMethod ^ 1000003) * 1000003;
        String path = this.path;
        int hashCode = (i ^ (path == null ? 0 : path.hashCode())) * 1000003;
        String assetsPath = this.assetsPath;
        return hashCode ^ (assetsPath != null ? assetsPath.hashCode() : 0);
    }

    public final String toString() {
        int packStorageMethod = this.packStorageMethod;
        String path = this.path;
        String assetsPath = this.assetsPath;
        // The builder is sized from both string lengths plus 68 for the labels and the number. A
        // null string is sized and printed as "null".
        int length = String.valueOf(path).length();
        return new StringBuilder(length + 68 + String.valueOf(assetsPath).length()).append("AssetPackLocation{packStorageMethod=").append(packStorageMethod).append(", path=").append(path).append(", assetsPath=").append(assetsPath).append("}").toString();
    }
}
