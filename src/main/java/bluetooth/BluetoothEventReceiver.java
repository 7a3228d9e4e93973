/*
 * Handles Bluetooth broadcasts for three kinds of receiver, chosen by the kind field at
 * construction: kind 0 refreshes a Refreshable target, kind 1 drives discovery and pairing updates
 * on a ConexionFragment, and any other kind drives discovery on a DeviceListActivity. Both
 * discovery branches write into the target's string adapter, progress bar and title, so those must
 * be set up before the receiver is registered. Within one scan the expected order is started,
 * which clears the list and shows progress, then found, which appends entries, then finished,
 * which hides progress and adds a placeholder when nothing was found.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import state.Refreshable;
import mx.com.garrevan.ConexionFragment;
import mx.com.garrevan.DeviceListActivity;
import mx.com.garrevan.R;

public final class BluetoothEventReceiver extends BroadcastReceiver {
    // 0: refresh the target, 1: ConexionFragment discovery, otherwise DeviceListActivity discovery
    public final int kind;
    /**
     * Holds the views and adapters updated here; onReceive casts it to the type that kind selects,
     * so a mismatched kind and target throw ClassCastException on the first broadcast.
     */
    public final Object target;

    public BluetoothEventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
            Refreshable t = (Refreshable)target;
            t.refresh();
            return;
                         }

            case 1: {
            ConexionFragment t = (ConexionFragment)target;
                String action = intent.getAction();
                BluetoothDevice device = null;

                // From Android 12 (API 31) both permissions are checked before the intent is read;
                // if either is missing, both are requested together under request code 1 and the
                // broadcast is dropped unprocessed, so events that arrive before the user grants
                // them are not replayed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String perm1 = "android.permission.BLUETOOTH_CONNECT";
                    String perm2 = "android.permission.BLUETOOTH_SCAN";

                    AppCompatActivity a = t.activity;
                    if (ContextCompat.checkSelfPermission(a, perm1) != PackageManager.PERMISSION_GRANTED) {
                        int requestCode = 1;
                        ActivityCompat.requestPermissions(t.activity, new String[]{perm1, perm2}, requestCode);
                        return;
                    }

                    a = t.activity;
                    if (ContextCompat.checkSelfPermission(a, perm2) != PackageManager.PERMISSION_GRANTED) {
                        int requestCode = 1;
                        ActivityCompat.requestPermissions(t.activity, new String[]{perm1, perm2}, requestCode);
                        return;
                    }
                }

                // A broadcast with no action changes nothing, and actions other than the four
                // handled below fall through the switch and are ignored.
                if (action != null) {
                    switch (action) {
                        case BluetoothDevice.ACTION_FOUND:
                            // API 33 adds the typed getParcelableExtra overload, while older
                            // versions use the untyped form and cast. A missing device extra
                            // throws IllegalStateException out of onReceive instead of being
                            // skipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                Parcelable p = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
                                if (p == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                device = (BluetoothDevice) p;
                            } else {
                                Parcelable p = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (p == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                device = (BluetoothDevice) p;
                            }

                            BluetoothDevice d = device;

                            ArrayAdapter<String> a = t.deviceAdapter;
                            // Entries are stored as name, newline, address; a device with no name
                            // shows as "null" because string concatenation renders a null
                            // reference that way. The bonded case below relies on this exact
                            // format.
                            a.add(d.getName() + "\n" + d.getAddress());
                            break;

                        case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                            ArrayAdapter<String> a1 = t.deviceAdapter;
                            // The placeholder is added only when the scan produced no entries, and
                            // it then sits in the adapter like a device entry.
                            if (a1.getCount() == 0) {
                                ArrayAdapter<String> a2 = t.deviceAdapter;
                                a2.add(t.getString(R.string.selectdevice_nohayencontrados));
                            }

                            View view = t.progressBar;
                            view.setVisibility(View.GONE);

                            AppCompatActivity a3 = t.activity;
                            ActionBar actionBar = a3.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle(t.getString(R.string.fcb_encontrados));
                            }
                            break;
                        }

                        // Clearing at scan start keeps results from an earlier scan, including an
                        // earlier placeholder, out of the new list.
                        case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                            ArrayAdapter<String> a4 = t.deviceAdapter;
                            a4.clear();

                            View view2 = t.progressBar;
                            view2.setVisibility(View.VISIBLE);

                            AppCompatActivity a5 = t.activity;
                            ActionBar actionBar2 = a5.getSupportActionBar();
                            if (actionBar2 != null) {
                                actionBar2.setTitle(t.getString(R.string.fcb_buscando));
                            }
                            break;

                        case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                Parcelable p = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
                                if (p == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                device = (BluetoothDevice) p;
                            } else {
                                Parcelable p = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                if (p == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                device = (BluetoothDevice) p;
                            }

                            BluetoothDevice d2 = device;

                            String address = d2.getAddress();

                            // Only two bond states cause work: losing a bond reloads the paired
                            // list, and completing one moves the device out of the discovered list
                            // before reloading. Intermediate states such as bonding fall to
                            // default and are ignored.
                            switch (d2.getBondState()) {
                                case BluetoothDevice.BOND_NONE:
                                    t.loadPairedDevices();
                                    break;

                                case BluetoothDevice.BOND_BONDED:
                                    ArrayAdapter<String> a6 = t.deviceAdapter;
                                    // ArrayAdapter.remove matches by equals, so the entry is
                                    // rebuilt in the same "name\naddress" form used when found.
                                    a6.remove(d2.getName() + "\n" + address);
                                    t.loadPairedDevices();
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                }

            return;
        }

            // Any kind other than 0 or 1 lands here; unlike kind 1, this branch does no runtime
            // permission check and ignores bond changes and discovery start.
            default: {
                DeviceListActivity t = (DeviceListActivity)target;
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device;
                    if (Build.VERSION.SDK_INT >= 33) {
                        device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
                    } else {
                        Parcelable parcelableExtra = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (parcelableExtra == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        device = (BluetoothDevice) parcelableExtra;
                    }

                    // Only devices whose bond state is not 12 are listed, in the same name,
                    // newline, address format that the fragment branch uses.
                    if (device.getBondState() != 12) {
                        ArrayAdapter<String> arrayAdapter = t.newDevicesAdapter;
                        String name = device.getName();
                        StringBuilder sb = new StringBuilder();
                        sb.append(name);
                        sb.append("\n");
                        sb.append(device.getAddress());
                        arrayAdapter.add(sb.toString());
                        return;
                    }
                    return;
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery end hides the progress bar and restores the selection title before
                    // the empty check, so the title changes even when nothing was found.
                    View view = t.progressBar;
                    view.setVisibility(View.GONE);
                    t.setTitle(R.string.fcb_select_device);
                    ArrayAdapter<String> arrayAdapter2 = t.newDevicesAdapter;
                    // When the scan added nothing, a single no-devices message is appended as a
                    // list entry.
                    if (arrayAdapter2.getCount() == 0) {
                        String noDevices = t.getResources().getText(R.string.fcb_noseencontraron).toString();
                        ArrayAdapter<String> arrayAdapter3 = t.newDevicesAdapter;
                        arrayAdapter3.add(noDevices);
                        return;
                    }
                    return;
                } else {
                    // Other actions leave the activity untouched.
                    return;
                }


            }
        }
    }
}
