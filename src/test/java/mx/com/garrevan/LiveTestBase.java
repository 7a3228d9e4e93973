package mx.com.garrevan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import billing.PurchaseState;
import mx.com.garrevan.adapters.MyCardView;
import obd.standin.SimulatedCar;

/** Shared steps of the live tests (start, connect: AppTestBase): open the menu, profiles, dialogs. */
public abstract class LiveTestBase extends AppTestBase {
    /** The live tests poll their waits every 5 ms (the other tests every 10 ms). */
    protected static final Duration LIVE_POLL = Duration.ofMillis(5);

    @Override
    @Before
    public void setUp() {
        // bound services are the app's own (onCreate/onBind run, the binder reaches the screen)
        System.setProperty("robolectric.bindRealServices", "true");
        super.setUp();
    }

    @Override
    protected Duration pollInterval() {
        return LIVE_POLL;
    }

    protected SimulatedCar car() {
        return elm.car;
    }

    /** km/h per rpm of the stand-in's gear g (0 = first): what the ratio capture should find. */
    protected double speedPerRpm(int g) {
        return 3.6 * car().tyreMetres / (60.0 * car().gearRatios[g] * car().finalDrive);
    }

    /** Driver menu -> live-tests card (package garrevan_android_basic_1, marked paid here). */
    protected MenuPruebasVivo openLiveTests() {
        ((GarrevanApplication) activity.getApplication()).appContainer.repository.dataSource
                .setProductState("garrevan_android_basic_1", PurchaseState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED);
        nav().navigate(R.id.action_mainFragment_to_menuConductorFragment2);
        idle();
        RecyclerView cards = find(current().requireView(), RecyclerView.class);
        assertNotNull(cards);
        waitFor(() -> {
            RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(0);
            if (holder == null) return false;
            MyCardView card = find(holder.itemView, MyCardView.class);
            return card != null && card.isEnabled();
        });
        MyCardView card = find(cards.findViewHolderForAdapterPosition(0).itemView, MyCardView.class);
        waitFor(() -> {
            card.performClick();
            idle();
            return current() instanceof MenuPruebasVivo;
        });
        MenuPruebasVivo menu = (MenuPruebasVivo) current();
        waitFor(() -> menu.bluetoothService != null);
        return menu;
    }

    /** Opens a row of the live-tests menu and returns the screen it leads to. */
    protected Fragment openRow(int row) {
        MenuPruebasVivo menu = openLiveTests();
        tapRow(menu.getListView(), row);
        return current();
    }

    /** Adds a profile with the given ratios (seven values, 0 = none) as the earlier capture would. */
    protected void seedProfile(String name, double[] ratios) {
        DtcDatabase db = new DtcDatabase(activity, 0);
        db.openDatabase();
        db.insertUserEfficiency(name);
        ContentValues values = new ContentValues();
        values.put(DtcDatabase.NOMBRE, name);
        for (int i = 0; i < 7; i++) values.put(DtcDatabase.VELOCITY_COLUMNS[i], ratios[i]);
        db.updateUserEfficiency(values);
        db.close();
    }

    protected double[] storedRatios(String name) {
        DtcDatabase db = new DtcDatabase(activity, 0);
        db.openDatabase();
        android.database.Cursor c = db.queryUserEfficiency(name);
        assertTrue("no profile " + name, c.moveToFirst());
        double[] ratios = new double[7];
        for (int i = 0; i < 7; i++) ratios[i] = c.getDouble(6 + i);
        c.close();
        db.close();
        return ratios;
    }

    /** The stand-in's gears as stored ratios (km/h per rpm), padded with zeros to seven. */
    protected double[] carRatios() {
        double[] ratios = new double[7];
        for (int g = 0; g < car().gearRatios.length; g++) ratios[g] = speedPerRpm(g);
        return ratios;
    }

    protected static Dialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        return dialog;
    }

    /** Presses a button (AlertDialog.BUTTON_*) of the latest (androidx) AlertDialog. */
    protected static void press(int which) {
        Dialog dialog = latestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Presses a button of the showing dialog whose message is the given string. */
    protected void press(int messageRes, int which) {
        idle();
        String message = activity.getString(messageRes);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            android.widget.TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) {
                if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                    ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
                } else {
                    ((android.app.AlertDialog) dialog).getButton(which).performClick();
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog showing \"" + message + "\"");
    }

    /** Types into the text field of the latest dialog. */
    protected static void type(String text) {
        EditText field = find(latestDialog().getWindow().getDecorView(), EditText.class);
        assertNotNull("no text field in the dialog", field);
        field.setText(text);
    }

    /** Hides AppTestBase's: the same 10 s limit, polled every 5 ms. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, WAIT);
    }

    /**
     * The link and the car run in real time on background threads: let their messages reach the
     * main looper until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition, Duration timeout) {
        waitFor(condition, timeout, LIVE_POLL);
    }
}
