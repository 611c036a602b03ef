package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for PdfiumAndroid's PdfiumCore (its natives are Android-only), handing on to PDFBox:
 * opens a PDF, gives its page count and page sizes, and renders a page into a Bitmap.
 */
public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /** Reads the whole file; the descriptor stays open until closeDocument. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        return new PdfDocument(fd, Loader.loadPDF(bytes));
    }

    /** For a document locked with a password; a null password is none. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        return new PdfDocument(fd, Loader.loadPDF(bytes, password == null ? "" : password));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** Checks that the page exists; PDFBox needs no page opened before its size or rendering. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    /** Width in points (1/72 inch) as the page is shown, after its rotation. */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) side(doc, index, true);
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) side(doc, index, false);
    }

    private static float side(PdfDocument doc, int index, boolean width) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return width == (page.getRotation() % 180 == 0) ? box.getWidth() : box.getHeight();
    }

    /**
     * Draws the page on white, scaled to drawSizeX by drawSizeY, with its top left corner at
     * (startX, startY) of the bitmap; what falls outside the bitmap is left out.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int width = Math.min(bitmap.getWidth(), startX + drawSizeX) - left;
        int height = Math.min(bitmap.getHeight(), startY + drawSizeY) - top;
        if (width <= 0 || height <= 0) return;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page with the background colour before drawing it.
        graphics.setBackground(java.awt.Color.WHITE);
        graphics.clearRect(0, 0, width, height);
        graphics.translate(startX - left, startY - top);
        try {
            doc.renderer.renderPageToGraphics(pageIndex, graphics,
                    drawSizeX / side(doc, pageIndex, true), drawSizeY / side(doc, pageIndex, false));
        } catch (IOException e) {
            throw new IllegalStateException("Page " + pageIndex + " cannot be rendered", e);
        } finally {
            graphics.dispose();
        }
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, left, top, width, height);
    }

    /** As renderPageBitmap, drawing the page's annotations only when renderAnnot is set. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
        try {
            renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY);
        } finally {
            doc.renderer.setAnnotationsFilter(annotation -> true);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
            doc.parcelFileDescriptor.close();
        } catch (IOException ignored) {
            // nothing is left to release
        }
    }
}
