package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PdfiumAndroid's PdfiumCore (com.github.barteksc:pdfium-android), the pdfium renderer
 * under the PDF viewer. Its native libraries exist only for Android ABIs and its classes want the old
 * support library, so neither loads here. A document is read by {@link PdfDocument}: its page count,
 * page sizes (MediaBox, in pixels at the screen's density as pdfium gives them) and links come from
 * the file (the outline and metadata are given empty: nothing reads them); a file that is not a PDF
 * throws IOException as pdfium does. Page
 * contents are not rendered: each page is drawn as one solid light colour of its size, so the pages
 * and their edges show against the viewer's white background. Only the members that the viewer calls.
 */
public class PdfiumCore {
    private static final int PAGE_COLOR = 0xFFE3EAF2;

    private final int dpi;

    public PdfiumCore(Context ctx) {
        dpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The stream is not closed: the descriptor belongs to the document until closeDocument.
        PdfDocument document = new PdfDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes());
        document.parcelFileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(data);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        return doc.pages.get(pageIndex);
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] box = doc.mediaBoxes.get(index);
        return new Size((int) ((box[2] - box[0]) * dpi / 72), (int) ((box[3] - box[1]) * dpi / 72));
    }

    /** Fills the page's area (startX, startY, drawSizeX x drawSizeY, in the bitmap's pixels) with the page colour. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint paint = new Paint();
        paint.setColor(PAGE_COLOR);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return doc.links(pageIndex);
    }

    /** Maps a rectangle in page space (points, y up) onto the page drawn at (startX, startY) in sizeX x sizeY pixels. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] box = doc.mediaBoxes.get(pageIndex);
        float scaleX = sizeX / (box[2] - box[0]), scaleY = sizeY / (box[3] - box[1]);
        return new RectF(startX + (coords.left - box[0]) * scaleX, startY + (box[3] - coords.top) * scaleY,
                startX + (coords.right - box[0]) * scaleX, startY + (box[3] - coords.bottom) * scaleY);
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
            }
            doc.parcelFileDescriptor = null;
        }
    }
}
