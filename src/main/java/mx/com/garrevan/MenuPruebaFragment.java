/*
 * Shows a full-screen image on a translucent black background, with the view built in code rather
 * than inflated from a layout. An adapter class maps items that hold an image resource and a title
 * into the item_menu layout.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MenuPruebaFragment extends Fragment {

    private GridView mGridView;
    private MyAdapter mAdapter;
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity comes from onAttach, which the fragment lifecycle runs before onCreateView, so
        // it is set by this point.
        ImageView v = new ImageView(mActivity);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(Color.argb(170, 0, 0, 0));
        v.setImageResource(R.drawable.icon_compras);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = activity;
    }
    
    /**
     * Pairs a drawable resource id with its title text for one grid cell.
     */
    private class ViewHolder {
        private int imageRes;
        private String text;

        public ViewHolder(int imageRes, String text) {
            this.imageRes = imageRes;
            this.text = text;
        }
    }

    private class MyAdapter extends ArrayAdapter<ViewHolder> {

        public MyAdapter(Context context) {
            super(context, R.layout.item_menu, R.id.im_tvTitle);
        }

        /**
         * super.getView inflates or reuses item_menu and fills im_tvTitle from the item's
         * toString; the title and image are then overwritten from the ViewHolder fields.
         */
        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            v = super.getView(pos, v, parent);
            ((TextView)v.findViewById(R.id.im_tvTitle))
                    .setText(((ViewHolder)getItem(pos)).text);
            ((ImageView)v.findViewById(R.id.im_svgImage))
                    .setImageResource(((ViewHolder)getItem(pos)).imageRes);
            return v;
        }
    }

    private MenuPruebaFragment singleton;

    /**
     * Returns the singleton field when it is set, otherwise a new MenuPruebaFragment.
     */
    public MenuPruebaFragment getInstance() {
    	return (singleton == null) ? new MenuPruebaFragment() : singleton;
    }

}
