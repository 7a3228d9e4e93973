/*
 * Builds a centred TextView for one decoded vehicle data variable and rewrites its text each time
 * a raw hex response arrives. The constructor picks the name and the slash-separated labels by
 * whether the device language is Spanish. It also builds the expected header, "41" plus the PID,
 * and fixes a bit mask from the index format. Update then reuses one shared StringBuilder to write
 * "name:\n" plus a label chosen from the response. Type "scc" maps one response byte straight to a
 * label, while "bin4" tests flag bits in one or two bytes, and any parse or range failure shows
 * the vc_error_ecu string instead.
 */
package mx.com.garrevan;
import android.graphics.Color;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Collections;
import kotlin.text.CharsKt;

import model.DataLine;

public final class DataVariableView {
    /**
     * Counts update calls to drive the white and green colour cycle; it goes back to 0 on the
     * eleventh call of each cycle.
     */
    public int refreshCount;
    /**
     * Byte position in the payload, where each byte is two hex characters: a single digit such as
     * "2", or "first,second" such as "1,3" for a two-byte value.
     */
    public final String index;
    public final TextView textView;
    /**
     * Right shift applied to the raw value before masking; it is parsed as a double and truncated
     * to int, so "2.0" shifts by 2.
     */
    public final double shift;
    /**
     * Labels in file order with trailing empty entries removed; the array is empty if every entry
     * was blank.
     */
    public final String[] labels;
    public final String displayName;
    public final String requestHeader;
    public final StringBuilder builder;
    public final String type;
    /**
     * 257 (bits 8 and 0) for two-byte indexes, 17 (bits 4 and 0) for single-byte ones.
     */
    public final int mask;

    // Decodes the ECU response for this variable and shows the matching label.
    public final void update(String respuestaR) {
        Intrinsics.checkNotNullParameter(respuestaR, "respuestaR");
        // The text colour alternates every few refreshes
        int previousCount = this.refreshCount;
        this.refreshCount = previousCount + 1;
        // Trace: an old count of 0 to 5 sets white and 6 to 9 sets green. At 10 the count becomes
        // 11, fails both tests and is reset to 0 without changing colour, so one cycle is eleven
        // calls.
        if (previousCount <= 5) {
            this.textView.setTextColor(Color.WHITE);
        } else if (this.refreshCount <= 10 && this.refreshCount > 5) {
            this.textView.setTextColor(Color.GREEN);
        } else {
            this.refreshCount = 0;
        }
        String respuesta;
        int i;
        // Types other than "scc" and "bin4" only advance the colour cycle and leave the text as it
        // was.
        if (Intrinsics.areEqual(this.type, "scc")) {
            StringBuilder text = this.builder;
            Intrinsics.checkNotNullParameter(text, "<this>");
            // Clearing the shared builder keeps text from the previous update out of this one.
            text.setLength(0);
            text.append(this.displayName);
            text.append(":\n");
            try {
                // The header is searched anywhere in the response, so any characters before it are
                // skipped.
                i = respuestaR.indexOf(this.requestHeader);
                if (i < 0) {
                    throw new IndexOutOfBoundsException("Header not found");
                }
                // Skipping four characters from the header start drops "41" and a two-character
                // PID; for example "xx410C1A2B" with header "410C" gives i = 2 and leaves "1A2B".
                respuesta = respuestaR.substring(i + 4);
                Intrinsics.checkNotNullExpressionValue(respuesta, "substring(...)");
            } catch (IndexOutOfBoundsException ex) {
                Log.e("VariableCadena", "Error: ", ex);
                text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                this.textView.setText(text);
                return;
            } catch (NullPointerException ex) {
                Log.e("VariableCadena", "Error: ", ex);
                text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                this.textView.setText(text);
                return;
            }

            try {
                String indexText = this.index;
                Intrinsics.checkNotNull(indexText);
                // Index "1" selects characters 2 to 4, so from "1A2B" it takes "2B".
                int start = Integer.parseInt(indexText) * 2;
                int end = Integer.parseInt(indexText) * 2 + 2;
                respuesta = respuesta.substring(start, end);
                Intrinsics.checkNotNullExpressionValue(respuesta, "substring(...)");
            } catch (StringIndexOutOfBoundsException ex) {
                Log.e("VariableCadena", "Error: ", ex);
                text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                this.textView.setText(text);
                return;
            } catch (NumberFormatException ex) {
                Log.e("VariableCadena", "Not a number", ex);
                text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                this.textView.setText(text);
                return;
            }

            try {
                CharsKt.checkRadix(16);
                // The byte value itself is the label index: "03" picks labels[3] when at least
                // four labels exist, and a larger value shows the error string.
                i = Integer.parseInt(respuesta, 16);
                if (i < this.labels.length) {
                    text.append(this.labels[i]);
                } else {
                    text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                }
            } catch (NumberFormatException ex) {
                Log.e("VariableCadena", "Not a number", ex);
                text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
            }

            this.textView.setText(text);
        } else {
            if (Intrinsics.areEqual(this.type, "bin4")) {
                // Unlike "scc", bin4 does not search for the header and just drops the first four
                // characters. A response shorter than that leaves an empty payload, so the
                // substring below throws and the error text is shown.
                String payload = respuestaR.length() < 4 ? "" : respuestaR.substring(4);
                Intrinsics.checkNotNullExpressionValue(payload, "substring(...)");
                int value;
                String hex;
                // An index longer than one character is read as "first,second": the first
                // character gives the first position and everything from the third character on
                // gives the second.
                if (this.index.length() > 1) {
                    // Two bytes, positions given as "first,second"
                    StringBuilder text = this.builder;
                    Intrinsics.checkNotNullParameter(text, "<this>");
                    text.setLength(0);
                    text.append(this.displayName);
                    text.append(":\n");
                    try {
                        String indexText = this.index;
                        // Example: index "0,2" with payload "01AB00" takes "01" and "00", giving
                        // hex "0100" = 256.
                        int firstStart = Integer.parseInt(indexText.substring(0, 1)) * 2;
                        int firstEnd = Integer.parseInt(indexText.substring(0, 1)) * 2 + 2;
                        String firstByte = payload.substring(firstStart, firstEnd);
                        Intrinsics.checkNotNullExpressionValue(firstByte, "substring(...)");
                        int secondStart = Integer.parseInt(indexText.substring(2)) * 2;
                        int secondEnd = Integer.parseInt(indexText.substring(2)) * 2 + 2;
                        String secondByte = payload.substring(secondStart, secondEnd);
                        Intrinsics.checkNotNullExpressionValue(secondByte, "substring(...)");
                        hex = firstByte.concat(secondByte);
                        CharsKt.checkRadix(16);
                        value = Integer.parseInt(hex, 16);
                    } catch (NumberFormatException ex) {
                        Log.e("VariableCadena", "Error.", ex);
                        text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                        this.textView.setText(text);
                        return;
                    } catch (StringIndexOutOfBoundsException ex) {
                        Log.e("VariableCadena", "Error ", ex);
                        text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                        this.textView.setText(text);
                        return;
                    }

                    // With mask 257 only bits 8 and 0 survive. Bit 8 selects labels[1], then bit 0
                    // chooses labels[2] or labels[3]; without bit 8 the text is labels[0], and
                    // this branch needs four labels. From 256 with shift 0, bit 8 is set and bit 0
                    // is clear, giving labels[1] + " " + labels[3].
                    int bits = (value >> (int) this.shift) & this.mask;
                    if ((bits & 256) == 256) {
                        text.append(this.labels[1]);
                        text.append(" ");
                        if ((bits & 1) == 1) {
                            text.append(this.labels[2]);
                        } else {
                            text.append(this.labels[3]);
                        }
                    } else {
                        text.append(this.labels[0]);
                    }
                } else {
                    StringBuilder text = this.builder;
                    Intrinsics.checkNotNullParameter(text, "<this>");
                    text.setLength(0);
                    text.append(this.displayName);
                    text.append(":\n");
                    try {
                        String indexText = this.index;
                        int start = Integer.parseInt(indexText) * 2;
                        int end = Integer.parseInt(indexText) * 2 + 2;
                        hex = payload.substring(start, end);
                        Intrinsics.checkNotNullExpressionValue(hex, "substring(...)");
                        CharsKt.checkRadix(16);
                        value = Integer.parseInt(hex, 16);
                    } catch (StringIndexOutOfBoundsException ex) {
                        Log.e("VariableCadena", "Error ", ex);
                        text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                        this.textView.setText(text);
                        return;
                    } catch (NumberFormatException ex) {
                        Log.e("VariableCadena", "Error.", ex);
                        text.append(this.textView.getContext().getString(R.string.vc_error_ecu));
                        this.textView.setText(text);
                        return;
                    }

                    int shiftAmount = ((int) this.shift);
                    // With mask 17, bit 0 selects labels[1] and bit 4 chooses labels[2] or
                    // labels[3]. For example hex "11" with shift 0 gives 17 & 17 = 17, both bits
                    // set, so the text is labels[1] + " " + labels[2].
                    int bits = (value >> shiftAmount) & this.mask;
                    if ((bits & 1) == 1) {
                        text.append(this.labels[1]);
                        text.append(" ");
                        if ((bits & 16) == 16) {
                            text.append(this.labels[2]);
                        } else {
                            text.append(this.labels[3]);
                        }
                    } else {
                        text.append(this.labels[0]);
                    }
                }
                this.textView.setText(this.builder.toString());
            }
        }
    }

    public DataVariableView(Context context, DataLine dataLineVariable) {
        Intrinsics.checkNotNullParameter(dataLineVariable, "dataLineVariable");
        // Any language other than Spanish falls back to the English name.
        this.displayName = Locale.getDefault().getLanguage().equals("es") ? dataLineVariable.spanishName : dataLineVariable.englishName;
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        this.shift = Double.parseDouble(dataLineVariable.shift);
        this.index = dataLineVariable.index;
        String spanishLabels = dataLineVariable.spanishLabels;
        String englishLabels = dataLineVariable.englishLabels;
        // Only the English labels get an empty-string default here.
        if (englishLabels == null) {
            englishLabels = "";
        }
        this.type = dataLineVariable.type;
        this.refreshCount = 0;

        TextView textView = new TextView(context);
        // 17 is Gravity.CENTER; the -1 values below are MATCH_PARENT for width and height, and
        // weight 1 lets the view share space in a LinearLayout.
        textView.setGravity(17);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(20.0F);
        this.textView = textView;
        // For example PID "0c" gives header "410C", which update searches for in scc mode.
        String header = "41".concat(dataLineVariable.pid);
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        header = header.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(header, "toUpperCase(...)");
        this.requestHeader = header;

        // Split the slash-separated labels and drop the trailing empty entries
        String source = Locale.getDefault().getLanguage().equals("es") ? spanishLabels : englishLabels;
        Collection labelList = Collections.emptyList();
        Matcher matcher = Pattern.compile("/").matcher(source);
        List parts;
        // With no slash the whole string is one label. Otherwise every piece between slashes is
        // kept, empty ones included, so "Off/On//" gives ["Off", "On", "", ""].
        if (!matcher.find()) {
            parts = Collections.singletonList(source.toString());
        } else {
            ArrayList found = new ArrayList<>(10);
            int last = 0;
            do {
                found.add(source.substring(last, matcher.start())); last = matcher.end();
            } while (matcher.find());
            found.add(source.substring(last));
            parts = found;
        }
        if (!parts.isEmpty()) {
            // Walking backwards, the first non-empty entry ends the kept range. After previous(),
            // nextIndex() points at that entry, so +1 includes it, and "Off/On//" keeps ["Off",
            // "On"]; if every entry is empty, labelList stays empty.
            ListIterator iterator = parts.listIterator(parts.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    labelList = new ArrayList<>(parts.subList(0, iterator.nextIndex() + 1));
                    break;
                }
            }
        }
        this.labels = (String[]) labelList.toArray(new String[0]);

        String indexText = this.index;
        // A null index fails here with IllegalStateException, after the other fields are already
        // set.
        if (indexText == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // The mask choice matches update's branches, where a multi-character index means two
        // bytes.
        if (indexText.length() > 1) {
            this.mask = 257;
        } else {
            this.mask = 17;
        }
        this.builder = new StringBuilder();
    }
}
