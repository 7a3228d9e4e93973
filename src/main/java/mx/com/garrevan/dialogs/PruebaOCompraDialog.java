/*
 * Inflates the three-button layout_dialogo_probar layout in onCreateView and keeps the binding.
 * onViewCreated, which runs after the view exists, then attaches a
 * PruebaOCompraDialogClickListener to each button. All three listeners carry this dialog and a
 * distinct index, so one listener type serves every button.
 */
package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import mx.com.garrevan.R;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.TripleButtonBaseBinding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dialog.PruebaOCompraDialogClickListener;

public final class PruebaOCompraDialog extends DialogFragment{
	/**
	 * Written in onCreateView; onViewCreated throws UninitializedPropertyAccessException if it is
	 * null.
	 */
	public TripleButtonBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_probar, container, false);
		ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflate);
		// Throws when the inflated view could not be bound.
		Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");
		TripleButtonBaseBinding tripleButtonBinding = (TripleButtonBaseBinding) viewDataBinding;
		binding = tripleButtonBinding;
		// The returned root is the view the framework later passes to onViewCreated.
		return tripleButtonBinding.getRoot();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public final void onViewCreated (View view , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view , "view");
		// The field is re-read and null-checked before each button.
		TripleButtonBaseBinding tripleButtonBinding = binding;
		if (tripleButtonBinding != null) {
			// Indices run in reverse of the button order: third button 0, second 1, first 2.
			tripleButtonBinding.thirdButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 0));
			TripleButtonBaseBinding tripleButtonBinding2 = binding;
			if (tripleButtonBinding2 != null) {
				tripleButtonBinding2.secondButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 1));
				TripleButtonBaseBinding tripleButtonBinding3 = binding;
				if (tripleButtonBinding3 != null) {
					tripleButtonBinding3.firstButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 2));
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
			} else{
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				throw null;
			}
		} else{
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
	}

}
