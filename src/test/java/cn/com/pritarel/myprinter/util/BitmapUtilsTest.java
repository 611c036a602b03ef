/*
 * Checks how BitmapUtils turns a bitmap into print-head rows and filters pixels to pure black or
 * white, using real pixels in native graphics mode. toPrintData gives one row per picture row plus
 * as many blank rows as its third argument, each with a running index. filterBitmap picks black or
 * white by a level, with optional dithering and flags that drop red, blue or both inks.
 * toPrintBitmap scales a page to the head width.
 */
package cn.com.pritarel.myprinter.util;

import static cn.com.pritarel.myprinter.Host.blackDots;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A 384-dot head: 52-byte rows, header 03 index-lo index-hi 01, leftmost dot in the high bit. */
    @Test
    public void printRowsFollowTheHeadFormat() {
        Bitmap picture = filled(384, 2, Color.WHITE);
        picture.setPixel(0, 0, Color.BLACK);
        picture.setPixel(9, 0, Color.BLACK);
        picture.setPixel(383, 1, Color.BLACK);

        // Two picture rows plus the three blank rows asked for here give five rows.
        byte[][] rows = BitmapUtils.toPrintData(false, picture, 3, false);

        assertEquals(5, rows.length);
        byte[] first = new byte[52];
        first[0] = 0x03;
        first[3] = 1;
        // Dot 0 is the high bit of data byte 4. Dot 9 falls in the next byte (dots 8 to 15) as its
        // second bit, 0x40.
        first[4] = (byte) 0x80;
        first[5] = 0x40;
        assertArrayEquals(first, rows[0]);
        // Dot 383 is the lowest bit of the last byte: byte 4 + 383/8 = 51.
        assertEquals(0x01, rows[1][51]);
        assertEquals(1, rows[1][1]);
        for (int i = 2; i < 5; i++) {
            assertEquals(52, rows[i].length);
            // The blank rows keep counting from the picture's rows and carry no ink.
            assertEquals(i, rows[i][1]);
            for (int j = 4; j < 52; j++) {
                assertEquals(0, rows[i][j]);
            }
        }
    }

    @Test
    public void rotatedPrintTurnsThePictureHalfWayAndStillFeedsAfter() {
        Bitmap picture = filled(16, 2, Color.WHITE);
        picture.setPixel(0, 0, Color.BLACK);
        picture.setPixel(3, 1, Color.BLACK);

        // Turning the 16x2 picture halfway moves dot (0,0) to (15,1) and dot (3,1) to (12,0). Dot
        // 12 is bit 3 of byte 5, giving 0x08, and dot 15 is bit 0, giving 0x01. One blank row
        // follows.
        byte[][] rows = BitmapUtils.toPrintData(false, picture, 1, true);

        assertArrayEquals(new byte[]{0x03, 0, 0, 1, 0, 0x08}, rows[0]);
        assertArrayEquals(new byte[]{0x03, 1, 0, 1, 0, 0x01}, rows[1]);
        assertArrayEquals(new byte[]{0x03, 2, 0, 1, 0, 0}, rows[2]);
    }

    @Test
    public void rowIndexCarriesIntoTheHighByte() {
        // Index 299 is 256 + 43, so the low byte is 43 and the high byte is 1.
        byte[][] rows = BitmapUtils.toPrintData(false, filled(8, 300, Color.WHITE), 0, false);

        assertEquals(43, rows[299][1]);
        assertEquals(1, rows[299][2]);
    }

    @Test
    public void transparentPartsPrintAsPaper() {
        // With the first flag set, a fully transparent picture leaves data byte 4, the only one at
        // width 8, at zero.
        byte[][] rows = BitmapUtils.toPrintData(true, filled(8, 4, Color.TRANSPARENT), 0, false);

        for (byte[] row : rows) {
            assertEquals(0, row[4]);
        }
    }

    @Test
    public void levelDecidesWhichGreyTurnsBlack() {
        Bitmap grey = filled(1, 1, Color.rgb(100, 100, 100));

        // A grey of 100 turns black at level 128 and white at level 80, so a pixel becomes black
        // when it is darker than the level.
        assertEquals(Color.BLACK, BitmapUtils.filterBitmap(grey, 128, false, false, false, false).getPixel(0, 0));
        assertEquals(Color.WHITE, BitmapUtils.filterBitmap(grey, 80, false, false, false, false).getPixel(0, 0));
    }

    @Test
    public void ditherKeepsMidGreyHalfBlackWhereThresholdDropsIt() {
        Bitmap grey = filled(60, 60, Color.rgb(128, 128, 128));

        // Grey 128 is not below level 128, so plain thresholding leaves every dot white. Dithering
        // must blacken between 1440 and 2160 of the 3600 dots.
        assertEquals(0, blackDots(BitmapUtils.filterBitmap(grey, 128, false, false, false, false)));
        int dithered = blackDots(BitmapUtils.filterBitmap(grey, 128, true, false, false, false));
        assertTrue(String.valueOf(dithered), dithered > 60 * 60 * 4 / 10 && dithered < 60 * 60 * 6 / 10);
    }

    @Test
    public void colourFiltersDropOnlyTheirInk() {
        Bitmap ink = filled(3, 1, Color.BLACK);
        ink.setPixel(0, 0, Color.rgb(220, 30, 30));
        ink.setPixel(1, 0, Color.rgb(30, 30, 220));

        // Strong red and strong blue both count as dark without filters. The red flag whitens only
        // the red dot, the blue flag only the blue dot, and the last flag whitens both, while
        // black always stays.
        Bitmap none = BitmapUtils.filterBitmap(ink, 128, false, false, false, false);
        Bitmap red = BitmapUtils.filterBitmap(ink, 128, false, true, false, false);
        Bitmap blue = BitmapUtils.filterBitmap(ink, 128, false, false, true, false);
        Bitmap all = BitmapUtils.filterBitmap(ink, 128, false, false, false, true);

        assertArrayEquals(new int[]{Color.BLACK, Color.BLACK, Color.BLACK}, pixels(none));
        assertArrayEquals(new int[]{Color.WHITE, Color.BLACK, Color.BLACK}, pixels(red));
        assertArrayEquals(new int[]{Color.BLACK, Color.WHITE, Color.BLACK}, pixels(blue));
        assertArrayEquals(new int[]{Color.WHITE, Color.WHITE, Color.BLACK}, pixels(all));
    }

    @Test
    public void printBitmapTakesTheHeadWidthAndKeepsTheShape() {
        Bitmap page = filled(1152, 800, Color.rgb(200, 200, 200));
        page.setPixel(0, 0, Color.BLACK);

        // 1152x800 scaled to a width of 576 is half size, so the height becomes 400, and every
        // output pixel is pure black or white.
        Bitmap print = BitmapUtils.toPrintBitmap(576, page, 180, false);

        assertEquals(576, print.getWidth());
        assertEquals(400, print.getHeight());
        for (int p : pixels(print)) {
            assertTrue(p == Color.BLACK || p == Color.WHITE);
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
