/*
 * Inflates layout_dialogo_comprar through data binding in onCreateView and keeps the binding, then
 * wires its two buttons in onViewCreated, which the fragment framework calls after onCreateView
 * returns. Both buttons get a CompraDialogClickListener built from this dialog and an index.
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

import dialog.CompraDialogClickListener;

public final class CompraDialog extends DialogFragment {
	/**
	 * Set in onCreateView; onViewCreated throws UninitializedPropertyAccessException if it is
	 * still null.
	 */
	public ConfirmBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_comprar, container, false);
		ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflate);
		// A null bind result throws here, before the cast.
		Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");
		ConfirmBaseBinding confirmBaseBinding = (ConfirmBaseBinding) viewDataBinding;
		binding = confirmBaseBinding;
		return confirmBaseBinding.getRoot();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public final void onViewCreated (View view , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view , "view");
		ConfirmBaseBinding confirmBaseBinding = binding;
		if (confirmBaseBinding != null) {
			// Index 0 goes with the second button and index 1 with the first; the same listener
			// type serves both, so the index is what differs.
			confirmBaseBinding.secondButton.setOnClickListener(new CompraDialogClickListener(this, 0));
			ConfirmBaseBinding confirmBaseBinding2 = binding;
			if (confirmBaseBinding2 != null) {
				confirmBaseBinding2.firstButton.setOnClickListener(new CompraDialogClickListener(this, 1));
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
