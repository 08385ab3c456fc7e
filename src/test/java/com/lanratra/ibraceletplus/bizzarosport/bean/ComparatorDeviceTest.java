/*
 * ComparatorDevice must put the strongest signal first, by the integer under "tvRssi": -70, -40,
 * -55 become -40, -55, -70, with the least negative leading.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ComparatorDeviceTest {
    @Test
    public void strongestSignalFirst() {
        ArrayList<HashMap<String, Object>> devices = new ArrayList<>();
        for (int rssi : new int[]{-70, -40, -55}) {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("tvRssi", rssi);
            devices.add(hm);
        }
        Collections.sort(devices, new ComparatorDevice());
        assertEquals(-40, devices.get(0).get("tvRssi"));
        assertEquals(-70, devices.get(2).get("tvRssi"));
    }
}
