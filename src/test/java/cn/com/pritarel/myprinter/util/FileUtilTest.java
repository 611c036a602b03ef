/*
 * Checks that FileUtil.splitFile cuts a file into fixed-size packets, zero-pads the last one, and
 * returns no packets for a missing file. The generated content (i % 251 + 1) never contains a zero
 * byte, so padding can be told apart from data and each byte's position can be traced.
 */
package cn.com.pritarel.myprinter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File firmware(int length) throws IOException {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i % 251 + 1);
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void otaFileIsSplitIntoPacketsWithTheLastPaddedWithZeros() throws IOException {
        // 1000 bytes at 384 per packet give 384, 384 and 232 bytes of data. The last packet is
        // still 384 long, with 152 zero bytes after the data.
        byte[][] packets = FileUtil.splitFile(firmware(1000), 384);

        assertEquals(3, packets.length);
        assertEquals(384, packets[2].length);
        assertEquals((byte) (383 % 251 + 1), packets[0][383]);
        assertEquals((byte) (384 % 251 + 1), packets[1][0]);
        // Byte 999 lands at offset 999 - 768 = 231 of the third packet.
        assertEquals((byte) (999 % 251 + 1), packets[2][999 - 768]);
        byte[] padding = new byte[384 - (1000 - 768)];
        assertArrayEquals(padding, Arrays.copyOfRange(packets[2], 1000 - 768, 384));
    }

    @Test
    public void fileOfWholePacketsGetsNoEmptyPacket() throws IOException {
        assertEquals(2, FileUtil.splitFile(firmware(768), 384).length);
        // 768 bytes make exactly two packets with no empty third. A file that does not exist
        // yields an empty array rather than an exception.
        assertEquals(0, FileUtil.splitFile(new File(folder.getRoot(), "missing.bin"), 384).length);
    }
}
