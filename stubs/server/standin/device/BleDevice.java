/* Stand-in for a Bluetooth LE measuring device (not here): plays it on Robolectric's Bluetooth shadows. */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A meter that advertises its name, takes a connection, offers one GATT service with a
 * characteristic the phone writes commands to and one it notifies readings on, and answers the
 * phone's first command (the clock) with its own details and the reading it has measured. Its
 * packets: 0x7F, the length (two bytes, high first), 0, the product code (two bytes), the battery,
 * the command, the data, a checksum (the low byte of the sum from the length up to the data's
 * end) and 0x8F, sent in notifications of at most 20 bytes as the radio does.
 * <p>
 * {@link #step} plays what the phone's Bluetooth does for the app: it tells the app when the app
 * has switched the adapter on or off (ACTION_STATE_CHANGED), hands this device to the app's LE
 * scan, connects the GATT the app opens, and carries the device's answers.
 */
public final class BleDevice {
    private static final String SERVICE = "00001000-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "00001001-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";
    private static final String CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    private static final int MTU = 20;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private final byte[] serial;
    private byte command = -1;
    private byte[] data;
    private int reportedState;
    private BluetoothGatt gatt;
    private boolean seen;
    private boolean answered;

    /** A device advertising as name (its product prefix and number) at the address. */
    public BleDevice(String name, String mac) {
        Application app = RuntimeEnvironment.getApplication();
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        reportedState = adapter.getState();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        serial = name.substring(name.indexOf('_') + 1).getBytes();
        service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(UUID.fromString(NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CONFIG), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** The reading the device has measured: the command that carries it and its data. */
    public void measured(int command, byte... data) {
        this.command = (byte) command;
        this.data = data;
    }

    /** The time of a reading as the device keeps it: year (two digits), month, day, hour, minute, second. */
    public static byte[] time(int year, int month, int day, int hour, int minute, int second) {
        return new byte[] {(byte) (year % 100), (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second};
    }

    /** Whether the device has handed its reading over. */
    public boolean answered() {
        return answered;
    }

    /** One turn of the phone's Bluetooth and of the device; see the class comment. */
    public void step() {
        int state = adapter.getState();
        if (state != reportedState) {
            boolean on = state == BluetoothAdapter.STATE_ON;
            changed(on ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF);
            changed(state);
        }
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks().toArray(new BluetoothAdapter.LeScanCallback[0])) {
            scan.onLeScan(device, -50, new byte[0]);
        }
        BluetoothGatt opened = shadowOf(device).getBluetoothGatts().isEmpty() ? null
                : shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
        if (opened != gatt) {
            // the connection completes a moment after the phone asks for it
            gatt = opened;
            seen = false;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
        } else if (gatt != null && !seen) {
            seen = true;
            shadowOf(gatt).notifyConnection(device.getAddress());
        } else if (gatt != null && !answered) {
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // the phone's first command (0) sets the device's clock
            if (written != null && written.length > 5 && written[0] == 0x7F && written[5] == 0 && command >= 0) {
                answered = true;
                // its details: the year and month it was made, its serial
                send(packet((byte) 0, concat(new byte[] {24, 1}, serial)));
                send(packet(command, data));
            }
        }
    }

    private void changed(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, reportedState).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        reportedState = state;
    }

    private static byte[] packet(byte command, byte[] data) {
        byte[] p = new byte[10 + data.length];
        p[0] = 0x7F;
        p[1] = (byte) (p.length >> 8);
        p[2] = (byte) p.length;
        p[5] = 1;
        p[6] = 90;
        p[7] = command;
        System.arraycopy(data, 0, p, 8, data.length);
        int sum = 0;
        for (int i = 1; i < p.length - 2; i++) {
            sum += p[i] & 0xFF;
        }
        p[p.length - 2] = (byte) sum;
        p[p.length - 1] = (byte) 0x8F;
        return p;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** Notifies the packet in pieces the size of the radio's payload. */
    private void send(byte[] packet) {
        for (int at = 0; at < packet.length; at += MTU) {
            notify.setValue(Arrays.copyOfRange(packet, at, Math.min(packet.length, at + MTU)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
    }
}
