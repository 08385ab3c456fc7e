/*
 * Checks two parts of the OTA code. A firmware file read from disk gains a one-byte XOR checksum
 * and is cut into fixed-size blocks. Service UUIDs are pulled out of raw BLE advertisement bytes,
 * with 16-bit entries widened onto the Bluetooth base UUID.
 */
package com.lanratra.ibraceletplus.bizzarosport.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

public class OtaFileAndUuidTest {

    @Test
    public void fileAppendsTheXorChecksumAndSplitsIntoBlocks() throws Exception {
        Path path = Files.createTempFile("firmware", ".bin");
        Files.write(path, new byte[]{1, 2, 4, 8, (byte) 0x80});
        File file = File.getByFileName(path.toString());
        file.setFileBlockSize(4);
        // The five bytes XOR to 0x8f. With that byte appended there are 6, and blocks of 4 give
        // one full block and a 2-byte tail.
        assertEquals(6, file.getNumberOfBytes());
        assertEquals(2, file.getNumberOfBlocks());
        assertArrayEquals(new byte[]{1, 2, 4, 8}, file.getBlock(0));
        assertArrayEquals(new byte[]{(byte) 0x80, (byte) 0x8f}, file.getBlock(1));
    }

    @Test
    public void scanRecordGivesIts16And128BitServiceUuids() {
        byte[] record = {
                0x02, 0x01, 0x06,                                   // flags
                0x05, 0x03, (byte) 0xf5, (byte) 0xfe, 0x0d, 0x18,   // complete 16-bit list: fef5, 180d
                0x03, 0x09, 'B', 'S',                               // name
                0x11, 0x06, 0x10, 0x0f, 0x0e, 0x0d, 0x0c, 0x0b, 0x0a, 0x09, // incomplete 128-bit list
                0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01,
                0x00, 0x00};
        // Each entry is a length, then a type. The 16-bit list is read low byte first and the
        // 128-bit entry fully reversed. The name entry and the trailing zero bytes add nothing to
        // the expected list.
        assertEquals(Arrays.asList(UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("01020304-0506-0708-090a-0b0c0d0e0f10")), Uuid.parseFromAdvertisementData(record));
    }
}
