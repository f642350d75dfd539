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
}
