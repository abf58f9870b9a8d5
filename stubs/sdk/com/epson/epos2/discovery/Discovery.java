/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.discovery;

import android.content.Context;
import com.epson.epos2.Epos2Exception;

/**
 * There is no network to scan here: discovery reports the printers named by the system property
 * "epson.discovery" (or the environment variable EPSON_DISCOVERY), a comma-separated list of
 * deviceName=target entries such as "TM-m30II=TCP:127.0.0.1:9100", on a thread of its own.
 */
public final class Discovery {
    private static Thread running;

    private Discovery() {
    }

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (running != null) throw new Epos2Exception(Epos2Exception.ERR_PROCESSING, "Discovery already running");
        if (listener == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "No listener");
        String setting = System.getProperty("epson.discovery", System.getenv("EPSON_DISCOVERY"));
        String wanted = portPrefix(filter == null ? FilterOption.PORTTYPE_ALL : filter.getPortType());
        Thread thread = new Thread(() -> {
            if (setting == null) return;
            for (String entry : setting.split(",")) {
                int equals = entry.indexOf('=');
                if (equals <= 0) continue;
                DeviceInfo device = new DeviceInfo(entry.substring(0, equals).trim(), entry.substring(equals + 1).trim());
                if (wanted != null && !device.getTarget().toUpperCase().startsWith(wanted)) continue;
                synchronized (Discovery.class) {
                    if (running != Thread.currentThread()) return;
                }
                listener.onDiscovery(device);
            }
        }, "epson-discovery");
        running = thread;
        thread.start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (running == null) throw new Epos2Exception(Epos2Exception.ERR_PROCESSING, "Discovery not running");
        running = null;
    }

    private static String portPrefix(int portType) {
        switch (portType) {
            case FilterOption.PORTTYPE_TCP: return "TCP:";
            case FilterOption.PORTTYPE_BLUETOOTH: return "BT:";
            case FilterOption.PORTTYPE_USB: return "USB:";
            default: return null;
        }
    }
}
