package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import mx.com.garrevan.DeviceListActivity;

/**
 * Row click of DeviceListActivity's device lists (kind 3): stops discovery and returns the tapped
 * row's address (its last 17 characters, rows being "name\naddress") under "device_address" with
 * RESULT_OK, which VerificacionResultListener reads.
 */
public final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public DeviceItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceListActivity activity = (DeviceListActivity) target;
        if (activity.getBluetoothAdapter() != null) {
            activity.getBluetoothAdapter().cancelDiscovery();
        }
        String info = ((TextView) view).getText().toString();
        Intent intent = new Intent();
        intent.putExtra("device_address", info.substring(info.length() - 17));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
