/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.bean;

public class WiFiConfigBean {
    public final String ip;
    public final int port;

    public WiFiConfigBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
