package mx.com.garrevan.ui;

import androidx.fragment.app.Fragment;

import java.util.LinkedList;

/**
 * The two-variable page of the graphs screen; only the variable list that DispatchFunction kind 2
 * sets and the reconnect action of ActionDialogListener kind 2 are kept in this build.
 */
public final class TwoGraphsFragment extends Fragment {
    public LinkedList variableList = new LinkedList();
}
