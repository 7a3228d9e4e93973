package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.billing.AllVariablesAvailabilityViewModel;
import mx.com.garrevan.ui.GraficasFragment2;
import mx.com.garrevan.ui.OneGraphFragment;

/** J10: OBD-II menu -> data graph: pick a variable, its values arrive and the plot grows. */
@RunWith(RobolectricTestRunner.class)
public class EDataGraphTest extends ETestBase {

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
