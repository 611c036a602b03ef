package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;

import java.io.File;
import java.util.Collections;

import log.Logger;

/**
 * Turns a Word document (.doc or .docx) into a PDF of its text.
 */
public class PdfFileExporter {

    private static final PdfFileExporter INSTANCE = new PdfFileExporter();

    public static PdfFileExporter getInstance() {
        return INSTANCE;
    }

    /**
     * Writes outPath + ".pdf"; a document that cannot be read leaves no PDF behind, which the
     * screen reports when it opens the file.
     */
    public void convertToPdf(String docPath, String outPath, int fontSize) {
        try (POITextExtractor extractor = ExtractorFactory.createExtractor(new File(docPath))) {
            TxtPdfConverter.write(Collections.singletonList(extractor.getText()), outPath + ".pdf", fontSize);
        } catch (Exception e) {
            Logger.error("convertToPdf--->" + e);
        }
    }
}
