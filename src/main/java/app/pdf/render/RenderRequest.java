/*
 * Holds only the pdfium SizeF given to the constructor, which getListener returns.
 */
package app.pdf.render;

import android.graphics.RectF;

public class RenderRequest {
    private com.shockwave.pdfium.util.SizeF listener;

    public RenderRequest(float x, float y,
                         float width, float height,
                         RectF bounds, com.shockwave.pdfium.util.SizeF listener) {
        this.listener = listener;
    }
    public com.shockwave.pdfium.util.SizeF getListener() {
        return listener;
    }
}
