package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View holder of fragment_binary_read_test (BinaryReadTestFragment): its root layout. */
public final class FragmentBinding {
    public ConstraintLayout root;
}
