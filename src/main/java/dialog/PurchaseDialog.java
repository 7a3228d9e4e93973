/*
 * A plain Android Dialog that shows the purchase warning text with a buy and a cancel button. Both
 * buttons delegate to PurchaseClickListener, which reads this dialog's sku and fragment fields.
 * Those two fields must be set by the caller before the buy button is pressed.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import mx.com.garrevan.ComprasFragment;
import mx.com.garrevan.R;

import dagger.internal.Preconditions;

public final class PurchaseDialog extends Dialog {
    /**
     * SKU the buy button purchases, read by PurchaseClickListener. Unset until the caller assigns
     * it.
     */
    public String sku;
    /**
     * Fragment whose view model and activity drive the purchase. The buy path dereferences it
     * without a null check.
     */
    public ComprasFragment fragment;
    public Button cancelButton;
    public Button buyButton;
    public TextView messageView;

    public PurchaseDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view lookups below only succeed after this layout is set, which is why they run in
        // onCreate rather than the constructor.
        setContentView(R.layout.layout_dialogo_comprar);
        this.buyButton = findViewById(R.id.btnCompraC);
        this.cancelButton = findViewById(R.id.btnCancelaC);
        this.messageView = findViewById(R.id.dialogTextC);
        TextView textView = this.messageView;
        Preconditions.checkNotNull(textView);
        textView.setText(R.string.compras_advertencia);
        TextView textView2 = this.messageView;
        Preconditions.checkNotNull(textView2);
        textView2.setGravity(17);
        TextView textView3 = this.messageView;
        Preconditions.checkNotNull(textView3);
        // LinkMovementMethod lets links inside the warning string be tapped instead of rendering
        // as plain text.
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        Button button = this.buyButton;
        Preconditions.checkNotNull(button);
        // Kind 0 makes this the buy button and kind 1 the cancel button. The listener relies on
        // these exact values.
        button.setOnClickListener(new PurchaseClickListener(this, 0));
        Button button2 = this.cancelButton;
        Preconditions.checkNotNull(button2);
        button2.setOnClickListener(new PurchaseClickListener(this, 1));
    }
}
