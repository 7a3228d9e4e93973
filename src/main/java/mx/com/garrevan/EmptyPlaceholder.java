package mx.com.garrevan;

/**
 * The rating prompt's button listener: it carries no state and takes no action.
 */
public final class EmptyPlaceholder implements com.vorlonsoft.android.rate.OnClickButtonListener {

    /** The rating dialog's buttons need no further action. */
    @Override
    public void onClickButton(byte which) {
    }
}
