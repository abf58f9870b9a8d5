/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String deviceName;
    private final String target;

    public DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTarget() {
        return target;
    }
}
