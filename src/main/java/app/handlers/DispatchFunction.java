/*
 * Applies one argument to a captured object, with the integer kind choosing both how target is
 * cast and what happens to the argument. Depending on kind, it writes into a fragment's fields or
 * views, releases a mutex, builds or describes a serialization descriptor, runs a single-row
 * SQLite lookup that returns a Dtc or null, formats text, or reads a regex match group. Both
 * fields are set once in a constructor and never change, so an instance takes the same branch on
 * every invoke call.
 */
package app.handlers;
import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;

import database.Dtc;

import model.DataLine;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.MatchGroupCollection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.LinkedList;

import mx.com.garrevan.GraficasFragment;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.DTCFragment2;
import mx.com.garrevan.ui.OneGraphFragment;
import mx.com.garrevan.ui.TwoGraphsFragment;

/**
 * A one-argument function chosen by kind. Each case expects its own target and argument types and
 * throws ClassCastException on others. Cases with no result return Unit.INSTANCE.
 */
public final class DispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke; values without their own case, including negative ones, fall
     * to the default branch.
     */
    public final int kind;
    /**
     * Held as Object and cast only inside invoke, so a mismatch with kind surfaces on the first
     * call, not at construction.
     */
    public final Object target;

    // kind selects which captured object the argument is applied to
    public DispatchFunction(int targetKind, Object captured) {
        this.kind = targetKind;
        this.target = captured;
    }

    public DispatchFunction(Mutex handler, Object owner) {
        this.kind = 4;
        this.target = handler;
    }

    @Override
    public final Object invoke(Object p0) {

        switch (this.kind) {
            case 0 : {
                DTCFragment2 fragment = (DTCFragment2) this.target;

                String str = (String) p0;
                // Null is rejected with a NullPointerException before the blank test.
                Intrinsics.checkNotNull(str);
                // Blank means empty or whitespace only, for example "  ", which shows the fixed
                // string resource instead of the text.
                if (StringsKt.isBlank(str)) {
                    TextView view_1 = fragment.descripcion;
                    // A descripcion view not yet assigned on the fragment throws
                    // UninitializedPropertyAccessException rather than a plain
                    // NullPointerException.
                    if (view_1 == null)
                        Intrinsics.throwUninitializedPropertyAccessException("descripcion");
                    view_1.setText(R.string.sert);
                }
                else {
                    TextView view_2 = fragment.descripcion;
                    if (view_2 == null)
                        Intrinsics.throwUninitializedPropertyAccessException("descripcion");
                    view_2.setText((CharSequence) str);
                }
                Unit value = Unit.INSTANCE;

                return value;
            }

            case 1 : {
                OneGraphFragment fragment = (OneGraphFragment) this.target;
                Intrinsics.checkNotNull((LinkedList) p0);
                // Stores the caller's list reference itself, so later changes to that list are
                // visible through the fragment field.
                fragment.variableList = (LinkedList) p0;

                return Unit.INSTANCE;
            }

            case 2 : {
                TwoGraphsFragment fragment = (TwoGraphsFragment) this.target;
                Intrinsics.checkNotNull((LinkedList) p0);
                fragment.variableList = (LinkedList) p0;

                return Unit.INSTANCE;
            }

            case 3 :
                // Comparison is by reference, so only the very collection held as target prints as
                // the placeholder, which keeps a self-containing collection from recursing;
                // anything else, null included, goes through String.valueOf.
                return p0 == (AbstractCollection) this.target ? "(this Collection)" : String.valueOf(p0);

            case 4 :

            {
                Mutex handler = (Mutex) this.target;

                Throwable error = (Throwable) p0;

                // Releases a lock taken with a null owner; a kotlinx Mutex that is not locked at
                // this point throws IllegalStateException.
                handler.unlock(null);

                return Unit.INSTANCE;
            }

            case 5 : {
                PolymorphicSerializer builder = (PolymorphicSerializer) this.target;

                ClassSerialDescriptorBuilder builderInstance = (ClassSerialDescriptorBuilder) p0;

                Intrinsics.checkNotNullParameter(builderInstance, "$this$buildSerialDescriptor");

                // The String-typed "type" element is added first, so descriptor element 0 is the
                // type and element 1 the value.
                builderInstance.element("type", BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor(), CollectionsKt.emptyList(), false);

                // For a base class whose simple name is Shape, this yields
                // "kotlinx.serialization.Polymorphic<Shape>".
                String serialName = "kotlinx.serialization.Polymorphic<" + builder.getBaseClass().getSimpleName() + ">";
                SerialKind kind = SerialKind.CONTEXTUAL.INSTANCE;
                SerialDescriptor[] annotations = new SerialDescriptor[0];
                Intrinsics.checkNotNullParameter(serialName, "serialName");
                // Neither guard fires here, because the name always carries the fixed prefix and
                // the kind is CONTEXTUAL, so control reaches the else branch.
                if (StringsKt.isBlank(serialName)) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                else if (kind.equals(StructureKind.CLASS.INSTANCE)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                else {
                    // The "value" element is a contextual descriptor with no elements of its own,
                    // since the builder lambda adds nothing.
                    builderInstance.element("value", SerialDescriptorsKt.buildSerialDescriptor(serialName, kind,
                            annotations, sdb -> Unit.INSTANCE), CollectionsKt.emptyList(), false);
                    return Unit.INSTANCE;
                }
            }

            case 6 : {
                SerialDescriptor descriptor = (SerialDescriptor) this.target;

                int i = (Integer) p0;

                // Example: an element named id whose descriptor serial name is kotlin.Int gives
                // "id: kotlin.Int".
                return descriptor.getElementName(i) + ": " + descriptor.getElementDescriptor(i).getSerialName();
            }

            case 7 : {
                GraficasFragment fragment = (GraficasFragment) this.target;

                LinkedList list = (LinkedList) p0;
                // A null list throws NullPointerException here. Every count is stored, but only
                // sizes 1 and 2 fill the DataLine fields; a list of 0 or 3 items leaves both null
                // while variableCount reads 0 or 3.
                int count = list.size();
                fragment.variableCount = count;
                int size = count;

                switch (size) {
                    case 1 :

                        // With one item the second slot is cleared, so no DataLine from an earlier
                        // call is left behind.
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

                return Unit.INSTANCE;
            }

            /*
             * Left out of the build: kind 8 (navigation-fragment's view-lifecycle observer factory)
             * and kind 11 (Room's database setter) are library internals merged here, reachable
             * only from inside those libraries, which carry them; both kinds now reach default.

            case 8 : {
                n1.i_2 provider = (n1.i_2) this.target;

                l1.h entry = (l1.h) p0;

                Intrinsics.checkNotNullParameter(entry, "entry");

                b.h binding = new b.h(1, provider, entry);

                return binding;
            }

            case 11 : {

                v1.p_2 database_1 = (v1.p_2) this.target;
                Intrinsics.checkNotNullParameter((e2.a_2) p0, "db");

                database_1.h_2 = (e2.a_2) p0;


                return c6.s_2.a;
            }
             */

            case 9 :

            {
                PluginGeneratedSerialDescriptor provider = (PluginGeneratedSerialDescriptor) this.target;

                int index = (Integer) p0;

                return provider.getElementName(index) + ": " + provider.getElementDescriptor(
                        index).getSerialName();
            }

            case 10 :

            {
                String nombre = (String) this.target;

                SQLiteConnection connection = (SQLiteConnection) p0;

                Intrinsics.checkNotNullParameter(connection, "_connection");

                // The single parameter is bound below as index 1, since SQLite counts parameters
                // from 1; LIMIT 1 means at most the first matching row is read.
                String sql = "SELECT * FROM dtcs WHERE nombre = ? LIMIT 1";
                SQLiteStatement statement = connection.prepare(sql);

                Dtc result;
                try {


                    statement.bindText(1, nombre);
                    // Column positions are looked up by name before stepping, and a missing column
                    // throws instead of reading the wrong data.
                    int nombreIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nombre");
                    int descripcionEsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "descripcion_es");
                    int descripcionEnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "descripcion_en");

                    // No row means nothing matched nombre, and the branch returns null rather than
                    // throwing.
                    if (statement.step()) {
                        // nombre is read without a null check, while the two descriptions map SQL
                        // NULL to a Java null.
                        String nombre_1 = statement.getText(nombreIndex);
                        String descripcion_es = statement.isNull(descripcionEsIndex) ? null : statement
                                .getText(descripcionEsIndex);
                        String descripcion_en = statement.isNull(descripcionEnIndex) ? null : statement
                                .getText(descripcionEnIndex);

                        result = new Dtc(nombre_1, descripcion_es, descripcion_en);
                    } else {
                        result = null;
                    }

                } finally {
                    // Runs whether the lookup returned or threw, so the prepared statement is
                    // always closed.
                    statement.close();
                }

                return result;
            }

            case 12 : {
                Function0 callback = (Function0) this.target;
                // The argument must be non-null but is otherwise not used; the result is whatever
                // the callback returns.
                Intrinsics.checkNotNullParameter(p0, "it");

                Object value_1 = callback.invoke();

                return value_1;
            }


            default :
                // Reads the match group at the given index; Kotlin's MatchGroupCollection.get
                // returns null for a group that did not take part in the match.
                return ((MatchGroupCollection) this.target).get((Integer) p0);

        }
    }

}
