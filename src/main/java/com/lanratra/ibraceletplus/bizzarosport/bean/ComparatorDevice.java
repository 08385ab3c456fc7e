package com.lanratra.ibraceletplus.bizzarosport.bean;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders the scanned bracelets (rows with an Integer "tvRssi") strongest signal first.
 */
public class ComparatorDevice implements Comparator<HashMap<String, Object>> {
    @Override
    public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
        return Integer.compare((Integer) rhs.get("tvRssi"), (Integer) lhs.get("tvRssi"));
    }
}
