package state;

/** A screen that BluetoothEventReceiver kind 0 asks to reload itself. */
public interface Refreshable {
    void refresh();
}
