package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * Turns a presentation (.ppt or .pptx) into a PDF with one page per slide, holding the slide's
 * text.
 */
public class PptConverter {

    private static final int FONT_SIZE = 30;

    /**
     * A presentation that cannot be read leaves no PDF behind, which the screen reports when it
     * opens the file.
     */
    public void convert(String pptPath, String pdfPath) {
        try (SlideShow<?, ?> slideShow = SlideShowFactory.create(new File(pptPath), null, true)) {
            List<String> slides = new ArrayList<>();
            for (Slide<?, ?> slide : slideShow.getSlides()) {
                StringBuilder text = new StringBuilder();
                for (Shape<?, ?> shape : slide.getShapes()) {
                    if (shape instanceof TextShape) {
                        text.append(((TextShape<?, ?>) shape).getText()).append('\n');
                    }
                }
                slides.add(text.toString().trim());
            }
            TxtPdfConverter.write(slides, pdfPath, FONT_SIZE);
        } catch (Exception e) {
            Logger.error("convert--->" + e);
        }
    }
}
