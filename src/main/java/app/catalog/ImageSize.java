package app.catalog;

/**
 * A width and height in pixels, of a picture, a template or a video frame.
 */
public class ImageSize {
    /**
     * The fields are public and can be changed in place by any holder of the object.
     */
    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
