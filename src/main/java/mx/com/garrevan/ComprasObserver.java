/*
 * One of the observers behind a MediatorLiveData that merges a text source with a Boolean source,
 * with kind telling which payload type this instance receives. The delivered value is only cast;
 * each change rereads both sources' current values, and the merged output is a plain
 * SpannableString of the text.
 */
package mx.com.garrevan;

import android.text.SpannableString;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

// Publishes the text as a SpannableString once both the text and the flag have values.
public final class ComprasObserver implements Observer {
    public final int kind;
    public final ComprasFragment fragment;
    public final MediatorLiveData spannedData;
    public final LiveData textData;
    public final LiveData flagData;

    public ComprasObserver(ComprasFragment comprasFragment, MediatorLiveData spannedData, LiveData textData, LiveData flagData, String option, int i) {
        this.kind = i;
        this.fragment = comprasFragment;
        this.spannedData = spannedData;
        this.textData = textData;
        this.flagData = flagData;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 0 expects a String payload and any other kind a Boolean; a payload of another type
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                String text = (String) this.textData.getValue();
                Boolean flag = (Boolean) this.flagData.getValue();
                // Publishes nothing until both sources hold a value; whether the flag is true or
                // false does not change the text produced.
                if (text != null && flag != null) {
                    SpannableString spannableString = new SpannableString(text);
                    this.spannedData.setValue(spannableString);
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                String text2 = (String) this.textData.getValue();
                Boolean flag2 = (Boolean) this.flagData.getValue();
                if (text2 != null && flag2 != null) {
                    SpannableString spannableString2 = new SpannableString(text2);
                    this.spannedData.setValue(spannableString2);
                }
                return;
        }
    }
}
