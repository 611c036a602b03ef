/*
 * Keeps one RFCOMM link to a printer, shared through getInstance, and moves bytes between it and
 * BtPrintManager. createSocket schedules a connect timeout and runs connectSocket on a worker
 * thread. That method connects, retries after removing the bond if it fails early, starts
 * writeLoop on another worker and then becomes the read loop itself. Outgoing payloads pass
 * through sendQueue and are framed by writeLoop. Replies go to the main-thread handler, which
 * hex-encodes their payload for printer.handlePacket. Failures send msgFail, which marks the link
 * FREE and calls printer.disconnect, and disconnect clears the writing and reading flags to stop
 * both loops.
 */
package cn.com.pritarel.myprinter.ui.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.pritarel.myprinter.util.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

public class VsonPtClassic {

    private BluetoothSocket socket;
    private OutputStream outputStream;

    private final int msgData = 1;
    private final int msgFail = 2;

    /**
     * These are static, so they are shared by whatever instance runs the loops; writeLoop is
     * started only when writing is false.
     */
    private static volatile boolean writing;
    private static volatile boolean reading;
    private String address;
    private boolean delayEnabled = false;
    private boolean specialModel = false;
    /**
     * Milliseconds slept after each frame in writeLoop that is not skipped, and only while
     * delayEnabled is true.
     */
    private int writeDelay = 5;
    private static volatile VsonPtClassic instance;
    private BtPrintManager printer;
    /**
     * Runs on the main looper, so packet and failure handling happen on the main thread whichever
     * worker posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgData:
                    byte[] data = (byte[]) msg.obj;
                    int len = data.length;
                    // Byte 2 is the payload length, so a buffer needs at least 5 bytes and room
                    // for the whole payload. Example: AA AA 03 10 20 30 in an 8-byte buffer gives
                    // lenz 3; it needs 6 ≤ 8 bytes and yields {"10","20","30"}.
                    if (len >= 5 && (data[2] & 0xff) + 3 <= len) {
                        int lenz = data[2] & 0xff;
                        String[] lenStr = new String[lenz];
                        for (int i = 3; i < lenz + 3; i++) {
                            lenStr[i - 3] = String.format("%02x", data[i]);
                        }
                        printer.handlePacket(lenStr);
                    }
                    break;
                case msgFail:
                    status = STATUS.FREE;
                    printer.disconnect();
                    break;
            }
        }
    };

    private enum STATUS {
        DISCOVERING, CONNECTED, FREE
    }

    private volatile STATUS status = STATUS.FREE;
    /**
     * Connect timeout in milliseconds. createSocket sets 10000 for a bonded device and 40000
     * otherwise, and the retry and timeout paths tell the two cases apart by this value.
     */
    private long timeout=10000L;
    private long startTime=0L;

    /**
     * Acts only on a non-empty name. It sets delayEnabled, then picks writeDelay and specialModel
     * by the name's prefix, leaving both unchanged for other names.
     */
    private void detectModel(BluetoothDevice device, String name) {
        if (!TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(name)) {
                name = device.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                delayEnabled = true;
                if (name.startsWith("9503") || name.startsWith("9512")) {
                    writeDelay = 5;
                    specialModel = true;
                }
                if (name.startsWith("9509")) {
                    writeDelay = 8;
                    specialModel = true;
                }
                if (name.startsWith("9501") || name.startsWith("9508")) {
                    writeDelay = 8;
                    specialModel = true;
                }
                if (name.startsWith("9506")) {
                    writeDelay = 15;
                    specialModel = false;
                }
            }
        }
    }

    private VsonPtClassic(BtPrintManager p, String addr) {
        printer = p;
        connectTo(addr);
    }

    /**
     * A repeat request for the connected address only sends idle, while a different address first
     * disconnects the printer. A new socket is made only when none exists.
     */
    private void connectTo(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            if (!TextUtils.isEmpty(address) && printer.isConnected()) {
                if (!addr.equals(address)) printer.disconnect();
                else {
                    printer.sendIdle();
                    return;
                }
            }
            address = addr;
            if (!TextUtils.isEmpty(address) && socket == null) {
                startTime=System.currentTimeMillis();
                createSocket();
            }
        }
    }

    private void cancelDiscovery2() {
        if (printer != null && printer.getAdapter() != null) {
            printer.getAdapter().cancelDiscovery();
        }
    }

    private void connectByName(BluetoothDevice device) {
        connectSocket(device, device.getName());
    }

    /**
     * A null socket means createSocket has to run first; it schedules this method again on a
     * worker thread, so this call just returns.
     */
    private void connectSocket(BluetoothDevice device, String name) {
        InputStream inputStream = null;
        try {
            cancelDiscovery2();
            if (socket == null) {
                createSocket();
                return;
            }

            // Blocks until the connection succeeds or fails. On success the pending connect
            // timeout is cancelled before the status changes.
            socket.connect();
            handler.removeCallbacks(timeoutTask);
            status = STATUS.CONNECTED;
            detectModel(device, name);
        } catch (Exception e) {
            System.err.println(System.currentTimeMillis() - startTime+"--pair---->>" + e.toString()+"--"+timeout);
            // Retries only early: within 8 seconds for a bonded device (timeout 10000) or within
            // 30 seconds otherwise. After that window the method just returns, and the scheduled
            // timeoutTask reports the failure.
            if ((timeout>10000&&System.currentTimeMillis() - startTime<30 * 1000)||(timeout==10000&&System.currentTimeMillis() - startTime<8 * 1000)) {
                // disconnect closes and clears the old socket, so the bond removal and the fresh
                // socket start over. The retry then runs 500 ms later through retryConnect.
                disconnect(false);
                Logger.info("removeBond-->"+removeBond(device.getClass(), device));
                try {
                    socket = device.createRfcommSocketToServiceRecord(UUID
                            .fromString("00001101-0000-1000-8000-00805f9b34fb"));
                } catch (IOException ex) {
                    handler.sendEmptyMessage(msgFail);
                    return;
                }


                if (null != socket) {
                    handler.postDelayed(()->retryConnect(device), 500);

                } else {
                    handler.removeCallbacks(timeoutTask);
                    handler.sendEmptyMessage(msgFail);
                }
            }
            return;
        }
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException ex) {
            handler.sendEmptyMessage(msgFail);
        }
        // From here this thread is the read loop. Idle is sent once writeLoop has been started,
        // and onReadTimeout checks two seconds later whether the printer reports itself connected.
        if (status == STATUS.CONNECTED && inputStream != null) {
            if (!writing)
                ThreadUtils.execute(() -> writeLoop());
            printer.sendIdle();
            handler.postDelayed(()->onReadTimeout(), 2 * 1000);
            reading = true;
            do {
                try {
                    // Reads only what is available. Buffers of 5 bytes or fewer, or without the
                    // reply header, are dropped.
                    int n = inputStream.available();
                    if (n > 0) {
                        byte[] buffer = new byte[n];
                        int r = inputStream.read(buffer);
                        // replies start with 0xAA 0xAA
                        if (r > 5 && buffer[0] == (byte) 0xaa && buffer[0] == buffer[1]) {
                            Message msg = Message.obtain();
                            msg.what = msgData;
                            msg.obj = buffer;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IOException ex) {
                    // A read error ends the loop with msgFail only when the printer is no longer
                    // connected; otherwise reading goes on.
                    if (printer == null || !printer.isConnected())
                        handler.sendEmptyMessage(msgFail);
                    else {
                        continue;
                    }
                    break;
                }
            } while (reading);
            // reading is false only after disconnect has run, so the socket is closed here only on
            // that path.
            BluetoothSocket s = socket;
            if (s != null && !reading) {
                try {
                    s.close();
                    socket = null;
                } catch (IOException ex) {
                    socket = null;
                }
            }
        } else
            handler.sendEmptyMessage(msgFail);
    }

    private void onReadTimeout() {
        if (!printer.isConnected() && reading)
            handler.sendEmptyMessage(msgFail);
    }

    /**
     * Runs on the main thread after the retry delay. If the socket was cleared in the meantime,
     * the timeout is cancelled and no connect is attempted.
     */
    private void retryConnect(BluetoothDevice device) {
        if (socket == null) {
            handler.removeCallbacks(timeoutTask);
            return;
        }
        ThreadUtils.execute(() -> connectByName(device));
    }

    private Runnable timeoutTask = () -> onConnectTimeout();

    /**
     * Posts the bond event to the main thread, sets the timeout from the bond state, schedules
     * timeoutTask and hands the blocking connect to a worker. An exception while creating the
     * socket sends msgFail.
     */
    private void createSocket() {
        try {
            BluetoothDevice device = printer.getAdapter().getRemoteDevice(address);
            handler.post(() -> postBondEvent(device));
            status = STATUS.FREE;
            timeout = (device.getBondState() == BluetoothDevice.BOND_BONDED ? 10000 : 40000);
            BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
            if (newSocket != null) {

                Logger.log("--prepare to connect: " + address);
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, timeout);
                socket = newSocket;
                ThreadUtils.execute(() -> connectAfterBond(device));
            } else
                handler.sendEmptyMessage(msgFail);
        } catch (IOException ex) {
            handler.sendEmptyMessage(msgFail);
        }
    }

    private void connectAfterBond(BluetoothDevice device) {
        connectSocket(device, device.getName());
    }

    /**
     * disconnect(true) runs first in every case and also calls ThreadUtils.shutdown. For an
     * unbonded device (timeout 40000), reaching 40 s posts BOUND_BLUE_TIMEOUT and an earlier call
     * posts BOUND_BLUE_FAIL. A bonded device sends msgFail and posts VSON_BLE_SCAN_FINISH_NONE
     * when no scan is running.
     */
    private void onConnectTimeout() {
        if (status != STATUS.CONNECTED) {
            disconnect(true);
            if(timeout!=10000){
                if(System.currentTimeMillis()-startTime >=timeout){
                    EventBus.getDefault().post(new String[]{"BOUND_BLUE_TIMEOUT"});
                }else {
                    EventBus.getDefault().post(new String[]{"BOUND_BLUE_FAIL"});
                }
            }else {
                handler.sendEmptyMessage(msgFail);
                if(!printer.isScanning()){
                    EventBus.getDefault().post(new String[]{"VSON_BLE_SCAN_FINISH_NONE"});
                }
            }
        }
    }

    /**
     * Checked on the main thread: a set address and a device not yet bonded post BOUND_BLUE_ING,
     * otherwise BLE_START_CONNECT.
     */
    private void postBondEvent(BluetoothDevice device) {
        if (address != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
            EventBus.getDefault().post(new String[]{"BOUND_BLUE_ING"});
        } else {
            EventBus.getDefault().post(new String[]{"BLE_START_CONNECT"});
        }
    }

    /**
     * poll does not block, so an empty queue just loops again until disconnect clears writing.
     */
    private void writeLoop() {
        if (outputStream == null) return;
        writing = true;
        do {
            byte[] data = sendQueue.poll();
            if (data == null) continue;
            try {
                // frame: 0xAA 0xAA, payload length, payload, 0x55 padding
                byte[] tmp;
                // Example with mediaType 0: a 10-byte payload gives 15 bytes (3 header, 10
                // payload, 2 padding), and a 40-byte payload gives 122 bytes with 79 padding. A
                // payload of 100 bytes or more, or mediaType 1, adds only 5 bytes.
                if (PrinterSettings.mediaType == 1 || data.length <= 23 || data.length >= 100)
                    tmp = new byte[data.length + 5];
                else {
                    tmp = new byte[122];
                }
                tmp[0] = (byte) 0xaa;
                tmp[1] = (byte) 0xaa;
                tmp[2] = (byte) data.length;
                for (int i = 3; i < data.length + 3; i++) {
                    tmp[i] = data[i - 3];
                }
                for (int i = data.length + 3; i < tmp.length; i++) {
                    tmp[i] = (byte) 0x55;
                }
                outputStream.write(tmp);
                // A frame is followed by the delay and retryPrint when its payload is over 23
                // bytes or exactly 16 bytes. A shorter payload gets them only during a transfer
                // and only if its first byte is not 0x82.
                if (data.length <= 23 && data.length != 16 && (!printer.isTransferring() || tmp[3] == (byte) 0x82)) {
                    continue;
                }
                try {
                    if (delayEnabled&&writeDelay>0)
                        Thread.sleep(writeDelay);
                    printer.retryPrint();
                } catch (InterruptedException ex) {
                    Logger.info("InterruptedException--->");
                    continue;
                }
            } catch (Exception e) {
                // A write error ends the loop with msgFail only when the stream or printer is
                // gone; otherwise that frame is dropped and the next one is polled.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                    } catch (IOException ex) {
                    }
                }
                if (outputStream == null || printer == null || !printer.isConnected()) {
                    handler.sendEmptyMessage(msgFail);
                    break;
                }
            }
        } while (writing);
        // The stream is closed only when the loop ended through disconnect; after a break it is
        // left open, but the reference is cleared either way.
        if (outputStream != null) {
            if (!writing) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    outputStream = null;
                }
            }
        }
        outputStream = null;
    }

    private Queue<byte[]> sendQueue = new LinkedBlockingQueue<>();

    /**
     * Synchronized so two callers cannot create two instances. A later call keeps the instance and
     * reconnects it with the new manager and address.
     */
    public synchronized static VsonPtClassic getInstance(BtPrintManager p, String addr) {
        if (instance == null) instance = new VsonPtClassic(p, addr);
        else instance.reset(p, addr);
        return instance;
    }

    private void reset(BtPrintManager p, String addr) {
        printer = p;
        connectTo(addr);
    }

    public void setDelayEnabled(boolean enabled) {
        delayEnabled = enabled;
    }

    /**
     * Forces mediaType 1 and turns the delay on. writeDelay becomes 20 only for 9503 and 9509 and
     * otherwise keeps its current value.
     */
    public void applyModelDefaults() {
        delayEnabled = true;
        specialModel = false;
        PrinterSettings.mediaType = 1;
        if ("9503".equals(PrinterSettings.model) || "9509".equals(PrinterSettings.model)) {
            writeDelay = 20;
        }
    }

    /**
     * Later steps override earlier ones. Example: SDK 31, mediaType 1, density 50 and model "9503"
     * set 20, then 15 for density ≥ 48, then 10 for 9503 at density ≥ 50. With a mediaType other
     * than 1 on SDK 29 or lower, only the PrinterSettings fields and specialModel change.
     */
    public void applyPrintSettings(int mediaType, int density) {
        PrinterSettings.mediaType = mediaType;
        PrinterSettings.density = density;
        PrinterSettings.wideHead = (density >= 48);
        specialModel = false;
        int sdkVer = Build.VERSION.SDK_INT;
        if (sdkVer >= 30) {
            delayEnabled = true;
            writeDelay = 5;
            if(mediaType == 1)
                writeDelay = 20;
        }
        if (mediaType != 1)
            return;
        if (density < 48 && sdkVer <= 29) {
            delayEnabled = true;
            writeDelay = 20;
        }
        if (density >= 48) {
            delayEnabled = true;
            writeDelay = 15;
            if ("9516".equals(PrinterSettings.model) || "9512".equals(PrinterSettings.model)) {
                specialModel = true;
            }
            if("9510".equals(PrinterSettings.model)){
                writeDelay = 10;
            }
        }

        if ("9509".equals(PrinterSettings.model)) {
            writeDelay = 10;
            if (density == 33) {
                writeDelay = 20;
            }
            specialModel = true;
        }

        if (density >= 50) {
            if ("9503".equals(PrinterSettings.model)) {
                delayEnabled = true;
                writeDelay = 10;
            }
        }
    }

    /**
     * Payloads sent while not CONNECTED are discarded and trigger msgFail, which tears the link
     * down.
     */
    public void sendData(byte[] data) {
        if (status != STATUS.CONNECTED)
            handler.sendEmptyMessage(msgFail);
        else
            sendQueue.add(data);
    }

    /**
     * Clearing writing and reading lets both worker loops exit on their next pass, and media,
     * density and delay settings go back to their defaults.
     */
    public void disconnect(boolean flag) {
        writing = false;
        reading = false;
        PrinterSettings.wideHead = false;
        PrinterSettings.skipCheck = false;
        specialModel = false;
        PrinterSettings.mediaType = 0;
        PrinterSettings.density = 0;
        writeDelay = 5;
        status = STATUS.FREE;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                socket = null;
            }
        }
        if (flag) ThreadUtils.shutdown();
        System.gc();
    }

    public boolean getSpecialModel() {
        return specialModel;
    }

    /**
     * Calls the device's removeBond method by name through reflection. A null argument, any
     * exception or a null result gives false.
     */
    public boolean removeBond(Class btClass, BluetoothDevice btDevice) {
        Boolean returnValue = null;
        boolean isSUCESS = false;
        if (btClass == null || btDevice == null) return isSUCESS;
        try {
            Method removeBondMethod = btClass.getMethod("removeBond");
            returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        } catch (Exception e) {
            Logger.info("removeBond-->"+e.toString());
        }
        if (returnValue != null) {
            isSUCESS = returnValue.booleanValue();
        }
        return isSUCESS;
    }
}
