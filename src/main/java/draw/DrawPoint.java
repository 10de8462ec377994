package draw;

import java.io.Serializable;

/**
 * One point of a stroke on a document page: the stroke's id and its position as a fraction of the
 * page's width and height.
 */
public class DrawPoint implements Serializable {

    public String drawId;
    public float x;
    public float y;

    public DrawPoint(String drawId, float x, float y) {
        this.drawId = drawId;
        this.x = x;
        this.y = y;
    }
}
