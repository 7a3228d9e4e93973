/*
 * Builds a plain view tinted by a position argument: translucent red, green or blue for 0, 1 and
 * 2, and translucent black for any other value.
 */
package mx.com.garrevan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class PruebaFragment extends Fragment {
    private static final String KEY_POSITION = "position";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = new View(getActivity());

        // get arguments from bundle
        int position = getArguments().getInt(KEY_POSITION);

        switch(position){
            case 0:
                // Alpha 85 of 255 makes each tint about one third opaque.
                v.setBackgroundColor(Color.argb(85,255,0,0));
                break;
            case 1:
                v.setBackgroundColor(Color.argb(85,0,255,0));
                break;
            case 2:
                v.setBackgroundColor(Color.argb(85,0,0,255));
                break;
            default:
                v.setBackgroundColor(Color.argb(85,0,0,0));
        }

        return v;
    }

    /**
     * Stores the position in the arguments bundle rather than a field, so a fragment that the
     * system recreates still finds it.
     */
    static PruebaFragment newInstance(int position) {
        PruebaFragment pruebaFragment = new PruebaFragment();

        // add arguments to bundle
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        pruebaFragment.setArguments(b);

        return pruebaFragment;
    }

}
