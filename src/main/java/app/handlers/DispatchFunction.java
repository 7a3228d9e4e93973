package app.handlers;

import android.widget.TextView;

import database.Dtc;

import graphs.DataLine;

import java.util.LinkedList;

import mx.com.garrevan.GraficasFragment;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.DTCFragment2;
import mx.com.garrevan.ui.OneGraphFragment;
import mx.com.garrevan.ui.TwoGraphsFragment;

/**
 * A one-argument function chosen by kind. Each case expects its own target and argument types and
 * throws ClassCastException on others. Cases with no result return c6.s_2.a.
 */
public final class DispatchFunction implements q6.l_2 {
    public final int kind;
    public final Object target;

    // kind selects which captured object the argument is applied to
    public DispatchFunction(int targetKind, Object captured) {
        this.kind = targetKind;
        this.target = captured;
    }

    /**
     * owner is not stored, and this constructor always selects the kind 4 branch.
     */
    public DispatchFunction(j7.c_2 handler, j7.b_2 owner) {
        this.kind = 4;
        this.target = handler;
    }

    @Override
    public final Object h(Object p0) {

        switch (this.kind) {
            case 0 : {
                DTCFragment2 fragment = (DTCFragment2) this.target;

                String str = (String) p0;
                r6.g_2.b(str);
                // A blank string shows the R.string.sert resource in place of the text.
                if (y6.g_2.V(str)) {
                    TextView view_1 = fragment.descriptionView;
                    if (view_1 == null)
                        r6.g_2.i("descripcion");
                    view_1.setText(R.string.sert);
                }
                else {
                    TextView view_2 = fragment.descriptionView;
                    if (view_2 == null)
                        r6.g_2.i("descripcion");
                    view_2.setText((CharSequence) str);
                }
                c6.s_2 value = c6.s_2.a;

                return value;
            }

            case 1 : {
                OneGraphFragment fragment = (OneGraphFragment) this.target;
                r6.g_2.b((LinkedList) p0);
                fragment.variableList = (LinkedList) p0;

                return c6.s_2.a;
            }

            case 2 : {
                TwoGraphsFragment fragment = (TwoGraphsFragment) this.target;
                r6.g_2.b((LinkedList) p0);
                fragment.variableList = (LinkedList) p0;

                return c6.s_2.a;
            }

            case 3 :
                // The argument is compared by identity. A collection that holds itself prints
                // "(this Collection)" instead of recursing.
                return p0 == (c6.k_2) this.target ? "(this Collection)" : String.valueOf(p0);

            case 4 :

            {
                j7.c_2 handler = (j7.c_2) this.target;

                Throwable error = (Throwable) p0;

                // The throwable is not inspected, and the handler is always called with null.
                handler.a((Object) null);

                return c6.s_2.a;
            }

            case 5 : {
                k7.c_2 builder = (k7.c_2) this.target;

                l7.a_2 builderInstance = (l7.a_2) p0;

                r6.g_2.e(builderInstance, "$this$buildSerialDescriptor");

                l7.a_2.a(builderInstance, "type", n7.g0_2.b);

                // If c() returns "Shape", serialName is
                // "kotlinx.serialization.Polymorphic<Shape>".
                String serialName = "kotlinx.serialization.Polymorphic<" + ((r6.d_2) builder.b).c() + ">";
                l7.c_2 kind = l7.c_2.l;
                l7.f_2[] annotations = new l7.f_2[0];
                r6.g_2.e(serialName, "serialName");
                if (y6.g_2.V(serialName)) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                else if (kind.equals(l7.h.k)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                else {
                    l7.a_2 sdb = new l7.a_2(serialName);
                    l7.a_2.a(builderInstance, "value", new l7.g_2(serialName, kind,
                            sdb.b.size(), d6.i_2.c0(annotations), sdb));
                    return c6.s_2.a;
                }
            }

            case 6 : {
                l7.g_2 descriptor = (l7.g_2) this.target;

                int i = (Integer) p0;

                // i must be a valid index into both e and f, or an ArrayIndexOutOfBoundsException
                // is thrown.
                return descriptor.e[i] + ": " + descriptor.f[i].a();
            }

            case 7 : {
                GraficasFragment fragment = (GraficasFragment) this.target;

                LinkedList list = (LinkedList) p0;
                int count = list.size();
                fragment.variableCount = count;
                int size = count;

                // Only one or two lines are assigned. An empty list, or one longer than two,
                // clears both variables, while variableCount still keeps the real size.
                switch (size) {
                    case 1 :

                        fragment.variable1 = (DataLine) list.get(0);
                        fragment.variable2 = null;


                        break;
                    case 2 :

                        fragment.variable1 = (DataLine) list.get(0);
                        fragment.variable2 = (DataLine) list.get(1);


                        break;
                    default :

                        fragment.variable1 = null;
                        fragment.variable2 = null;

                }

                return c6.s_2.a;
            }

            case 8 : {
                n1.i_2 provider = (n1.i_2) this.target;

                l1.h entry = (l1.h) p0;

                r6.g_2.e(entry, "entry");

                b.h binding = new b.h(1, provider, entry);

                return binding;
            }

            case 9 :

            {
                n7.z_2 provider = (n7.z_2) this.target;

                int index = (Integer) p0;

                return provider.e[index] + ": " + provider.f(
                        index).a();
            }

            case 10 :

            {
                String nombre = (String) this.target;

                d2.a_2 connection = (d2.a_2) p0;

                r6.g_2.e(connection, "_connection");

                // Binding nombre with LIMIT 1 returns at most one row. No match yields null.
                String sql = "SELECT * FROM dtcs WHERE nombre = ? LIMIT 1";
                d2.c_2 statement = connection.H(sql);

                Dtc result;
                try {


                    statement.m(nombre);
                    int nombreIndex = p1.c_2.j(statement, "nombre");
                    int descripcionEsIndex = p1.c_2.j(statement, "descripcion_es");
                    int descripcionEnIndex = p1.c_2.j(statement, "descripcion_en");

                    if (statement.F()) {
                        // The nombre column is read with no null check, while both descriptions
                        // may be null.
                        String nombre_1 = statement.j(nombreIndex);
                        String descripcion_es = statement.isNull(descripcionEsIndex) ? null : statement
                                .j(descripcionEsIndex);
                        String descripcion_en = statement.isNull(descripcionEnIndex) ? null : statement
                                .j(descripcionEnIndex);

                        result = new Dtc(nombre_1, descripcion_es, descripcion_en);
                    } else {
                        result = null;
                    }

                } finally {
                    // The statement is closed even when binding or reading throws.
                    statement.close();
                }

                return result;
            }

            case 11 : {

                v1.p_2 database_1 = (v1.p_2) this.target;
                r6.g_2.e((e2.a_2) p0, "db");

                database_1.h_2 = (e2.a_2) p0;


                return c6.s_2.a;
            }

            case 12 : {
                d.e_2 callback = (d.e_2) this.target;
                // The argument is only checked and not used. The result comes from callback.a().
                r6.g_2.e(p0, "it");

                Object value_1 = callback.a();

                return value_1;
            }


            default :
                // Kind 13 and any unlisted kind pass the Integer argument to the target's c().
                return ((y6.d_2) this.target).c((Integer) p0);

        }
    }

}
