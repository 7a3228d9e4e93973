package mx.com.garrevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import mx.com.garrevan.R;

import r6.g_2;

import app.databinding.ConfirmBaseBinding;

import v0.c_2;

import dialog.CompraDialogClickListener;

/**
 * Shares layout_dialogo_comprar with ConectarDialog and PermisoUbicaDialog, and keeps the layout's
 * own texts.
 */
public final class CompraDialog extends DialogFragment {
	public ConfirmBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		g_2.e(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_comprar, container, false);
		v0.g_2 viewDataBinding = c_2.a.b(inflate, R.layout.layout_dialogo_comprar);
		g_2.d(viewDataBinding, "inflate(...)");
		ConfirmBaseBinding confirmBaseBinding = (ConfirmBaseBinding) viewDataBinding;
		binding = confirmBaseBinding;
		return confirmBaseBinding.d;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public final void onViewCreated (View view , Bundle savedInstanceState) {
		g_2.e(view , "view");
		ConfirmBaseBinding confirmBaseBinding = binding;
		if (confirmBaseBinding != null) {
			// Each button gets the same listener class with its own index: 0 for secondButton, 1
			// for firstButton. Keep these pairs if the buttons are swapped.
			confirmBaseBinding.secondButton.setOnClickListener(new CompraDialogClickListener(this, 0));
			ConfirmBaseBinding confirmBaseBinding2 = binding;
			if (confirmBaseBinding2 != null) {
				confirmBaseBinding2.firstButton.setOnClickListener(new CompraDialogClickListener(this, 1));
			} else {
				g_2.i("binding");
				throw null;
			}
		} else {
			g_2.i("binding");
			throw null;
		}
	}

}
