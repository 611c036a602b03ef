package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Stand-in for PdfiumAndroid's PdfDocument (its natives are Android-only): an open document, read
 * by PDFBox.
 */
public class PdfDocument {

    final ParcelFileDescriptor parcelFileDescriptor;
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(ParcelFileDescriptor parcelFileDescriptor, PDDocument document) {
        this.parcelFileDescriptor = parcelFileDescriptor;
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}
