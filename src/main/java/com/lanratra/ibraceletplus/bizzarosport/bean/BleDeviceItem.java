/*
 * Carries the bound bracelet's three text fields between the device_info table and callers. Each
 * field starts as an empty string, so a new item has no null field until a setter is given null.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

/**
 * The bound bracelet: its name, address and nickname (the 12-character firmware text).
 */
public class BleDeviceItem {
    private String bleDeviceName = "";
    private String bleDeviceAddress = "";
    private String nickname = "";

    public String getBleDeviceName() {
        return bleDeviceName;
    }

    public void setBleDeviceName(String bleDeviceName) {
        this.bleDeviceName = bleDeviceName;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }

    public void setBleDeviceAddress(String bleDeviceAddress) {
        this.bleDeviceAddress = bleDeviceAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
