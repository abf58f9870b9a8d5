/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.discovery;

public class FilterOption {
    public static final int PORTTYPE_ALL = 0;
    public static final int PORTTYPE_TCP = 1;
    public static final int PORTTYPE_BLUETOOTH = 2;
    public static final int PORTTYPE_USB = 3;

    private int deviceType;
    private int epsonFilter;
    private int portType = PORTTYPE_ALL;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getEpsonFilter() {
        return epsonFilter;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }
}
