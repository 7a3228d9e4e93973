package mx.com.garrevan;

import android.view.View;

/**
 * Holds no state, so every instance acts the same.
 */
public final class DeviceListClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only reads the static field; the click has no other effect.
        int i = DeviceListActivity.CANCELED_RESULT_CODE;
    }
}
