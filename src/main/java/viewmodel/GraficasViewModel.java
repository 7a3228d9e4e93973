package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.LinkedList;

import model.DataLine;

/**
 * Shared by ChecarDisponiblesFragment and GraficasFragment (activity scope): the variables chosen
 * for the graphs (at most two) and the menu mode (0 none, 1 after a pick or after "quitar", 2 when
 * "nueva" asks for a second variable, 3 after picking that second variable).
 */
public final class GraficasViewModel extends ViewModel {
    public final MutableLiveData<LinkedList<DataLine>> variables = new MutableLiveData<>(new LinkedList<>());
    public final MutableLiveData<Integer> variableMode = new MutableLiveData<>(0);

    /** Appends the variable and republishes the list, so GraficasFragment redraws its graphs. */
    public final void addDataLine(DataLine dataLine) {
        LinkedList<DataLine> list = variables.getValue();
        list.add(dataLine);
        variables.setValue(list);
    }
}
