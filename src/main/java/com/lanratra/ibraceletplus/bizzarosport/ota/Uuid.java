package com.lanratra.ibraceletplus.bizzarosport.ota;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Reads the service UUIDs a bracelet advertises. */
public class Uuid {

    private static final long BASE_UUID_LSB = 0x800000805f9b34fbL;

    /** The 16-bit (AD types 0x02, 0x03) and 128-bit (0x06, 0x07) service UUID lists of a scan record. */
    public static List<UUID> parseFromAdvertisementData(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xff;
            if (length == 0 || length > buffer.remaining()) {
                break;
            }
            int type = buffer.get();
            int end = buffer.position() + length - 1;
            if (type == 0x02 || type == 0x03) {
                while (buffer.position() + 2 <= end) {
                    uuids.add(new UUID(((long) (buffer.getShort() & 0xffff) << 32) | 0x1000, BASE_UUID_LSB));
                }
            } else if (type == 0x06 || type == 0x07) {
                while (buffer.position() + 16 <= end) {
                    long lsb = buffer.getLong();
                    uuids.add(new UUID(buffer.getLong(), lsb));
                }
            }
            buffer.position(end);
        }
        return uuids;
    }
}
