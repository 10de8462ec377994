/*
 * Value object for one rendered page: page index, bitmap, bounds, thumbnail flag and rotation. All
 * are set in the constructor, and rotation is the only one that can change afterwards.
 */
package app.pdf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class RenderedPage {

    private int page;
    private Bitmap bitmap;
    private RectF bounds;
    private boolean thumbnail;
    private int rotation;

    public RenderedPage(int page, Bitmap bitmap, RectF bounds, boolean thumbnail, int rotation) {
        this.page = page;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.thumbnail = thumbnail;
        this.rotation = rotation;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getPage() {
        return this.page;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isThumbnail() {
        return this.thumbnail;
    }

    /**
     * Pages are equal when the page index and all four bound edges match exactly; bitmap,
     * thumbnail flag and rotation are not compared. Both objects need non-null bounds.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RenderedPage)) {
            return false;
        }
        RenderedPage renderedPage = (RenderedPage) obj;
        if (renderedPage.getPage() != this.page || renderedPage.getBounds().left != this.bounds.left || renderedPage.getBounds().right != this.bounds.right || renderedPage.getBounds().top != this.bounds.top || renderedPage.getBounds().bottom != this.bounds.bottom) {
            return false;
        }
        return true;
    }

    /**
     * Changing rotation does not affect equals.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
