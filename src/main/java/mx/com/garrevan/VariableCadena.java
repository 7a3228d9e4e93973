/*
 * Turns one reply string into a labelled line of text in a TextView it creates. The constructor
 * reads the variable's settings from a Bundle, builds the request string mandar and the reply
 * prefix recibir from mema, and splits the Spanish or English label list on "/" according to the
 * default locale. Each update call drops the reply's first four characters, reads one or two hex
 * bytes chosen by memb, and shows the label that byte indexes ("scc") or a label chosen by two
 * masked bits ("bin4"), while cycling the text color. One StringBuilder is cleared and reused on
 * every call.
 */
package mx.com.garrevan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

class VariableCadena {
    private Context mContext;
    private TextView mTextView;
    private StringBuilder sb;
    /**
     * memb names the reply byte to read: one digit for a single byte, or, for "bin4", two digits
     * around a one-character separator, such as "0,1", for a byte pair.
     */
    private String nombre, mema, memb, unit, eunit, format, mandar, recibir;
    private String[] cadenas;
    private double offset;
    private int contador, dato, mascara;

    VariableCadena(Context context, Bundle bundle) {
        nombre = mensajeIdiomas(bundle.getString("variable"), bundle.getString("ningles"));
        // Used only as a right-shift count in "bin4", where the double is cut to an int; a missing
        // key throws here through requireNonNull.
        offset = Double.parseDouble(Objects.requireNonNull(bundle.getString("offset")));
        mema = bundle.getString("mema");
        memb = bundle.getString("memb");
        unit = bundle.getString("unit");
        eunit = bundle.getString("eunit");
        format = bundle.getString("format");
        contador = 0;
        mContext = context;
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        mTextView.setTextSize(20.0f);
        mandar = "01" + mema;
        recibir = ("41" + mema).toUpperCase();
        if (Locale.getDefault().getDisplayLanguage().contains("es"))
            cadenas = unit.split("/");
        else
            cadenas = eunit.split("/");
        // Two-byte values test bits 0x0100 and 0x0001, one-byte values bits 0x0001 and 0x0010
        if (memb.length() > 1)
            mascara = 0x0101;
        else
            mascara = 0x0011;
        sb = new StringBuilder();
    }

    TextView getTextView() {
        return mTextView;
    }

    public String getMandar() {
        return mandar;
    }

    String getRecibir() {
        return recibir;
    }

    /**
     * The text is white while the counter, before incrementing, is 0 to 5, and green once it
     * reaches 7 to 10; the eleventh call resets it to 0 without changing the color, so each cycle
     * is six white and five green updates.
     */
    public void update(String aux) {
        if (contador++ <= 5)
            mTextView.setTextColor(Color.WHITE);
        else if (contador <= 10 && contador > 5)
            mTextView.setTextColor(Color.GREEN);
        else
            contador = 0;
        if (format.equals("scc")) {
            int indice;
            try {
                // After the first four characters are dropped, byte memb starts at character
                // 2*memb: memb "1" on a reply "410C0102" reads "02", which selects cadenas[2].
                String aux2 = aux.substring(4).substring(2 * Integer.parseInt(memb),
                        2 * Integer.parseInt(memb) + 2);
                indice = Integer.parseInt(aux2, 16);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                indice = -1;
                e.printStackTrace();
            }
            sb.setLength(0);
            sb.append(nombre);
            sb.append(":\n");
            // A value past the end of the label list, or an unreadable reply, shows the
            // vc_error_ecu string instead of indexing out of range.
            if (indice >= 0 && indice < cadenas.length)
                sb.append(cadenas[indice]);
            else
                sb.append(mContext.getString(R.string.vc_error_ecu));
            mTextView.setText(sb);
        } else if (format.equals("bin4")) {
            String entra2;
            String entra = aux.substring(4);
            if (memb.length() > 1) {
                // The digit before the separator picks the high byte and the digit after it the
                // low byte, so memb "0,1" on a tail "0101" joins "01" and "01" into 0x0101.
                entra2 = entra.substring(2 * Integer.parseInt(memb.substring(0, 1)),
                        2 * Integer.parseInt(memb.substring(0, 1)) + 2)
                        + entra.substring(2 * Integer.parseInt(memb.substring(2)),
                        2 * Integer.parseInt(memb.substring(2)) + 2);
                try {
                    dato = Integer.parseInt(entra2, 16);
                } catch (NumberFormatException e) {
                    dato = 0;
                    e.printStackTrace();
                }
                // The shift moves the wanted bits down onto the mask; with offset 0, 0x0101 keeps
                // both bits and shows cadenas[1], a space, then cadenas[2], so the label list
                // needs four entries.
                dato = dato >> (int) offset;
                dato = dato & mascara;
                sb.setLength(0);
                sb.append(nombre);
                sb.append(":\n");
                if ((dato & 0x0100) == 0x0100) {
                    sb.append(cadenas[1]);
                    sb.append(" ");
                    if ((dato & 0x0001) == 0x0001)
                        sb.append(cadenas[2]);
                    else
                        sb.append(cadenas[3]);
                } else {
                    sb.append(cadenas[0]);
                }
            } else {
                entra2 = entra.substring(2 * Integer.parseInt(memb),
                        2 * Integer.parseInt(memb) + 2);
                try {
                    dato = Integer.parseInt(entra2, 16);
                } catch (NumberFormatException e) {
                    dato = 0;
                    e.printStackTrace();
                }
                dato = dato >> (int) offset;
                dato = dato & mascara;
                sb.setLength(0);
                sb.append(nombre);
                sb.append(":\n");
                // In the one-byte case bit 0x0001 decides between cadenas[0] and the cadenas[1]
                // pair, and bit 0x0010 picks cadenas[2] or cadenas[3]; a masked value of 0x11
                // shows cadenas[1] and cadenas[2].
                if ((dato & 0x0001) == 0x0001) {
                    sb.append(cadenas[1]);
                    sb.append(" ");
                    if ((dato & 0x0010) == 0x0010)
                        sb.append(cadenas[2]);
                    else
                        sb.append(cadenas[3]);
                } else {
                    sb.append(cadenas[0]);
                }
            }
            mTextView.setText(sb.toString());
        }
    }

    /**
     * Returns the English text unless the default locale's language name contains "es".
     */
    private String mensajeIdiomas(String es, String en) {
        if (!Locale.getDefault().getDisplayLanguage().contains("es"))
            return en;
        return es;
    }
}
