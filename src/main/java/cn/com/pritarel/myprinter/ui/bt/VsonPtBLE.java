package cn.com.pritarel.myprinter.ui.bt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import cn.com.pritarel.myprinter.ui.AppContext;

import java.util.UUID;

/**
 * Singleton that owns one GATT link to a printer: it connects, writes commands to the first
 * writable characteristic and passes what the first notifying one reports to BtPrintManager on the
 * main thread, as hex strings like VsonPtClassic's frames.
 */
public class VsonPtBLE {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static volatile VsonPtBLE instance;
    private BtPrintManager printer;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private volatile boolean configured;
    private volatile int requestedMtu;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                // Only a link that was not dropped through disconnect() ends the session here.
                handler.post(printer::disconnect);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writer == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writer = c;
                    }
                    if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = c;
                    }
                }
            }
            if (writer == null || notify == null) {
                handler.post(printer::disconnect);
                return;
            }
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            if (config == null) {
                handler.post(printer::sendIdle);
                return;
            }
            // Idle is sent once the printer has been told to notify, so its status reply arrives.
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(printer::sendIdle);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            configured = status == BluetoothGatt.GATT_SUCCESS && mtu >= requestedMtu;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // As in VsonPtClassic's writer, a row or transfer packet asks for the next one; short
            // commands and the 0x82 end marker do not.
            byte[] data = c.getValue();
            if (data.length > 23 || data.length == 16 || printer.isTransferring() && data[0] != (byte) 0x82) {
                handler.post(printer::retryPrint);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] data = c.getValue();
            String[] hex = new String[data.length];
            for (int i = 0; i < data.length; i++) {
                hex[i] = String.format("%02x", data[i]);
            }
            handler.post(() -> printer.handlePacket(hex));
        }
    };

    /**
     * Each call drops the current link and connects to addr for the given manager.
     */
    public synchronized static VsonPtBLE getInstance(BtPrintManager p, String addr) {
        if (instance == null) instance = new VsonPtBLE();
        instance.printer = p;
        instance.disconnect();
        instance.gatt = p.getAdapter().getRemoteDevice(addr).connectGatt(AppContext.getInstance(), false, instance.callback);
        return instance;
    }

    /**
     * True once the printer has accepted the MTU asked for by the last configure.
     */
    public boolean isConfigured() {
        return configured;
    }

    /**
     * Asks for an MTU that holds one print row; BtPrintManager passes the row length plus 30.
     */
    public void configure(int mtu) {
        configured = false;
        requestedMtu = mtu;
        if (gatt != null) {
            gatt.requestMtu(mtu);
        }
    }

    public boolean write(byte[] bytes) {
        if (writer == null) {
            return false;
        }
        writer.setValue(bytes);
        return gatt.writeCharacteristic(writer);
    }

    public void disconnect() {
        BluetoothGatt g = gatt;
        gatt = null;
        writer = null;
        configured = false;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }
}
