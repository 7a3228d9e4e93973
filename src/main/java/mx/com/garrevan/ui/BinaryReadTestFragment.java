/*
 * Shows a screen with a seed input, tvSeed1 and tvSeed2 labels, raw and hex key text, a progress
 * bar and an OK button, backed by KeysViewModel. The view model is resolved lazily through
 * ViewModelLazy, using producers built in the instance initializer. onCreateView looks up each
 * required child view, throws if any is missing, keeps the views in fields and wires the OK click
 * to ClickListener kind 0. onViewCreated then launches RestoreJob in the view lifecycle scope.
 * Hilt setup comes from Hilt_BinaryReadTestFragment.
 */
package mx.com.garrevan.ui;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.LazyKt;

import app.billing.KeysViewModel;

import bindings.FragmentBinding;

import app.handlers.ClickListener;
import app.handlers.FragmentSource;
import app.handlers.RestoreJob;
import app.handlers.ResultValueSource;
import app.handlers.TitleProvider;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import mx.com.garrevan.R;


public final class BinaryReadTestFragment extends Hilt_BinaryReadTestFragment {

    /**
     * Holds only the root ConstraintLayout; the child views are kept in their own fields.
     */
    public FragmentBinding binding;
    public final ViewModelLazy viewModel;
    public int[][] seedMatrix;
    public EditText editText;
    public TextView textView;
    public TextView textView2;
    public TextView tvRawKey;
    public TextView tvHexKey;
    public ProgressBar pBar;
    public Button btnOk;

    {

        FragmentSource fs1 = new FragmentSource(0, this);
        FragmentSource fs2 = new FragmentSource(1, fs1);
        // LazyThreadSafetyMode.NONE does no locking, so this must only be read from one thread,
        // such as the main thread.
        Lazy schedule = LazyKt.lazy(LazyThreadSafetyMode.NONE, fs2);

        KClass<KeysViewModel> clazz = Reflection.getOrCreateKotlinClass(KeysViewModel.class);

        ResultValueSource vs1 = new ResultValueSource(schedule, 0);
        ResultValueSource vs2 = new ResultValueSource(schedule, 1);
        TitleProvider tp = new TitleProvider(this, schedule, 0);
        // ViewModelLazy takes the class, then store, factory and extras producers: vs1 gives the
        // store, tp the factory, and vs2 the creation extras.
        viewModel = new ViewModelLazy(clazz, vs1, tp, vs2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_binary_read_test, container, false);
        // i always holds the id being looked up, so the exception below names the first view that
        // was not found.
        int i = R.id.btnOk;
        Button btnOk = (Button) ViewBindings.findChildViewById(view, i);
        if (btnOk != null) {
            i = R.id.etSeed;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, i);
            if (editText != null) {
                i = R.id.pBar9;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                if (progressBar != null) {
                    i = R.id.tvHexKey;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.tvRawKey;
                        TextView tvRawKey = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tvRawKey != null) {
                            i = R.id.tvSeed1;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = R.id.tvSeed2;
                                TextView tvSeed2 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tvSeed2 != null) {
                                    // The inflated root itself is the ConstraintLayout held by the
                                    // binding.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                    FragmentBinding binding = new FragmentBinding();
                                    binding.root = constraintLayout;
                                    this.binding = binding;
                                    this.editText = editText;
                                    // textView holds tvSeed1, textView2 holds tvSeed2, and
                                    // tvHexKey holds the view found under R.id.tvHexKey.
                                    this.textView = textView2;
                                    this.textView2 = tvSeed2;
                                    this.tvRawKey = tvRawKey;
                                    this.tvHexKey = textView;
                                    this.pBar = progressBar;
                                    this.btnOk = btnOk;
                                    // ClickListener kind 0 receives this fragment and handles the
                                    // OK button.
                                    btnOk.setOnClickListener(new ClickListener(0, this));
                                    binding = this.binding;
                                    if (binding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    constraintLayout = (ConstraintLayout) binding.root;
                                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
                                    return constraintLayout;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message ends with the resource name of
        // that id.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Launched in the view lifecycle scope, so the job is cancelled when the view is
        // destroyed, even if the fragment remains.
        RestoreJob job = new RestoreJob(this, 0);
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (Function2) job);
    }
}
