/*
 * Base of the Bluetooth LE device stand-ins (the real devices can't be had here): a peripheral on
 * Robolectric's Bluetooth shadows. It switches the adapter on, answers the app's LE scans with its
 * name and address, accepts the app's connectGatt, offers its GATT service (a notify and a write
 * characteristic), hands every write the app makes to onWrite, and sends notifications through the
 * app's own BluetoothGattCallback while the app's GATT is connected: the app's disconnect() (the
 * shadow reports the link down to the app) or close() ends the link, and a later connect links it
 * again. tick() is called from the test's main-looper steps (AppRunner).
 */
package stubdevices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class BleDevice {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name, mac;
    public final List<byte[]> written = new ArrayList<>();
    protected BluetoothDevice device;
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback app;
    protected BluetoothGattCharacteristic notifyChar;
    private final Set<BluetoothAdapter.LeScanCallback> answered = new HashSet<>();
    private boolean advertising = true;

    protected BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** The GATT service, notify characteristic, and write service and characteristic UUIDs. */
    protected abstract UUID serviceUuid();

    protected abstract UUID notifyUuid();

    protected UUID writeServiceUuid() {
        return serviceUuid();
    }

    protected abstract UUID writeUuid();

    /** One write the app made to the write characteristic. */
    protected abstract void onWrite(byte[] data);

    /** Called once the app's GATT link is up and notifications may flow. */
    protected void onConnected() {
    }

    /** Called on every tick while connected: streaming devices send here. */
    protected void onTick() {
    }

    /** Switches the adapter on and makes the device known to it. */
    public BleDevice attach() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return this;
    }

    public boolean isConnected() {
        return gatt != null && app != null && shadowOf(gatt).isConnected();
    }

    /** Stops answering scans (the device is off or out of range). */
    public void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public void tick() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothAdapter.LeScanCallback> scanning = new HashSet<>(shadowOf(adapter).getLeScanCallbacks());
        answered.retainAll(scanning);
        if (advertising) {
            for (BluetoothAdapter.LeScanCallback cb : scanning) {
                if (answered.add(cb)) cb.onLeScan(device, -50, new byte[0]);
            }
        }
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        if (!gatts.isEmpty() && gatts.get(gatts.size() - 1) != gatt) connect(gatts.get(gatts.size() - 1));
        if (isConnected()) onTick();
    }

    private void connect(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(serviceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(notifyUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyChar);
        BluetoothGattService writeService = service;
        if (!writeServiceUuid().equals(serviceUuid())) {
            writeService = new BluetoothGattService(writeServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        }
        writeService.addCharacteristic(new BluetoothGattCharacteristic(writeUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        if (writeService != service) shadowOf(gatt).addDiscoverableService(writeService);
        shadowOf(gatt).allowCharacteristicNotification(notifyChar);
        // Every write reaches the device first, then the app's own callback.
        final BluetoothGattCallback appCallback = app;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
                written.add(value);
                onWrite(value);
                appCallback.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                appCallback.onCharacteristicChanged(g, c);
            }
        });
        shadowOf(gatt).notifyConnection(mac);
        onConnected();
    }

    /** Sends one notification to the app. */
    @SuppressWarnings("deprecation")
    public void notifyApp(byte[] data) {
        if (!isConnected()) return;
        notifyChar.setValue(data);
        app.onCharacteristicChanged(gatt, notifyChar);
    }

    /** Drops the link, as a device switched off would. */
    public void disconnect() {
        if (gatt == null) return;
        advertising = false;
        app = null;
        shadowOf(gatt).notifyDisconnection(mac);
    }
}
