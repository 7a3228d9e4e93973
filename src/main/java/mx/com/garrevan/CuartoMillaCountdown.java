/*
 * Runs a ten-second countdown in one-second steps that shows the remaining seconds in a
 * TimerDialog and then starts measuring on the fragment's CuartoMillaService. Each onTick rewrites
 * the dialog's timerText with the fragment's cmf_espere message, with the seconds number enlarged
 * and colored. onFinish shows cmf_iniciando, dismisses the dialog, sets the service's measuring
 * flag, queues "0100" and calls sendNextCommand. The dialog's timerText and the fragment's service
 * must be set before the timer fires.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Arrays;

import dialog.TimerDialog;
import mx.com.garrevan.services.CuartoMillaService;

public final class CuartoMillaCountdown extends CountDownTimer {
    public final TimerDialog dialog;
    public final CuartoMillaFragment fragment;

    public CuartoMillaCountdown(TimerDialog dialog, CuartoMillaFragment fragment) {
        // 10000 ms in total, with a tick every 1000 ms.
        super(10000, 1000);
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        CuartoMillaFragment fragment = this.fragment;
        String text = fragment.getString(R.string.cmf_iniciando);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        TimerDialog dialog = this.dialog;
        TextView textView = dialog.timerText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvText");
            throw null;
        }
        textView.setText(text);
        dialog.dismiss();
        CuartoMillaService cuartoMillaService = fragment.cuartoMillaService;
        // A null service at finish throws here, after the dialog has already been dismissed.
        Intrinsics.checkNotNull(cuartoMillaService);
        // The service is flagged measuring and given its first queued command only after the
        // countdown has run out.
        cuartoMillaService.measuring = true;
        cuartoMillaService.commandQueue.add("0100");
        cuartoMillaService.sendNextCommand();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 8700 ms left gives 8.
        int segundos = (int) (millisUntilFinished / 1000);
        String query = String.valueOf(segundos);
        String message = this.fragment.getString(R.string.cmf_espere);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        Object[] args = {Integer.valueOf(segundos)};
        message = String.format(message, Arrays.copyOf(args, args.length));
        // Highlight the remaining seconds inside the message
        SpannableString spanText = new SpannableString(message);
        // The span covers the first place the seconds text appears; e.g. 8 seconds marks one
        // character at that index.
        int start = message.indexOf(query);
        int end = query.length() + start;
        spanText.setSpan(new ForegroundColorSpan(-65536), message.indexOf(query), end, 0);
        spanText.setSpan(new RelativeSizeSpan(2.0f), message.indexOf(query), end, 0);
        TextView textView = this.dialog.timerText;
        if (textView != null) {
            textView.setText(spanText);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvText");
            throw null;
        }
    }
}
