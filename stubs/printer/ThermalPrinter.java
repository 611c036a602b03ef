package printer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Bluetooth thermal printer (a device, not a library). It answers the commands
 * BtPrintManager sends as BtPrintManager parses the answers, and keeps every payload it receives.
 * Over a classic link it reads and writes VsonPtClassic's frames (AA AA length payload, 0x55
 * padding) on a socket's streams; over BLE it stands in front of the app's GATT callback.
 */
public class ThermalPrinter {
    /** Every payload received, in order: commands, page headers, rows and firmware packets. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    /** Dots per line, reported in the status packet. */
    public volatile int printWidth;
    /** Reported as the no-paper flag of the status packet. */
    public volatile boolean paperOut;
    /** Reported as the firmware check flag of the status packet: the app then looks for newer firmware. */
    public volatile boolean firmwareCheck;
    /** While set the printer answers nothing, like one that has gone out of range. */
    public volatile boolean silent;
    private boolean updating;

    public ThermalPrinter(int printWidth) {
        this.printWidth = printWidth;
    }

    /**
     * The answer to one payload, or null. After an accepted 0x80 every payload is firmware until
     * the 0x82 0x82 end marker.
     */
    private synchronized byte[] answer(byte[] data) {
        received.add(data);
        if (silent) {
            return null;
        }
        if (updating) {
            if (data.length == 2 && data[0] == (byte) 0x82 && data[1] == (byte) 0x82) {
                updating = false;
                return data;
            }
            return null;
        }
        switch (data[0]) {
            case 0x01:
                // paper width 48 mm, dots per line, page state, state error, jam, low battery,
                // no paper, media type, firmware version, firmware check
                return new byte[]{0x01, 48, 0, (byte) printWidth, (byte) (printWidth >> 8), 0, 0, 0, 0,
                        (byte) (paperOut ? 1 : 0), 0, 1, (byte) (firmwareCheck ? 1 : 0)};
            case 0x04:
                return new byte[]{0x04, 0x00};
            case 0x02:
                // the packets to send, the index to send from and the page, as announced
                return new byte[]{(byte) 0xa5, data[1], data[2], data[3], data[4], data[5]};
            case (byte) 0xac:
                return new byte[]{(byte) 0xac};
            case (byte) 0x80:
                updating = true;
                return new byte[]{(byte) 0x80, 0x01};
            default:
                return null;
        }
    }

    /**
     * Serves a classic link on a thread: fromApp carries what the app writes to its socket, toApp
     * what the app reads from it.
     */
    public void serve(InputStream fromApp, OutputStream toApp) {
        Thread thread = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromApp);
            try {
                while (true) {
                    int b = in.read();
                    if (b < 0) {
                        return;
                    }
                    // padding bytes between frames are skipped
                    if (b != 0xaa || in.read() != 0xaa) {
                        continue;
                    }
                    byte[] data = new byte[in.read()];
                    in.readFully(data);
                    byte[] reply = answer(data);
                    if (reply != null) {
                        byte[] frame = new byte[reply.length + 5];
                        frame[0] = (byte) 0xaa;
                        frame[1] = (byte) 0xaa;
                        frame[2] = (byte) reply.length;
                        System.arraycopy(reply, 0, frame, 3, reply.length);
                        frame[frame.length - 2] = 0x55;
                        frame[frame.length - 1] = 0x55;
                        toApp.write(frame);
                        toApp.flush();
                    }
                }
            } catch (IOException e) {
                // the link is closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * A callback to put in front of the app's own: what the app writes is answered by a
     * notification on notify; everything else is handed on.
     */
    public BluetoothGattCallback wrap(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                byte[] reply = answer(c.getValue().clone());
                app.onCharacteristicWrite(gatt, c, status);
                if (reply != null) {
                    notify.setValue(reply);
                    app.onCharacteristicChanged(gatt, notify);
                }
            }
        };
    }
}
