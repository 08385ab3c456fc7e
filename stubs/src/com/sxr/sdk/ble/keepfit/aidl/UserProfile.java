// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The wearer's
// body data for setUserInfo.
package com.sxr.sdk.ble.keepfit.aidl;

public class UserProfile {
    public final int reserved1, height, weight, reserved2, distanceUnit, sex, age;

    public UserProfile(int reserved1, int height, int weight, int reserved2, int distanceUnit, int sex, int age) {
        this.reserved1 = reserved1;
        this.height = height;
        this.weight = weight;
        this.reserved2 = reserved2;
        this.distanceUnit = distanceUnit;
        this.sex = sex;
        this.age = age;
    }
}
