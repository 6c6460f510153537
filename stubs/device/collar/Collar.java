// Stand-in for the dog-activity collar (a Bluetooth LE device), built on Robolectric's Bluetooth shadows.
package collar;

/*
 * Ten-minute record layout (the backend stand-in in stubs/server decodes the same layout):
 *
 *     byte 0      month (1-12)
 *     byte 1      day of month (1-31)
 *     byte 2      ten-minute slot of the day, 0..143 (unsigned), slot s covers s*10 .. s*10+9 minutes after midnight
 *     byte 3-4    steps in the slot, unsigned big-endian
 *     byte 5-6    distance in metres, unsigned big-endian
 *     byte 7-8    calories, unsigned big-endian
 *     byte 9      minutes walking (0-10)
 *     byte 10     minutes playing (0-10)
 *     byte 11     minutes resting (0-10)
 *     byte 12     barks counted
 *     byte 13     active: collar temperature in degrees F (the app shows it converted to C)
 *
 * 14 bytes per record. FFB2 answers [N>>8, N&0xFF]. FFA2 answers [goalHi, goalLo, todayHi, todayLo, 0] (what was last
 * written) and FFB4 a record of the current slot in the layout above.
 */

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.robolectric.Shadows.shadowOf;

public class Collar {
    public static final String NAME = "STARWALK";
    public static final String ADDRESS = "C0:11:A2:00:00:01";
    // Advertising interval in looper time: a scan hears the collar within this long
    private static final long ADVERTISE_MS = 100;
    private static final byte[] SCAN_RECORD = {9, 0x09, 'S', 'T', 'A', 'R', 'W', 'A', 'L', 'K'};

    /* What the app wrote, kept for a run to read back */
    public int ledColor, ledBrightness;     // FFA1 [color, bright, color, bright, color, bright, 0]
    public int goal, todaySteps;            // FFA2 [goal>>8, goal, today>>8, today, 0]
    public byte[] date;                     // FFA3 [yy, month, day, hour, minute, 0]
    public byte[] alarms;                   // FFA4 3 x [yy, month, day, hour, minute, option] + 0
    public int workMode = 1, bark;          // FFA5 [mode, 0, bark, 0]
    public int kneeHeight, weight;          // FFA6 [knee, weight, 0]
    public boolean erased;                  // FFB3 EA DA 00 (also clears the records)

    // In pairing mode FFA5 answers 11 on the connections made from then on
    public boolean pairing;
    // Takes the connections made from then on but never answers them (the app's watchdog times out)
    public boolean silent;
    // Records counted on FFB2 that never come on FFB1 (a log that stalls)
    public int unsent;
    // Ten-minute records held (layout above), sent on FFB1 once its notifications are on
    public final List<byte[]> records = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String address;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Set<String> notifying = Collections.synchronizedSet(new HashSet<String>());
    private Link link;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                cb.onLeScan(device, -60, SCAN_RECORD);
            }
            main.postDelayed(this, ADVERTISE_MS);
        }
    };

    /** Puts the collar in range of a phone with Bluetooth LE switched on; call before the app scans. */
    public static Collar install() {
        return install(ADDRESS);
    }

    /** The same, for a collar at another address (several may be in range). */
    public static Collar install(String address) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        return new Collar(address);
    }

    private Collar(String address) {
        this.address = address;
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connected(gatt);
            }
        });
        main.postDelayed(advertise, ADVERTISE_MS);
    }

    public void addRecord(int month, int day, int slot, int steps, int metres, int calories,
                          int walk, int play, int rest, int barks, int tempF) {
        records.add(record(month, day, slot, steps, metres, calories, walk, play, rest, barks, tempF));
    }

    /** Notifies a battery level on 2A19; false when the app has not turned those notifications on. */
    public boolean battery(int level) {
        return send("180f", "2a19", new byte[]{(byte) level});
    }

    /** Notifies work mode 10 (switching off) on FFA5; false when the app has not turned those notifications on. */
    public boolean powerOff() {
        return send("ffa0", "ffa5", new byte[]{10});
    }

    // Each connectGatt: offer the services and report the link up (callbacks go through Link)
    private void connected(BluetoothGatt gatt) {
        if (silent) {
            return;
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        notifying.clear();

        BluetoothGattCharacteristic purposeStep = characteristic("ffa2", PROPERTY_READ | PROPERTY_WRITE);
        purposeStep.setValue(new byte[]{(byte) (goal >> 8), (byte) goal, (byte) (todaySteps >> 8), (byte) todaySteps, 0});
        BluetoothGattCharacteristic workModeChar = characteristic("ffa5", PROPERTY_READ | PROPERTY_WRITE | PROPERTY_NOTIFY);
        workModeChar.setValue(new byte[]{(byte) (pairing ? 11 : workMode), 0, (byte) bark, 0});
        // Read-only answers are worked out when read
        BluetoothGattCharacteristic count = new BluetoothGattCharacteristic(uuid("ffb2"), PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ) {
            @Override
            public byte[] getValue() {
                int n = records.size() + unsent;
                return new byte[]{(byte) (n >> 8), (byte) n};
            }
        };
        BluetoothGattCharacteristic realTime = new BluetoothGattCharacteristic(uuid("ffb4"), PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ) {
            @Override
            public byte[] getValue() {
                Calendar now = Calendar.getInstance();
                int slot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 10;
                return record(now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), slot, 0, 0, 0, 0, 0, 0, 0, 0);
            }
        };

        shadow.addDiscoverableService(service("180f", characteristic("2a19", PROPERTY_NOTIFY)));
        shadow.addDiscoverableService(service("ffa0", characteristic("ffa1", PROPERTY_WRITE), purposeStep,
                characteristic("ffa3", PROPERTY_WRITE), characteristic("ffa4", PROPERTY_WRITE), workModeChar,
                characteristic("ffa6", PROPERTY_WRITE)));
        shadow.addDiscoverableService(service("ffb0", characteristic("ffb1", PROPERTY_NOTIFY), count,
                characteristic("ffb3", PROPERTY_WRITE), realTime));
        shadow.notifyConnection(address);
    }

    private boolean send(String service, String id, byte[] value) {
        Link l = link;
        if (l == null || !shadowOf(l.gatt).isConnected() || !notifying.contains(id)) {
            return false;
        }
        l.changed(l.gatt.getService(uuid(service)).getCharacteristic(uuid(id)), value);
        return true;
    }

    // Keeps what a write carried
    private void keep(String id, byte[] v) {
        switch (id) {
            case "ffa1": ledColor = v[0]; ledBrightness = v[1]; break;
            case "ffa2": goal = u16(v, 0); todaySteps = u16(v, 2); break;
            case "ffa3": date = v; break;
            case "ffa4": alarms = v; break;
            case "ffa5": workMode = v[0]; bark = v[2]; break;
            case "ffa6": kneeHeight = v[0] & 0xFF; weight = v[1] & 0xFF; break;
            case "ffb3":
                if (v[0] == (byte) 0xEA && v[1] == (byte) 0xDA) {
                    records.clear();
                    erased = true;
                }
                break;
        }
    }

    /**
     * Sits between the shadow gatt and the app's callback: the shadow answers at once on the caller's thread, this
     * hands each answer on to the main looper as Android delivers it, and acts on what was written.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c, final byte[] value, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicRead(g, c, value, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            keep(id(c), c.getValue().clone());
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(g, c, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            BluetoothGattCharacteristic c = d.getCharacteristic();
            boolean on = d.getValue()[0] != 0;
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorWrite(g, d, status);
                }
            });
            if (!on) {
                notifying.remove(id(c));
                return;
            }
            notifying.add(id(c));
            if (id(c).equals("ffb1")) {
                for (byte[] r : new ArrayList<>(records)) {
                    changed(c, r);
                }
            }
        }

        void changed(final BluetoothGattCharacteristic c, final byte[] value) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    c.setValue(value);
                    app.onCharacteristicChanged(gatt, c, value);
                }
            });
        }
    }

    private static BluetoothGattService service(String id, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            s.addCharacteristic(c);
        }
        return s;
    }

    private static BluetoothGattCharacteristic characteristic(String id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(uuid("2902"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    private static byte[] record(int month, int day, int slot, int steps, int metres, int calories,
                                 int walk, int play, int rest, int barks, int tempF) {
        return new byte[]{(byte) month, (byte) day, (byte) slot, (byte) (steps >> 8), (byte) steps,
                (byte) (metres >> 8), (byte) metres, (byte) (calories >> 8), (byte) calories,
                (byte) walk, (byte) play, (byte) rest, (byte) barks, (byte) tempF};
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static String id(BluetoothGattCharacteristic c) {
        return c.getUuid().toString().substring(4, 8);
    }

    private static int u16(byte[] v, int i) {
        return (v[i] & 0xFF) << 8 | (v[i + 1] & 0xFF);
    }
}
