/*
 * A minimal Android Dialog that inflates the timer layout and keeps a reference to its text view
 * so the caller can update the displayed time.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mx.com.garrevan.R;

import kotlin.jvm.internal.Intrinsics;

public final class TimerDialog extends Dialog {
    /**
     * Null until onCreate has run, which happens when the dialog is first shown.
     * checkNotNullExpressionValue throws there if the layout lacks the view.
     */
    public TextView timerText;

    public TimerDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_dialogo_temporizador);
        View findViewById = findViewById(R.id.tv_timer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.timerText = (TextView) findViewById;
    }
}
