/*
 * Uses the layout_dialogo_comprar confirm layout as a prompt showing conexion_dialogo_permiso,
 * doing all setup inside onCreateView before returning the root. The message is set at size 20,
 * the second button is labelled with the platform OK string and the first with the platform cancel
 * string, and each button gets a PermisoUbicaDialogClickListener.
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

import dialog.PermisoUbicaDialogClickListener;

public final class PermisoUbicaDialog extends DialogFragment{
	public ConfirmBaseBinding binding;

	@Override
	public final View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater , "inflater");
		View inflate = inflater.inflate(R.layout.layout_dialogo_comprar, container, false);
		androidx.databinding.ViewDataBinding viewDataBinding = DataBindingUtil.bind(inflate);
		// A null bind result throws here, so the calls below have a binding to work on.
		Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");
		ConfirmBaseBinding confirmBaseBinding = (ConfirmBaseBinding) viewDataBinding;
		binding = confirmBaseBinding;
		confirmBaseBinding.textView.setText(getString(R.string.conexion_dialogo_permiso));
		// setTextSize with a plain number uses scaled pixels, so 20 follows the user's font-size
		// setting.
		confirmBaseBinding.textView.setTextSize(20);
		confirmBaseBinding.secondButton.setText(android.R.string.ok);
		// Index 0 belongs to the OK button, index 1 to the cancel button.
		confirmBaseBinding.secondButton.setOnClickListener(new PermisoUbicaDialogClickListener(this, 0));
		confirmBaseBinding.firstButton.setText(android.R.string.cancel);
		confirmBaseBinding.firstButton.setOnClickListener(new PermisoUbicaDialogClickListener(this, 1));
		ConfirmBaseBinding confirmBaseBinding7 = binding;
		if (confirmBaseBinding7 != null) {
			return confirmBaseBinding7.getRoot();
		}
		Intrinsics.throwUninitializedPropertyAccessException("binding");
		throw null;
	}
}
