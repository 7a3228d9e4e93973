package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import app.billing.AllVariablesAvailabilityViewModel;
import model.DataLine;
import mx.com.garrevan.ui.GraficasFragment2;
import mx.com.garrevan.ui.OneGraphFragment;

/** OBD-II menu -> data graph: pick a variable, its values arrive and the plot grows. */
@RunWith(RobolectricTestRunner.class)
public class DataGraphTest extends ObdTestBase {

    @Test
    public void pickedVariablesArePolledAndPlotted() {
        connect();      // the configuration screen stores the car's variables on the way
        AllVariablesAvailabilityViewModel variables = new ViewModelProvider(activity).get(AllVariablesAvailabilityViewModel.class);
        waitFor(() -> variables.events.getValue() != null && variables.events.getValue().contains("Engine speed"));

        GraficasFragment2 host = (GraficasFragment2) openObdRow(1);
        idle();
        OneGraphFragment graph = (OneGraphFragment) host.getChildFragmentManager().findFragmentById(R.id.fragmentContainerView);
        waitFor(() -> graph.getGraficasService() != null && graph.variableAdapter.getCount() > 2);

        select(graph, "Engine speed");
        waitFor(() -> graph.getGraphicView() != null && graph.getGraphicView().samples.size() >= 3);
        assertEquals("Engine speed", graph.getGraphicView().name);
        assertEquals(List.of("010C"), graph.getGraficasService().variables);
        assertTrue(graph.tvDataLine.getText().toString(), graph.tvDataLine.getText().toString().matches("Engine speed: \\d+ rpm"));
        // the plot is in the layout, after the first child
        assertEquals(graph.getGraphicView().view, graph.layGraphic.getChildAt(1));

        select(graph, "Vehicle speed");
        waitFor(() -> graph.getGraphicView() != null && "Vehicle speed".equals(graph.getGraphicView().name)
                && graph.getGraphicView().samples.size() >= 2);
        assertEquals(List.of("010D"), graph.getGraficasService().variables);
        assertTrue(graph.tvDataLine.getText().toString().startsWith("Vehicle speed: "));
    }

    /** A NO DATA reply to a one-byte text variable shows the ECU error instead of crashing. */
    @Test
    public void textVariableShowsErrorOnShortReply() {
        DataVariableView state = new DataVariableView(activity, new DataLine("Estado", "0", "1", "03", "1",
                "a/b/c/d", "bin4", "State", "0", null, null, null, null, "a/b/c/d"));
        state.update("NODATA");
        assertEquals("State:\n" + activity.getString(R.string.vc_error_ecu), state.textView.getText().toString());
    }

    /** A level variable plots its first label at 1, above the 0 of a byte matching no label. */
    @Test
    public void levelVariablePlotsFirstLabelAboveNoLevel() {
        DataLineValues fuel = new DataLineValues(activity, new DataLine("Sistema de combustible", "0", "1", "03", "0",
                "Lazo abierto/Lazo cerrado", "scp", "Fuel system", "0", null, null, null, null, "Open loop/Closed loop"), 10);
        assertTrue(fuel.update("410301"));
        assertEquals(1f, fuel.samples.getLast().floatValue(), 0f);
        assertEquals("Fuel system: Open loop", fuel.getValue());
        assertTrue(fuel.update("410300"));
        assertEquals(0f, fuel.samples.getLast().floatValue(), 0f);
        assertEquals("Fuel system: ", fuel.getValue());
    }

    /** Indonesian, whose language name holds "es", gets the English names. */
    @Test
    public void indonesianLocaleShowsEnglishNames() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("id", "ID"));
        try {
            DataLine standard = new DataLine("Norma OBD del vehículo", "0", "1", "1C", "0", "Desconocida/OBD-II (CARB)",
                    "scc", "OBD standard", "0", null, null, null, null, "Unknown/OBD-II (CARB)");
            assertEquals("OBD standard", new DataVariableView(activity, standard).displayName);
            assertEquals("OBD standard", new DataLineValues(activity, standard, 10).name);
        } finally {
            Locale.setDefault(before);
        }
    }

    private static void select(OneGraphFragment graph, String name) {
        Spinner spinner = graph.variableSpinner;
        int position = graph.variableAdapter.getPosition(name);
        assertTrue(name + " is not offered", position >= 0);
        // A real selection: the listener gets the picked row's view after the spinner lays out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        idle();
    }
}
