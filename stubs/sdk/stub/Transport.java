/*
 * Stand-in support shared by the printer SDK stand-ins in stubs/sdk (Epson ePOS2, Rongta, DantSu
 * ESC/POS): the link to a printer. It sends real bytes to a TCP socket (a listener on this machine
 * stands for a network printer), a Bluetooth RFCOMM socket or a USB bulk endpoint.
 */
package stub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

public final class Transport implements Closeable {
    public static final int DEFAULT_TCP_PORT = 9100;
    private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Closeable link;
    private final OutputStream out;
    private final UsbDeviceConnection usbConnection;
    private final UsbEndpoint usbEndpoint;

    private Transport(Closeable link, OutputStream out, UsbDeviceConnection usbConnection, UsbEndpoint usbEndpoint) {
        this.link = link;
        this.out = out;
        this.usbConnection = usbConnection;
        this.usbEndpoint = usbEndpoint;
    }

    /** Opens "TCP:host[:port]", "BT:address" or "USB:deviceName". */
    public static Transport open(Context context, String target, int timeoutMs) throws IOException {
        if (target == null) throw new IOException("No printer target");
        int colon = target.indexOf(':');
        String kind = colon < 0 ? "TCP" : target.substring(0, colon).toUpperCase();
        String address = colon < 0 ? target : target.substring(colon + 1);
        switch (kind) {
            case "TCP": {
                int portColon = address.lastIndexOf(':');
                if (portColon < 0) return tcp(address, DEFAULT_TCP_PORT, timeoutMs);
                return tcp(address.substring(0, portColon), Integer.parseInt(address.substring(portColon + 1)), timeoutMs);
            }
            case "BT":
                return bluetooth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
            case "USB": {
                UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                UsbDevice device = manager.getDeviceList().get(address);
                if (device == null) throw new IOException("No USB device " + address);
                return usb(context, device);
            }
            default:
                throw new IOException("Unknown printer target " + target);
        }
    }

    public static Transport tcp(String host, int port, int timeoutMs) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return new Transport(socket, socket.getOutputStream(), null, null);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    public static Transport bluetooth(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
        socket.connect();
        return new Transport(socket, socket.getOutputStream(), null, null);
    }

    public static Transport usb(Context context, UsbDevice device) throws IOException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDeviceConnection connection = manager.openDevice(device);
        if (connection == null || device.getInterfaceCount() == 0) throw new IOException("Cannot open USB device " + device.getDeviceName());
        UsbInterface usbInterface = device.getInterface(0);
        connection.claimInterface(usbInterface, true);
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                return new Transport(connection::close, null, connection, endpoint);
            }
        }
        connection.close();
        throw new IOException("No bulk out endpoint on " + device.getDeviceName());
    }

    public void write(byte[] data) throws IOException {
        if (out != null) {
            out.write(data);
            out.flush();
        } else if (usbConnection.bulkTransfer(usbEndpoint, data, data.length, 5000) < 0) {
            throw new IOException("USB transfer failed");
        }
    }

    @Override
    public void close() {
        try {
            link.close();
        } catch (IOException ignored) {
            // Already closed by the other side.
        }
    }
}
