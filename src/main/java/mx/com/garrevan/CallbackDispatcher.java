/*
 * Adapts a single ViewPager2.OnPageChangeCallback to several behaviours picked by callbackType,
 * with target holding the object each behaviour acts on. Types 0, 1 and 2 record the current page
 * on a parent fragment and persist it under the "currentPosition" key in that fragment's
 * SharedPreferences. Type 0 does this when a page is selected, and types 1 and 2 do it on every
 * scroll event. Type 4, made by the no-argument constructor, holds an ArrayList of other callbacks
 * and forwards each event to them in list order. Events for which a type has no case are ignored.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * Envuelve un llamado de lista de objetos para listeners a un listener &quot;puro&quot;
 */
public final class CallbackDispatcher extends ViewPager2.OnPageChangeCallback {

    /**
     * Must agree with the runtime class of target, or the casts in the handlers throw
     * ClassCastException, e.g. type 1 with a Nissan parent as target.
     */
    public final int callbackType;
    public final Object target;

    public CallbackDispatcher(int callbackType, Object target) {
        super();
        this.callbackType = callbackType;
        this.target = target;
    }

    public CallbackDispatcher() {
        super();

        // Starts with an empty list of capacity 3, so events go nowhere until callbacks are put
        // into target.
        this.callbackType = 4;
        this.target = new ArrayList(3);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch(callbackType) {
            case 4:
                try {
                    ArrayList localArray = (ArrayList) target;
                    // The size is read once before the loop, so a callback added during dispatch
                    // is not called in this pass.
                    int size = localArray.size();
                    for (int i = 0; i < size; i++) {
                        ViewPager2.OnPageChangeCallback callback = (ViewPager2.OnPageChangeCallback) localArray.get(i);
                        callback.onPageScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
            case 3:
                // FragmentStateAdapter's own max-lifecycle enforcer (library code R8 merged here); it
                // is private to the library and no caller builds type 3.

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch(callbackType) {
            case 1:
                AjusteChryslerParentFragment chryslerParentFragment = (AjusteChryslerParentFragment) target;
                // onPageScrolled fires repeatedly while a drag is in progress, and position is the
                // first page currently shown. Dragging from page 2 back toward page 1 therefore
                // stores 1 before the drag settles. apply() updates the in-memory preferences at
                // once and writes to disk in the background.
                chryslerParentFragment.currentPage = position;
                SharedPreferences.Editor localPrefs = chryslerParentFragment.prefs.edit();
                localPrefs.putInt("currentPosition", chryslerParentFragment.currentPage);
                localPrefs.apply();

                break;
            case 2:
                // Same steps as type 1, applied to the Nissan parent fragment and its prefs.
                NissanAjusteAutoParentFragment nissanAjusteAutoParentFragment = (NissanAjusteAutoParentFragment) target;
                nissanAjusteAutoParentFragment.currentPage = position;
                SharedPreferences.Editor prefEditor = nissanAjusteAutoParentFragment.prefs.edit();
                prefEditor.putInt("currentPosition", nissanAjusteAutoParentFragment.currentPage);
                prefEditor.apply();

                break;
            case 4:
                try {
                    ArrayList callbackList = (ArrayList) target;
                    int size = callbackList.size();
                    for (int i = 0; i < size; i++) {
                        ViewPager2.OnPageChangeCallback callback = (ViewPager2.OnPageChangeCallback) callbackList.get(i);
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (callbackType) {
            case 0:
                AjusteChevroletParentFragment chevroletParentFragment = (AjusteChevroletParentFragment) target;
                chevroletParentFragment.pageIndex = position;
                SharedPreferences localPreferences = chevroletParentFragment.preferences;
                // Throws NullPointerException when preferences is unset. pageIndex has already
                // changed by then, but nothing is stored.
                Intrinsics.checkNotNull(localPreferences);

                SharedPreferences.Editor localEditor = localPreferences.edit();
                localEditor.putInt("currentPosition", chevroletParentFragment.pageIndex);
                localEditor.apply();

                break;
            case 3:
                // As above: the library's enforcer, not reachable from the app.

                break;
            case 4:
                try {
                    ArrayList callbackList = (ArrayList) target;
                    int size = callbackList.size();
                    // Forwards the selected index unchanged to each listed callback, first added
                    // first.
                    for (int i = 0; i < size; i++) {
                        ViewPager2.OnPageChangeCallback callback = (ViewPager2.OnPageChangeCallback) callbackList.get(i);
                        callback.onPageSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
        }
    }
}
