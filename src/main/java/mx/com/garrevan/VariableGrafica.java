/*
 * Keeps a rolling history of decoded values for one variable and draws it in an androidplot XYPlot
 * it creates. The constructor reads scaling, unit and format settings from a Bundle, fixes the x
 * axis to HISTORY_SIZE points and, by format, sets the y range, the label list or a bit mask.
 * procesarRespuesta decodes one hex byte or byte pair from a reply into a float, storing the
 * chosen label in seleccion and the byte in dato, which getValue later turns into text. add
 * appends a value, drops the oldest past the history size, rescales the y axis for "num" and
 * "binn", and redraws.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;

public class VariableGrafica {
    private static final String TAG = "VariableGrafica";
    private Context mContext;
    private XYPlot mXYPlot;
    private SimpleXYSeries mXYSeries;
    /**
     * The history backing the plot; update hands it to the series as Y values only, so each
     * point's x is its position in the list.
     */
    private LinkedList<Number> mLinked;
    private String variable, mema, memb, unit, eunit, format, mandar, recibir, iunit;
    private double offset, slope, ioffset, islope;
    /**
     * contador2 counts down add calls between rescalings; contador is only a first-element flag
     * inside updateBoundaries.
     */
    private int max, min, contador, contador2, cbingles, dato, mascara;
    private DecimalFormat f;
    private String[] cadenas;
    private SharedPreferences sp;
    public int HISTORY_SIZE = 50;
    private String seleccion;
    private StringBuilder sb;

    public VariableGrafica(Context context, Bundle bundle, int tamaño) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        HISTORY_SIZE = tamaño;
        // A value of 1 enables a second unit: iunit, with islope and ioffset applied on top of the
        // normal scaling whenever the "pSistemas" preference is "2".
        cbingles = Integer.parseInt(Objects.requireNonNull(bundle.getString("cbingles")));
        if (cbingles == 1) {
            iunit = bundle.getString("iunit");
            ioffset = Double.parseDouble(Objects.requireNonNull(bundle.getString("ioffset")));
            islope = Double.parseDouble(Objects.requireNonNull(bundle.getString("islope")));
        }
        variable = mensajeIdiomas(bundle.getString("variable"), bundle.getString("ningles"));
        offset = Double.parseDouble(Objects.requireNonNull(bundle.getString("offset")));
        slope = Double.parseDouble(Objects.requireNonNull(bundle.getString("slope")));
        mema = bundle.getString("mema");
        memb = bundle.getString("memb");
        unit = bundle.getString("unit");
        eunit = bundle.getString("eunit");
        format = bundle.getString("format");
        contador2 = 0;
        contador = 0;
        max = 0;
        min = 0;
        mLinked = new LinkedList<>();
        mLinked.clear();
        mContext = context;
        mXYPlot = new XYPlot(mContext, "");
        mXYSeries = new SimpleXYSeries("");
        mXYPlot.setDomainBoundaries(0, HISTORY_SIZE, BoundaryMode.FIXED);
        mXYPlot.addSeries(mXYSeries, new LineAndPointFormatter(Color.rgb(1, 79, 117), Color.rgb(1, 79, 117), 0, null));
        mXYPlot.setDomainStep(StepMode.INCREMENT_BY_VAL, 10);
        mXYPlot.setDomainLabel("");
        mXYPlot.getDomainTitle().pack();
        mXYPlot.getGraph().getGridBackgroundPaint().setColor(Color.WHITE);
        mXYPlot.setBorderStyle(Plot.BorderStyle.SQUARE, 0.0f, 0.0f);
        mXYPlot.setPlotMargins(0, 0, 0, 0);
        mXYPlot.setPlotPadding(0, 0, 0, 0);
        if (format.equals("num"))
            mXYPlot.setRangeLabel(unit);
        else
            mXYPlot.setRangeLabel("");
        if (format.equals("scp")) {
            if (Locale.getDefault().getDisplayLanguage().contains("es"))
                cadenas = unit.split("/");
            else
                cadenas = eunit.split("/");
            // Each label index i is drawn at height i, so the range covers every index with
            // headroom above the last one.
            mXYPlot.setRangeBoundaries(0f, 0F + (cadenas.length + 0.5f), BoundaryMode.FIXED);
            mXYPlot.setRangeStepMode(StepMode.INCREMENT_BY_VAL);
            mXYPlot.setRangeStepValue(1);
            seleccion = null;
        } else if (format.equals("bin2")) {
            // "bin2" values are only 0 or 1, so the range stops just above 1.
            mXYPlot.setRangeBoundaries(0, 1.5, BoundaryMode.FIXED);
            mXYPlot.setRangeStep(StepMode.INCREMENT_BY_VAL, 1);
        }
        mXYPlot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        f = new DecimalFormat("##.####");
        mandar = "01" + mema;
        recibir = "41" + mema;
        if (format.equals("binn")) {
            // Mask with one bit set for each position in the "from/to" range of unit
            sb = new StringBuilder();
            for (int i = Integer.parseInt(unit.substring(0, 1)), p = Integer.parseInt(unit.substring(2)); i <= p; i++) {
                sb.append("1");
            }
            // Only the count of positions matters: unit "2/5" gives "1111", mascara 15, always in
            // the low bits whatever the start position.
            mascara = Integer.parseInt(sb.toString(), 2);
        } else if (format.equals("bin2")) {
            if (Locale.getDefault().getDisplayLanguage().contains("es"))
                cadenas = unit.split("/");
            else
                cadenas = eunit.split("/");
            // A single bit at position offset is tested; offset 3 gives mascara 8.
            mascara = 1 << (int) offset;
        }
    }

    public XYPlot getXYPlot() {
        return mXYPlot;
    }

    public void add(Number float1) {
        // Removing only when the size exceeds HISTORY_SIZE lets the list hold HISTORY_SIZE + 1
        // values, one per x from 0 to HISTORY_SIZE on the fixed domain. "scp" and "bin2" keep the
        // range set in the constructor, and any other format stores nothing.
        switch (format) {
            case "num":
            case "binn":
                if (mLinked.size() > HISTORY_SIZE)
                    mLinked.removeFirst();
                mLinked.addLast(float1);
                updateBoundaries();
                update();
                break;
            case "scp":
            case "bin2":
                if (mLinked.size() > HISTORY_SIZE)
                    mLinked.removeFirst();
                mLinked.addLast(float1);
                update();
                break;
        }
    }

    private void updateBoundaries() {
        // contador2 starts at 0, so the first add rescales; it is then reset to 5 and decremented
        // on each call, so the range is recomputed on every sixth add.
        if (contador2-- == 0) {
            contador = 0;
            for (Number number : mLinked) {
                if (contador == 0) {
                    contador = 1;
                    min = number.intValue();
                    max = number.intValue();
                } else {
                    if (number.intValue() > max)
                        max = number.intValue();
                    if (number.intValue() < min)
                        min = number.intValue();
                }
            }
            // The margin is 10% of |max| on both sides, not of the span: min 20 and max 100 give
            // 10 to 110, and a max of 0 gives no margin. Values are cut to int before comparing.
            mXYPlot.setRangeBoundaries(min - java.lang.Math.abs(((float) max * 0.1f)), max
                    + java.lang.Math.abs(((float) max * 0.1f)), BoundaryMode.FIXED);
            mXYPlot.setRangeStepMode(StepMode.SUBDIVIDE);
            mXYPlot.setRangeStepValue(3);
            contador2 = 5;
            // The axis label follows the unit-system preference at each rescale, so a change
            // appears within six adds.
            if (cbingles == 1 && sp.getString("pSistemas", "1").equals("2"))
                mXYPlot.setRangeLabel(iunit);
            else
                mXYPlot.setRangeLabel(unit);
        }
    }

    private void update() {
        mXYSeries.setModel(mLinked, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY);
        mXYPlot.redraw();
    }

    /**
     * "scp" and "bin2" report the label last set by procesarRespuesta, null until a reply matches;
     * "num" formats the newest value with up to four decimals, or nothing when the history is
     * empty; "binn" reports dato as last set.
     */
    public String getValue() {
        switch (format) {
            case "scp":
            case "bin2":
                return variable + ": " + seleccion;
            case "num":
                if (cbingles == 1 && sp.getString("pSistemas", "1").equals("2"))
                    return variable + ": " + (mLinked.isEmpty() ? "" : f.format(mLinked.getLast().floatValue())) + " " + iunit;
                else {
                    String aux;
                    try {
                        aux = f.format(mLinked.getLast().floatValue());
                    } catch (NoSuchElementException e) {
                        aux = "";
                        e.printStackTrace();
                    }
                    return variable + ": " + aux + " " + unit;
                }
            case "binn":
                return variable + ": " + dato;
            default:
                return null;
        }
    }

    public String getMandar() {
        return mandar;
    }

    public String getRecibir() {
        return recibir;
    }

    /**
     * Finds recibir in the reply, skips its four characters, then reads byte memb as two hex
     * digits. Every unparsable, out-of-range or unmatched case falls through to the final return
     * 0, so a failed decode also yields 0.
     */
    public float procesarRespuesta(String aux) {
        switch (format) {
            case "num":
                String entra;
                try {
                    entra = aux.substring(aux.indexOf(recibir) + 4);
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return 0;
                }
                if (memb.length() == 1) {
                    try {
                        aux = entra.substring(2 * Integer.parseInt(memb), 2 * Integer.parseInt(memb) + 2);
                        // Byte "64" is 100; with slope 0.5 and offset -40 the value is 10, and in
                        // the second unit system with islope 1.8 and ioffset 32 it becomes 50.
                        if (cbingles == 1 && sp.getString("pSistemas", "1").equals("2"))
                            return (float) (islope * ((Integer.parseInt(aux, 16) * slope) + offset) + ioffset);
                        else
                            return (float) ((Integer.parseInt(aux, 16) * slope) + offset);
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else if (memb.length() == 3) {
                    // memb as "a,b": two bytes joined into one value
                    String entra2;
                    try {
                        // memb "0,1" on "1A2B" parses 0x1A2B, which is 6699; if either index runs
                        // past the string, the whole remainder is parsed instead.
                        entra2 = entra.substring(2 * Integer.parseInt(memb.substring(0, 1)),
                                2 * Integer.parseInt(memb.substring(0, 1)) + 2)
                                + entra.substring(2 * Integer.parseInt(memb.substring(2)),
                                2 * Integer.parseInt(memb.substring(2)) + 2);
                    } catch (IndexOutOfBoundsException e) {
                        entra2 = entra;
                        e.printStackTrace();
                    }
                    try {
                        if (cbingles == 1 && sp.getString("pSistemas", "1").equals("2"))
                            return (float) (islope * ((Integer.parseInt(entra2, 16) * slope) + offset) + ioffset);
                        else
                            return (float) ((Integer.parseInt(entra2, 16) * slope) + offset);
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "Error de formato " + e);
                    }
                }
                break;
            case "scp":
                try {
                    dato = Integer.parseInt((aux.substring(aux.indexOf(recibir) + 4)).
                            substring(Integer.parseInt(memb) * 2, Integer.parseInt(memb) * 2 + 2), 16);
                    // Only a byte with exactly one bit set matches: 0x04 selects label 2 and
                    // returns 2.0, while 0x00 or 0x06 match nothing, leave seleccion unchanged and
                    // return 0.
                    for (int i = 0; i < cadenas.length; i++) {
                        if (dato == 1 << i) {
                            seleccion = cadenas[i];
                            return (float) i;
                        }
                    }
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    Log.d(TAG, "Error de formato del número. " + e);
                }
                break;
            case "bin2":
                try {
                    dato = Integer.parseInt((aux.substring(aux.indexOf(recibir) + 4)).
                            substring(Integer.parseInt(memb) * 2, Integer.parseInt(memb) * 2 + 2), 16);
                    // Every bit of mascara must be set: with offset 3, a byte of 0x0C returns 1
                    // and 0x04 returns 0.
                    if ((dato & mascara) == mascara) {
                        seleccion = cadenas[1];
                        return 1f;
                    } else {
                        seleccion = cadenas[0];
                        return 0;
                    }
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Error de formato del número. " + e);
                }
                break;
            case "binn":
                try {
                    dato = Integer.parseInt((aux.substring(aux.indexOf(recibir) + 4)).
                            substring(Integer.parseInt(memb) * 2, Integer.parseInt(memb) * 2 + 2), 16);
                    // The byte counts only when its top bit 0x80 is set; then the bits under
                    // mascara are kept, so 0x85 with mascara 15 returns 5.
                    if ((dato & 0x80) == 0x80)
                        return dato = dato & mascara;
                    else
                        break;
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Error de formato del número. " + e);
                }
                break;
        }
        return 0;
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
