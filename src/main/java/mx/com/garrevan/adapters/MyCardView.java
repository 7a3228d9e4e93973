package mx.com.garrevan.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

/**
 * Extiende a la clase CardView, para añadir un evento onClick
 * y poder identificar los clicks sobre una CardView deshabilitada
 */

public final class MyCardView extends CardView {
    /**
     * @property
     * Almacena el listener que nos permite
     * cachar los onClick/onTouch sobre la vista
     */
    public OnClickListener disableClickListener;

    /**
     * Constructor. Simplemente llamamos al
     * constructor del objeto padre
     */
    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Método para responder a los eventos onTouch
     * cuando la vista está deshabilitada
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires only on ACTION_UP, so one tap on a disabled card calls the listener once rather
        // than on every move event.
        if (! isEnabled() && event != null && event.getAction() == MotionEvent.ACTION_UP && disableClickListener != null) {
            disableClickListener.onClick(this);
        }

        // Delegating keeps CardView's normal touch handling and return value in both states.
        return super.onTouchEvent(event);
    }

    /**
     * Método para responder a los click listener
     * cuando la vista está deshabilitada.
     */
    @Override
    public boolean performClick() {
        // Covers clicks that arrive without a touch gesture; the listener runs only while the view
        // is disabled. A disabled card stops there: View.performClick would also run the normal
        // click listener, which opens the locked (unpaid) menu.
        if (! isEnabled()) {
            if (disableClickListener != null) {
                disableClickListener.onClick(this);
            }
            return true;
        }
        return super.performClick();
    }

    /**
     * Usa este método para asignar el Listener que cachará
     * los click sobre la vista en caso de que ésta se encuentre
     * deshabilitada. Es igual a javascript enmascarando su div con
     * una propiedad de zIndex igual a la del objeto.
     */
    public void setOnDisableClickListener(OnClickListener onDisableClickListener) {
        // Passing null stops the disabled-click callbacks.
        this.disableClickListener = onDisableClickListener;
    }
}
