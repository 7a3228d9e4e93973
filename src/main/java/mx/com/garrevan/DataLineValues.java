package mx.com.garrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Locale;

import model.DataLine;

/**
 * Live plot of one plotted variable of the "graficas" table (format num, scp, bin2 or binn), drawn
 * with androidplot as a rolling history of the last {@code historySize} replies. The same reading
 * rules as the older VariableGrafica, fed from a DataLine instead of a Bundle.
 */
public final class DataLineValues {
    /** Reply header of this variable, "41" + pid: the graph screens route replies with it. */
    public final String label;
    /** Name shown in the device language. */
    public final String name;
    /** The plot that the screens add to their layout. */
    public final XYPlot view;
    /** The values plotted, oldest first. */
    public final LinkedList<Number> samples = new LinkedList<>();
    public final String request;
    public final String unit;
    public float min;
    public float max;
    private final int historySize;
    private final SimpleXYSeries series;
    private final String index;
    private final String format;
    private final double offset;
    private final double slope;
    private final boolean imperial;
    private final double imperialOffset;
    private final double imperialSlope;
    private final String[] labels;
    private final int mask;
    private final DecimalFormat decimalFormat = new DecimalFormat("##.####");
    private String selection;
    private int rawValue;
    private int boundaryCountdown = 0;

    public DataLineValues(Context context, DataLine dataLine, int historySize) {
        boolean spanish = Locale.getDefault().getLanguage().equals("es");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.historySize = historySize;
        this.name = spanish ? dataLine.spanishName : dataLine.englishName;
        this.format = dataLine.type;
        this.index = dataLine.index;
        this.offset = Double.parseDouble(dataLine.shift);
        this.slope = Double.parseDouble(dataLine.slope);
        // Imperial units only when the row has a conversion and preference pSistemas is "2".
        this.imperial = "1".equals(dataLine.imperialFlag) && "2".equals(prefs.getString("pSistemas", "1"));
        this.imperialOffset = imperial ? Double.parseDouble(dataLine.imperialOffset) : 0;
        this.imperialSlope = imperial ? Double.parseDouble(dataLine.imperialSlope) : 1;
        String localUnit = spanish ? dataLine.spanishLabels : dataLine.englishUnit != null ? dataLine.englishUnit : dataLine.spanishLabels;
        this.unit = imperial ? dataLine.imperialUnit : localUnit;
        this.request = "01" + dataLine.pid;
        this.label = ("41" + dataLine.pid).toUpperCase(Locale.ENGLISH);
        String labelSource = spanish || dataLine.englishLabels == null ? dataLine.spanishLabels : dataLine.englishLabels;
        this.labels = labelSource == null ? new String[0] : labelSource.split("/");
        if ("binn".equals(format)) {
            // "a/b" gives b-a+1 one bits from bit 0, e.g. "0/3" is 0b1111.
            int bits = Integer.parseInt(dataLine.spanishLabels.substring(2)) - Integer.parseInt(dataLine.spanishLabels.substring(0, 1)) + 1;
            this.mask = (1 << bits) - 1;
        } else if ("bin2".equals(format)) {
            // Tests the bit numbered by offset, e.g. offset 3 gives 0x08.
            this.mask = 1 << (int) offset;
        } else {
            this.mask = 0;
        }

        XYPlot plot = new XYPlot(context, "");
        this.series = new SimpleXYSeries("");
        plot.setDomainBoundaries(0, historySize, BoundaryMode.FIXED);
        plot.addSeries(series, new LineAndPointFormatter(Color.rgb(1, 79, 117), Color.rgb(1, 79, 117), 0, null));
        plot.setDomainStep(StepMode.INCREMENT_BY_VAL, 10);
        plot.setDomainLabel("");
        plot.getGraph().getGridBackgroundPaint().setColor(Color.WHITE);
        plot.setBorderStyle(Plot.BorderStyle.SQUARE, 0.0f, 0.0f);
        plot.setPlotMargins(0, 0, 0, 0);
        plot.setPlotPadding(0, 0, 0, 0);
        plot.setRangeLabel("num".equals(format) ? unit : "");
        if ("scp".equals(format)) {
            // One level per label plus half a step of headroom.
            plot.setRangeBoundaries(0f, labels.length + 0.5f, BoundaryMode.FIXED);
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, 1);
        } else if ("bin2".equals(format)) {
            plot.setRangeBoundaries(0, 1.5, BoundaryMode.FIXED);
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, 1);
        }
        plot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        this.view = plot;
    }

    /**
     * Takes one adapter reply (spaces removed). A reply without this variable's header is ignored;
     * otherwise its value is added to the history and the plot is redrawn. Returns whether a value
     * was added.
     */
    public boolean update(String reply) {
        int at = reply.toUpperCase(Locale.ENGLISH).indexOf(label);
        if (at < 0) {
            return false;
        }
        String data = reply.substring(at + 4);
        Float value = parse(data);
        if (value == null) {
            return false;
        }
        // Removing before adding keeps historySize + 1 points on the x axis 0..historySize.
        if (samples.size() > historySize) {
            samples.removeFirst();
        }
        samples.addLast(value);
        if ("num".equals(format) || "binn".equals(format)) {
            updateBoundaries();
        }
        series.setModel(samples, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY);
        view.redraw();
        return true;
    }

    private Float parse(String data) {
        try {
            switch (format) {
                case "num": {
                    String hex;
                    if (index.length() == 3) {
                        // "a,b": two bytes joined high-low, e.g. "1A" and "F8" give 0x1AF8.
                        int first = Integer.parseInt(index.substring(0, 1));
                        int second = Integer.parseInt(index.substring(2));
                        hex = data.substring(2 * first, 2 * first + 2) + data.substring(2 * second, 2 * second + 2);
                    } else {
                        int position = Integer.parseInt(index);
                        hex = data.substring(2 * position, 2 * position + 2);
                    }
                    double metric = Integer.parseInt(hex, 16) * slope + offset;
                    return (float) (imperial ? imperialSlope * metric + imperialOffset : metric);
                }
                case "scp": {
                    rawValue = readByte(data);
                    // Only a single set bit selects a label: 0x04 selects labels[2].
                    for (int i = 0; i < labels.length; i++) {
                        if (rawValue == 1 << i) {
                            selection = labels[i];
                            return (float) (i + 1);
                        }
                    }
                    selection = null;
                    return 0f;
                }
                case "bin2": {
                    rawValue = readByte(data);
                    boolean set = (rawValue & mask) == mask;
                    selection = labels.length > 1 ? labels[set ? 1 : 0] : null;
                    return set ? 1f : 0f;
                }
                case "binn": {
                    rawValue = readByte(data);
                    // Bit 7 flags a valid field; the field is the masked low bits.
                    if ((rawValue & 0x80) == 0x80) {
                        rawValue = rawValue & mask;
                    }
                    return (float) rawValue;
                }
                default:
                    return null;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            Log.d("DataLineValues", "Respuesta no válida: " + data, e);
            return null;
        }
    }

    private int readByte(String data) {
        int position = Integer.parseInt(index);
        return Integer.parseInt(data.substring(2 * position, 2 * position + 2), 16);
    }

    private void updateBoundaries() {
        // The bounds are recomputed on the first sample and then on every sixth one, padded by
        // 10% of |max|.
        if (boundaryCountdown-- == 0) {
            min = samples.getFirst().floatValue();
            max = min;
            for (Number number : samples) {
                min = Math.min(min, number.floatValue());
                max = Math.max(max, number.floatValue());
            }
            float pad = Math.abs(max * 0.1f);
            view.setRangeBoundaries(min - pad, max + pad == min - pad ? max + 1 : max + pad, BoundaryMode.FIXED);
            view.setRangeStep(StepMode.SUBDIVIDE, 3);
            view.setRangeLabel(unit);
            boundaryCountdown = 5;
        }
    }

    /** The last reading as text: name, value and unit (or the label of a text level). */
    public String getValue() {
        switch (format) {
            case "scp":
            case "bin2":
                return name + ": " + (selection == null ? "" : selection);
            case "binn":
                return name + ": " + rawValue;
            default:
                return name + ": " + (samples.isEmpty() ? "" : decimalFormat.format(samples.getLast().floatValue())) + " " + unit;
        }
    }
}
