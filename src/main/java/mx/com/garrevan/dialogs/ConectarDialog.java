/*
 * Reuses the layout_dialogo_comprar confirm layout as a connect prompt: onCreateView binds and
 * stores the layout, then onViewCreated labels the second button with conexion_conectar and the
 * first with cancel, sets the message to dialogo_conexion, and attaches a
 * ConectarDialogClickListener to each button. Because text is set in onViewCreated, it replaces
 * whatever the layout itself declares.
 */
package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import mx.com.garrevan.R;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.ConfirmBaseBinding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dialog.ConectarDialogClickListener;

public final class ConectarDialog extends DialogFragment{
	/**
	 * Assigned once in onCreateView and read repeatedly in onViewCreated.
	 */
	public ConfirmBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_comprar, container , false);
		ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflate);
		// Throws if binding the inflated view gave null.
		Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");
		ConfirmBaseBinding confirmBaseBinding = (ConfirmBaseBinding) viewDataBinding;
		binding = confirmBaseBinding;
		return confirmBaseBinding.getRoot();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view , "view");
		// Each of the five steps re-reads the binding field and throws
		// UninitializedPropertyAccessException if it is null, which is why the nesting runs this
		// deep before the message text is set.
		ConfirmBaseBinding confirmBaseBinding = binding;
		if (confirmBaseBinding != null) {
			confirmBaseBinding.secondButton.setText(getString(R.string.conexion_conectar));
			ConfirmBaseBinding confirmBaseBinding2 = binding;
			if (confirmBaseBinding2 != null) {
				// Index 0 marks the second (connect) button and index 1 the first (cancel) button.
				confirmBaseBinding2.secondButton.setOnClickListener(new ConectarDialogClickListener(this, 0));
				ConfirmBaseBinding confirmBaseBinding3 = binding;
				if (confirmBaseBinding3 != null) {
					confirmBaseBinding3.firstButton.setText(getString(R.string.cancel));
					ConfirmBaseBinding confirmBaseBinding4 = binding;
					if (confirmBaseBinding4 != null) {
						confirmBaseBinding4.firstButton.setOnClickListener(new ConectarDialogClickListener(this, 1));
						ConfirmBaseBinding confirmBaseBinding5 = binding;
						if (confirmBaseBinding5 != null) {
							confirmBaseBinding5.textView.setText(getString(R.string.dialogo_conexion));
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
	}
}
