package app.billing;

import android.os.Bundle;

import androidx.lifecycle.FlowLiveDataConversions;

import kotlinx.coroutines.flow.Flow;

import inapp.InAppRepository;
import inapp.ProductConverter;

import kotlin.jvm.internal.Intrinsics;

/* Imports of the forms left out of the build (see below):
import com.google.android.gms.internal.play_billing.BillingLogger;

import lifecycle.Observables;

import navstate.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import navigation.DeepLinkMatch;
import navigation.NavBackStackEntry;
import navigation.NavDestination;
import navigation.NavGraph;

import collection.SparseArrayCompat;

import os.Bundles;

import billing.ErrorCode;
import billing.BillingClientState;

import collections.CollectionsKt;
import collections.NodeSequenceBuilder;
import concurrent.NavId;
import deeplink.DeepLinkRequest;
import flow.Flow;
import inapp.InAppRepository;
import inapp.ProductConverter;
import iteration.GraphIterator;
import runtime.Intrinsics;
import savedstate.ViewComponentBuilder;
import sequences.FlowSequence;
import sequences.Sequences;
import tuples.Pair;
*/

// What each field holds depends on the constructor used. Only the sku form (a purchase card's
// product) is app code; the back stack, graph, restore and billing forms and their methods are
// androidx.navigation / Play Billing library code that R8 merged into this class, and no app code
// uses them, so they are left out of the build in the comments below.
public final class NavEntry {
    public int destinationId;
    public Object id;
    public final Object node;
    public final Object holder;

    /**
     * Back stack form: copies the entry's id and arguments and captures its saved state.
     */
    /*
    public NavEntry(NavBackStackEntry navBackStackEntry, int destinationId) {
        this.id = navBackStackEntry.id;
        this.destinationId = destinationId;
        Session viewModelStoreOwner = navBackStackEntry.state;
        this.node = viewModelStoreOwner.getArguments();
        // A fresh empty bundle, so that performSave writes into a bundle owned only by this entry.
        this.holder = Bundles.bundleOf(Arrays.copyOf(new Pair[0], 0));
        ((ViewComponentBuilder) viewModelStoreOwner.savedStateController).performSave((Bundle) this.holder);
    }
    */

    /**
     * Graph form: node is the graph, and holder maps destination ids to child destinations,
     * starting empty.
     */
    /*
    public NavEntry(NavGraph listItem) {
        this.node = listItem;
        this.holder = new SparseArrayCompat(0);
    }
    */

    /**
     * Restore form: the id, args and saved-state keys must all be present. If one is missing,
     * keyNotFound is called and the constructor throws.
     */
    /*
    public NavEntry(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "state");
        String string = bundle.getString("nav-entry-state:id");
        if (string == null) {
            checks.Assertions.keyNotFound("nav-entry-state:id");
            throw null;
        }
        this.id = string;
        this.destinationId = bundles.ResultUtils.getInt("nav-entry-state:destination-id", bundle);
        Bundle bundle2 = bundle.getBundle("nav-entry-state:args");
        if (bundle2 == null) {
            checks.Assertions.keyNotFound("nav-entry-state:args");
            throw null;
        }
        this.node = bundle2;
        Bundle bundle3 = bundle.getBundle("nav-entry-state:saved-state");
        if (bundle3 == null) {
            checks.Assertions.keyNotFound("nav-entry-state:saved-state");
            throw null;
        }
        this.holder = bundle3;
    }
    */

    /**
     * Billing form: holder is the client state that failures are reported to, and node is the
     * callback that runs after each error.
     */
    /*
    public  NavEntry(BillingClientState billingClientState, int destinationId, NavId navId, Runnable runnable) {
        this.destinationId = destinationId;
        this.id = navId;
        this.node = runnable;
        this.holder = billingClientState;
    }
    */

    /**
     * Sku form: the sku must have an entry in skuFlows and one in VehicleSkuViewModel.iconMap, or
     * checkNotNull throws. destinationId ends up holding the icon drawable id.
     */
    public NavEntry(String str, InAppRepository huAppRepository) {
        Intrinsics.checkNotNullParameter(str, "sku");
        Intrinsics.checkNotNullParameter(huAppRepository, "iar");

        id=str;
        FlowLiveDataConversions.asLiveData(huAppRepository.getSkuStateFlow(str));
        node =FlowLiveDataConversions.asLiveData(huAppRepository.getSkuDetailsFlow(str));
        Object from = huAppRepository.dataSource.skuFlows.get(str);
        Intrinsics.checkNotNull(from);
        holder =FlowLiveDataConversions.asLiveData(new ProductConverter((Flow)from, 1));
        from = VehicleSkuViewModel.iconMap.get(str);
        Intrinsics.checkNotNull(from);
        destinationId =((Number)from).intValue();
    }

    /*
    // Looks a destination up by id here, then optionally in child graphs, then in the parent graph.
    public final NavDestination findNode(int resId, NavDestination set,NavDestination navDestinationEntry, boolean searchChildren) {
        // Works only on an entry built in graph form, since node and holder are cast to the graph
        // and its child map.
        NavGraph graph = (NavGraph) this.node;
        NavDestination found = (NavDestination) ((SparseArrayCompat) this.holder).get(resId);
        // When a specific destination is asked for, a local hit counts only if it equals that
        // destination and has the same parent. Otherwise the search goes on.
        if (navDestinationEntry != null) {
            if (Intrinsics.areEqual(found, navDestinationEntry) && Intrinsics.areEqual(found.parent, navDestinationEntry.parent)) {
                return found;
            }
            found = null;
        } else if (found != null) {
            return found;
        }
        // Recurses into each child graph except the one the search came from, passing this graph
        // so the child will not climb back into it. Stops at the first match.
        if (searchChildren) {
            Iterator it = ((FlowSequence) Sequences.asSequence(new NodeSequenceBuilder(5, (SparseArrayCompat) this.holder))).iterator();
            do {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                NavDestination child = (NavDestination) it.next();
                if (child instanceof NavGraph && !child.equals(set)) {
                    found = ((NavGraph) child).impl.findNode(resId, graph, navDestinationEntry, true);
                } else {
                    found = null;
                }
            } while (found == null);
        }
        // Climbs to the parent unless the parent is where the search came from. Passing this graph
        // as set stops the parent from descending back into it.
        if (found == null) {
            NavGraph parent = graph.parent;

            if (parent != null && !parent.equals(set)) {
                NavGraph parentGraph = graph.parent;
                Intrinsics.checkNotNull(parentGraph);
                return parentGraph.impl.findNode(resId, graph, navDestinationEntry, searchChildren);
            }
            return null;
        }
        return found;
    }

    // Returns the best deep link match among the given one, the children and, optionally, the parent graph.
    public final DeepLinkMatch resolve(DeepLinkMatch navNode,DeepLinkRequest success, boolean searchParent, NavDestination navDestinationEntry) {
        // Children equal to navDestinationEntry are skipped. The best child match is the maximum
        // of the matches found.
        NavGraph graph = (NavGraph) this.node;
        ArrayList result = new ArrayList();
        Iterator it = graph.iterator();
        DeepLinkMatch navNode1;
        while (true) {
            GraphIterator graphIterator = (GraphIterator) it;
            boolean hasNext = graphIterator.hasNext();
            navNode1 = null;
            if (!hasNext) {
                break;
            }
            NavDestination entry2 = (NavDestination) graphIterator.next();
            if (!Intrinsics.areEqual(entry2, navDestinationEntry)) {
                navNode1 = entry2.matchDeepLink(success);
            }
            if (navNode1 != null) {
                result.add(navNode1);
            }
        }
        DeepLinkMatch navNode3 = (DeepLinkMatch) CollectionsKt.maxOrNull(result);
        NavGraph parent = graph.parent;
        // The parent is asked only when searchParent is set and the parent is not the excluded
        // destination. Null slots are dropped, so the result is null when nothing matches.
        DeepLinkMatch[] entries = {
                navNode,
                navNode3,
                parent != null && searchParent && !parent.equals(navDestinationEntry)
                        ? parent.matchDeepLinkExcluding(success, graph)
                        : null
        };
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            DeepLinkMatch next2 = entries[i];
            if (next2 != null) {
                arrayList.add(next2);
            }
        }
        return (DeepLinkMatch) CollectionsKt.maxOrNull(arrayList);
    }
    */

    /**
     * Timeouts and other errors report different codes. The callback in node runs in both cases,
     * after the report.
     */
    /*
    public final void onError( final Throwable th) {
        if (th instanceof TimeoutException) {
            ((BillingClientState) this.holder).reportFailure(102, 28, ErrorCode.OVERRIDE_ERROR);
            BillingLogger.logError("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            ((BillingClientState) this.holder).reportFailure(95, 28, ErrorCode.OVERRIDE_ERROR);
            BillingLogger.logError("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }
        ((Runnable) this.node).run();
    }
    */
}
