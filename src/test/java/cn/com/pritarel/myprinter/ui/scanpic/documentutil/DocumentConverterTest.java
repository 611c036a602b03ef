/*
 * Converts text, Word and PowerPoint files to PDF with the app's converters, then reads the output
 * back with PDFBox to check its text and page count. Inputs are written into a JUnit temporary
 * folder, with Word and slide files generated by Apache POI, so each test builds its own files. It
 * runs as plain JUnit, without Robolectric.
 */
package cn.com.pritarel.myprinter.ui.scanpic.documentutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Setting the start and end page to the same one-based number extracts the text of that single
     * page.
     */
    private static String textOf(File pdf, int page) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(page);
            stripper.setEndPage(page);
            return stripper.getText(document);
        }
    }

    private static int pagesOf(File pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void textFileBecomesPdfWithItsLines() throws Exception {
        File txt = folder.newFile("notes.txt");
        Files.write(txt.toPath(), "Shopping list\nmilk and bread".getBytes(StandardCharsets.UTF_8));
        File pdf = new File(folder.getRoot(), "notes.pdf");

        // The last argument works as a text size: the wrapping test shows that 40 gives more pages
        // than 20 for the same text.
        TxtPdfConverter.convert(txt.getPath(), pdf.getPath(), 30);

        String text = textOf(pdf, 1);
        assertTrue(text, text.contains("Shopping list"));
        assertTrue(text, text.contains("milk and bread"));
    }

    @Test
    public void longLinesWrapAtSpacesAndLargerTextTakesMorePages() throws Exception {
        StringBuilder words = new StringBuilder();
        // All 400 words go on one line with no newline, so any line breaks in the PDF come from
        // wrapping.
        for (int i = 0; i < 400; i++) {
            words.append("word").append(i).append(' ');
        }
        File txt = folder.newFile("long.txt");
        Files.write(txt.toPath(), words.toString().getBytes(StandardCharsets.UTF_8));
        File small = new File(folder.getRoot(), "small.pdf");
        File large = new File(folder.getRoot(), "large.pdf");

        TxtPdfConverter.convert(txt.getPath(), small.getPath(), 20);
        TxtPdfConverter.convert(txt.getPath(), large.getPath(), 40);

        StringBuilder all = new StringBuilder();
        // Pages are extracted one by one and joined, so a word that crossed a page break would
        // show up split.
        for (int page = 1; page <= pagesOf(large); page++) {
            all.append(textOf(large, page));
        }
        assertTrue(all.toString().contains("word0 word1"));
        assertTrue(all.toString().contains("word399"));
        for (int i = 0; i < 400; i++) {
            // (?s) lets the dots span line breaks. \b on both sides means word1 only matches as a
            // whole token, not inside word10 or as a broken fragment.
            assertTrue("word" + i + " was split", all.toString().matches("(?s).*\\bword" + i + "\\b.*"));
        }
        assertTrue(pagesOf(large) > pagesOf(small));
    }

    @Test
    public void charactersTheFontLacksDoNotStopTheConversion() throws Exception {
        File txt = folder.newFile("mixed.txt");
        Files.write(txt.toPath(), "价格 Price 12".getBytes(StandardCharsets.UTF_8));
        File pdf = new File(folder.getRoot(), "mixed.pdf");

        TxtPdfConverter.convert(txt.getPath(), pdf.getPath(), 30);

        // Each of the two Chinese characters comes out as a single question mark, and the rest of
        // the line survives.
        assertTrue(textOf(pdf, 1).contains("?? Price 12"));
    }

    @Test
    public void wordDocumentBecomesPdfWithItsParagraphs() throws Exception {
        File docx = folder.newFile("letter.docx");
        try (XWPFDocument document = new XWPFDocument(); OutputStream out = new FileOutputStream(docx)) {
            document.createParagraph().createRun().setText("Dear printer");
            document.createParagraph().createRun().setText("Please print this letter");
            document.write(out);
        }

        // The output path is passed without an extension; the converter writes letter.pdf next to
        // it, as the read that follows shows.
        PdfFileExporter.getInstance().convertToPdf(docx.getPath(), new File(folder.getRoot(), "letter").getPath(), 30);

        String text = textOf(new File(folder.getRoot(), "letter.pdf"), 1);
        assertTrue(text, text.contains("Dear printer"));
        assertTrue(text, text.contains("Please print this letter"));
    }

    @Test
    public void presentationBecomesOnePagePerSlideInOrder() throws Exception {
        File pptx = folder.newFile("talk.pptx");
        try (XMLSlideShow show = new XMLSlideShow(); OutputStream out = new FileOutputStream(pptx)) {
            show.createSlide().createTextBox().setText("First slide");
            show.createSlide().createTextBox().setText("Second slide");
            show.write(out);
        }
        File pdf = new File(folder.getRoot(), "talk.pdf");

        new PptConverter().convert(pptx.getPath(), pdf.getPath());

        // Two slides give exactly two pages, and each slide's text lands on its own page in order.
        assertEquals(2, pagesOf(pdf));
        assertTrue(textOf(pdf, 1).contains("First slide"));
        assertTrue(textOf(pdf, 2).contains("Second slide"));
    }

    @Test
    public void oldPowerPointFileIsReadToo() throws Exception {
        File ppt = folder.newFile("old.ppt");
        // HSLF writes the older binary .ppt format, so the same PptConverter is checked on both
        // slide formats.
        try (HSLFSlideShow show = new HSLFSlideShow(); OutputStream out = new FileOutputStream(ppt)) {
            HSLFTextBox box = show.createSlide().createTextBox();
            box.setText("Legacy slide");
            show.write(out);
        }
        File pdf = new File(folder.getRoot(), "old.pdf");

        new PptConverter().convert(ppt.getPath(), pdf.getPath());

        assertTrue(textOf(pdf, 1).contains("Legacy slide"));
    }
}
