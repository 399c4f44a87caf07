package unnamed;

import android.graphics.Path;

import java.util.List;

/**
 * Builds a trail through cells, in pixels: cell (x, y) is at (x * dia, y * dia). Touches no view,
 * so it may run on a worker thread.
 */
public class PathBuilder {

    /**
     * Points join in list order by straight lines. An empty list gives an empty path; one point
     * gives only a move.
     */
    public static Path buildPath(List<ColorPoint> points, float dia) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            ColorPoint point = points.get(i);
            if (i == 0) {
                path.moveTo(point.getX() * dia, point.getY() * dia);
            } else {
                path.lineTo(point.getX() * dia, point.getY() * dia);
            }
        }
        return path;
    }
}
