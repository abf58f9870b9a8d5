/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.printer;

import android.os.Handler;
import android.os.Looper;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.utils.ConnectListener;
import java.io.IOException;

/**
 * Connects on a thread of its own and reports through the ConnectListener on the main looper, so
 * a listener set right after connect() hears the result.
 */
public class RTPrinter<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PrinterInterface printerInterface;
    private volatile ConnectListener connectListener;
    private volatile ConnectStateEnum connectState = ConnectStateEnum.NoConnect;

    public ConnectStateEnum getConnectState() {
        return connectState;
    }

    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @SuppressWarnings("unchecked")
    public void connect(T config) throws SdkException {
        PrinterInterface link = printerInterface;
        if (link == null) throw new SdkException("No printer interface");
        link.setConfigObject(config);
        connectState = ConnectStateEnum.Connecting;
        new Thread(() -> {
            try {
                link.connect();
                connectState = ConnectStateEnum.Connected;
                notifyListener(true, config);
            } catch (IOException | RuntimeException e) {
                connectState = ConnectStateEnum.NoConnect;
                notifyListener(false, e.getMessage());
            }
        }, "rt-printer-connect").start();
    }

    /** Writes on the calling thread; a failed write drops the link and reports it. */
    public void writeMsg(byte[] data) {
        PrinterInterface link = printerInterface;
        try {
            if (link == null) throw new IOException("No printer interface");
            link.writeMsg(data);
            ConnectListener listener = connectListener;
            if (listener != null) mainHandler.post(() -> listener.onPrinterWritecompletion(link.getConfigObject()));
        } catch (IOException e) {
            disConnect();
            notifyListener(false, e.getMessage());
        }
    }

    public void writeMsgAsync(byte[] data) {
        new Thread(() -> writeMsg(data), "rt-printer-write").start();
    }

    public void disConnect() {
        PrinterInterface link = printerInterface;
        if (link != null) link.disConnect();
        connectState = ConnectStateEnum.NoConnect;
    }

    private void notifyListener(boolean connected, Object detail) {
        mainHandler.post(() -> {
            ConnectListener listener = connectListener;
            if (listener == null) return;
            if (connected) listener.onPrinterConnected(detail);
            else listener.onPrinterDisconnect(detail);
        });
    }
}
