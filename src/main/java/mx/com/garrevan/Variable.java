/*
 * Decodes one variable description from a map. Grupo1 is a hex string that packs four byte fields:
 * unit index, label index, bit position and format code. Grupo2 is used as a slope or as an
 * integer mask, and Grupo3 as an offset. Grupo4 packs a memory-table index and a memory offset.
 * Indexes are looked up in string arrays loaded from resources, and getTamanio maps the format
 * code to a size in bytes.
 */
package mx.com.garrevan;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

class Variable {
    private String mNombre;
    private String mGrupo1;
    private double mGrupo2;
    private double mGrupo3;
    private String mGrupo4;
    private String[] letreros;
    private String[] unidades;
    private String[] memorias;

    private static final int UNSIGNED_8BITS = 0,
            UNSIGNED_16BITS = 1,
            SIGNED_8BITS = 32,
            SIGNED_16BITS = 33,
            BINARIO_1 = 2,
            BINARIO_2 = 26,
            DOS_BYTES_PO = 34,
            DOS_BYTES_PO_INVERTIDO = 35,
            BINARIO_LETRERO_INVERTIDO = 6,
            LETRERO_ENCODED_CONTINUO = 10,
            LETRERO_ENCODED_1BITACTIVO = 8,
            UNSIGNED_16BITS_INVERTIDO = 17,
            SIGNED_16BITS_INVERTED = 49;


    /**
     * Nombre, Grupo1 and Grupo4 must be non-null; Grupo2 and Grupo3 must be boxed Double values,
     * since the cast unboxes them and fails for other types or null.
     */
    Variable(HashMap<String,Object> variable, Context context){
        mNombre = Objects.requireNonNull(variable.get("Nombre")).toString();
        mGrupo1 = Objects.requireNonNull(variable.get("Grupo1")).toString();
        mGrupo2 = (double) variable.get("Grupo2");
        mGrupo3 = (double) variable.get("Grupo3");
        mGrupo4 = Objects.requireNonNull(variable.get("Grupo4")).toString();

        letreros = context.getResources().getStringArray(R.array.letreros);
        unidades = context.getResources().getStringArray(R.array.unidades);
        memorias = context.getResources().getStringArray(R.array.memorias);
    }

    public String getNombre() {
        return mNombre;
    }

    public String getUnidad() {
        // Byte 0 of Grupo1 picks the unit; for "0203041A" the unit is unidades[2], the label
        // letreros[3], the bit position 4 and the format 0x1A = 26.
        return unidades[Integer.parseInt(mGrupo1.substring(0, 2), 16)];
    }

    public String getLetrero() {
        return letreros[Integer.parseInt(mGrupo1.substring(2, 4), 16)];
    }

    public int getPosicionBinaria() {
        return Integer.parseInt(mGrupo1.substring(4, 6), 16);
    }

    private int getFormato() {
        return Integer.parseInt(mGrupo1.substring(6, 8), 16);
    }

    public double getPendiente() {
        return mGrupo2;
    }

    public int getMascara(){
        // Truncates the same Grupo2 value toward zero, so 12.7 gives mask 12.
        return (int)mGrupo2;
    }

    public double getOffset() {
        return mGrupo3;
    }

    String getPosicionMemoria() {
        // The first four hex digits of Grupo4 index memorias; "0001..." gives memorias[1].
        return memorias[Integer.parseInt(mGrupo4.substring(0, 4), 16)];
    }

    String getCadenaRecibir(){
        // Reads the memory entry as hex, adds 0x4000 and returns lowercase hex without padding;
        // "1F" becomes "401f".
        return Integer.toHexString(Integer.parseInt(getPosicionMemoria(),16)+0x4000);
    }

    int getOffsetMemoria() {
        // The last four hex digits of Grupo4 are the offset; "00010010" gives 16.
        return Integer.parseInt(mGrupo4.substring(4, 8), 16);
    }

    int getTamanio(){
        // Format codes that are not listed give size 0; format 26 from the earlier example gives
        // 1.
        switch (getFormato()){
            case UNSIGNED_8BITS:
            case SIGNED_8BITS:
            case BINARIO_LETRERO_INVERTIDO:
            case BINARIO_1:
            case LETRERO_ENCODED_1BITACTIVO:
            case BINARIO_2:
            case LETRERO_ENCODED_CONTINUO:
                return 1;
            case UNSIGNED_16BITS:
            case SIGNED_16BITS:
            case UNSIGNED_16BITS_INVERTIDO:
            case DOS_BYTES_PO:
            case DOS_BYTES_PO_INVERTIDO:
            case SIGNED_16BITS_INVERTED:
                return 2;
            default:
                return 0;
        }
    }
}
