package app.control.model;

/**
 * Pixel bounds of a cropped area plus its center point; the constructor does no ordering or range
 * checks.
 */
public class CropRect {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int centerX;
    public int centerY;

    public CropRect(int startX, int startY, int endX, int endY, int centerX, int centerY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /** Left edge of the area, in pixels of the cropped picture. */
    public int getX() {
        return startX;
    }

    /** Top edge of the area. */
    public int getY() {
        return startY;
    }

    // Read as a grid cell of the wave screen: (left, top, width, height, totalWidth, totalHeight).

    public int getLeft() { return startX; }

    public int getTop() { return startY; }

    public int getWidth() { return endX; }

    public int getHeight() { return endY; }

    public int getTotalWidth() { return centerX; }

    public int getTotalHeight() { return centerY; }
}
