package com.lanratra.ibraceletplus.bizzarosport.ota;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** A firmware image with its checksum byte (XOR of all its bytes) appended, split into blocks. */
public class File {

    private final byte[] bytes;
    private byte[][] blocks;

    private File(byte[] image) {
        bytes = Arrays.copyOf(image, image.length + 1);
        byte crc = 0;
        for (byte b : image) {
            crc ^= b;
        }
        bytes[image.length] = crc;
    }

    public static File getByFileName(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new File(out.toByteArray());
        } finally {
            in.close();
        }
    }

    public void setFileBlockSize(int blockSize) {
        blocks = new byte[(bytes.length + blockSize - 1) / blockSize][];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = Arrays.copyOfRange(bytes, i * blockSize, Math.min(bytes.length, (i + 1) * blockSize));
        }
    }

    public int getNumberOfBytes() {
        return bytes.length;
    }

    public int getNumberOfBlocks() {
        return blocks.length;
    }

    public byte[] getBlock(int index) {
        return blocks[index];
    }
}
