package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes text into a PDF of A4 pages, wrapped at the page width in the given font size; the
 * document converters hand their text on to it as well.
 */
public class TxtPdfConverter {

    private static final float MARGIN = 36;

    public static void convert(String txtPath, String pdfPath, int fontSize) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(txtPath)), StandardCharsets.UTF_8);
        write(Collections.singletonList(text), pdfPath, fontSize);
    }

    /**
     * Each section starts on a new page. Characters the font cannot show are written as '?'.
     */
    static void write(List<String> sections, String pdfPath, int fontSize) throws IOException {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDRectangle box = PDRectangle.A4;
        float leading = fontSize * 1.2f;
        int linesPerPage = Math.max(1, (int) ((box.getHeight() - 2 * MARGIN) / leading));
        try (PDDocument document = new PDDocument()) {
            for (String section : sections) {
                List<String> lines = wrap(section, font, fontSize, box.getWidth() - 2 * MARGIN);
                for (int first = 0; first < lines.size(); first += linesPerPage) {
                    PDPage page = new PDPage(box);
                    document.addPage(page);
                    try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                        stream.beginText();
                        stream.setFont(font, fontSize);
                        stream.setLeading(leading);
                        stream.newLineAtOffset(MARGIN, box.getHeight() - MARGIN - fontSize);
                        for (String line : lines.subList(first, Math.min(lines.size(), first + linesPerPage))) {
                            stream.showText(line);
                            stream.newLine();
                        }
                        stream.endText();
                    }
                }
            }
            document.save(pdfPath);
        }
    }

    /**
     * Breaks each paragraph into lines no wider than width, at the last space where there is one.
     * An empty text still gives one (empty) line, so every section has a page.
     */
    private static List<String> wrap(String text, PDType1Font font, int fontSize, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\r\n|\r|\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (char c : paragraph.toCharArray()) {
                line.append(canShow(font, c) ? c : '?');
                if (line.length() > 1 && font.getStringWidth(line.toString()) / 1000 * fontSize > width) {
                    int space = line.lastIndexOf(" ", line.length() - 2);
                    int end = space > 0 ? space : line.length() - 1;
                    lines.add(line.substring(0, end));
                    line.delete(0, space > 0 ? end + 1 : end);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static boolean canShow(PDType1Font font, char c) {
        try {
            font.encode(String.valueOf(c));
            return true;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }
}
