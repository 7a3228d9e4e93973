package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import mx.com.garrevan.R;

import r6.g_2;

import app.databinding.TripleButtonBaseBinding;

import v0.c_2;

import dialog.PruebaOCompraDialogClickListener;

/**
 * Three-button dialog on layout_dialogo_probar. The buttons are wired in onViewCreated, after
 * binding is set.
 */
public final class PruebaOCompraDialog extends DialogFragment{
	public TripleButtonBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		g_2.e(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_probar, container, false);
		v0.g_2 viewDataBinding = c_2.a.b(inflate, R.layout.layout_dialogo_probar);
		g_2.d(viewDataBinding, "inflate(...)");
		TripleButtonBaseBinding tripleButtonBinding = (TripleButtonBaseBinding) viewDataBinding;
		binding = tripleButtonBinding;
		return tripleButtonBinding.d;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public final void onViewCreated (View view , Bundle savedInstanceState) {
		g_2.e(view , "view");
		TripleButtonBaseBinding tripleButtonBinding = binding;
		if (tripleButtonBinding != null) {
			// The indices run in reverse order: thirdButton 0, secondButton 1, firstButton 2. Keep
			// each pair together if the buttons are moved.
			tripleButtonBinding.thirdButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 0));
			TripleButtonBaseBinding tripleButtonBinding2 = binding;
			if (tripleButtonBinding2 != null) {
				tripleButtonBinding2.secondButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 1));
				TripleButtonBaseBinding tripleButtonBinding3 = binding;
				if (tripleButtonBinding3 != null) {
					tripleButtonBinding3.firstButton.setOnClickListener(new PruebaOCompraDialogClickListener(this, 2));
				} else {
					g_2.i("binding");
					throw null;
				}
			} else{
				g_2.i("binding");
				throw null;
			}
		} else{
			g_2.i("binding");
			throw null;
		}
	}

}
