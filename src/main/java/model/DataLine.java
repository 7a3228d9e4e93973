package model;

/**
 * One row of the General.db table "graficas" (a live-data variable), in the table's column order:
 * variable, offset, slope, mema, memb, unit, format, ningles, cbingles, iunit, ioffset, islope,
 * uingles, eunit. The screens read the same columns under the names below.
 */
public final class DataLine {
    /** "variable": Spanish name, the spinner and list entry when the device language is Spanish. */
    public final String spanishName;
    /** "offset": added after the slope for "num"; bit shift for "bin4"; bit number for "bin2". */
    public final String shift;
    /** "slope": factor applied to the raw value. */
    public final String slope;
    /** "mema": the mode-01 PID, e.g. "0C"; the request is "01" + pid and the reply "41" + pid. */
    public final String pid;
    /** "memb": data byte index ("0"), or two bytes "0,1" joined high-low. */
    public final String index;
    /** "unit": Spanish unit, or the "/"-separated Spanish labels of a text variable. */
    public final String spanishLabels;
    /** "format": num, scp, bin2, binn (plotted) or scc, bin4 (shown as text). */
    public final String type;
    /** "ningles": English name. */
    public final String englishName;
    /** "cbingles": "1" when the value has an imperial conversion. */
    public final String imperialFlag;
    /** "iunit", "ioffset", "islope": the imperial unit and conversion. */
    public final String imperialUnit;
    public final String imperialOffset;
    public final String imperialSlope;
    /** "uingles": English unit. */
    public final String englishUnit;
    /** "eunit": the "/"-separated English labels. */
    public final String englishLabels;

    /** The PID under the name the graph screens use. */
    public final String address;
    /** The format under the name the one-graph screen uses. */
    public final String dataType;
    /** The Spanish name under the name the graphs menu compares. */
    public final String name;

    public DataLine(String variable, String offset, String slope, String mema, String memb,
                    String unit, String format, String ningles, String cbingles, String iunit,
                    String ioffset, String islope, String uingles, String eunit) {
        this.spanishName = variable;
        this.shift = offset;
        this.slope = slope;
        this.pid = mema;
        this.index = memb;
        this.spanishLabels = unit;
        this.type = format;
        this.englishName = ningles;
        this.imperialFlag = cbingles;
        this.imperialUnit = iunit;
        this.imperialOffset = ioffset;
        this.imperialSlope = islope;
        this.englishUnit = uingles;
        this.englishLabels = eunit;
        this.address = mema;
        this.dataType = format;
        this.name = variable;
    }

    @Override
    public String toString() {
        return "DataLine(" + spanishName + ", pid=" + pid + ", index=" + index + ", type=" + type + ")";
    }
}
