package unnamed;

/**
 * One map cell: its x and y cell indices and its colour string.
 */
public class ColorPoint {
    /**
     * Fields are final; a point never changes after construction.
     */
    private final int x;
    private final int y;
    private final String color;

    public ColorPoint(int x, int y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
