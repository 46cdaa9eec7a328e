package app.catalog;

/**
 * A file path worked out for the video features (lineOnPic.resolveFilePath); null until one is
 * set.
 */
public class PathHolder {
    /**
     * Null until a path is resolved; readers must allow for that.
     */
    public String path;
}
