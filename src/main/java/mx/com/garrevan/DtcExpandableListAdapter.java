/*
 * Supplies an ExpandableListView with header strings as groups and, for each header, the list of
 * strings mapped to it as children. Group positions index the header list, and child lookups first
 * take the header at that position and then use it as the map key. Headers are drawn in bold from
 * one layout and children from another, reusing recycled views when given.
 */
package mx.com.garrevan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class DtcExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Keys must equal entries in _listDataHeader; a header with no entry is treated as having no
     * children.
     */
    private HashMap<String, List<String>> _listDataChild;

    public DtcExpandableListAdapter(Context context, List<String> listDataHeader,HashMap<String, List<String>> listChildData){
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition,int childPosition){
        // Throws if the header has no mapped list, but getChildrenCount reports 0 for such a
        // group, so the list view has no children to ask for.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){

        final String child = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused when given, and a new one is inflated only when convertView is
        // null; the text is set on every call either way.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_prever_dtc_desc,null);
        }

        TextView txt_desc_dtc = (TextView) convertView.findViewById(R.id.item_desc);
        txt_desc_dtc.setText(child);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition){

        // A missing map entry counts as an empty group rather than throwing.
        if(this._listDataChild.get(this._listDataHeader.get(groupPosition)) != null) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }
        else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition){
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount(){
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        String headerTitle = (String) getGroup(groupPosition);

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lve_prever_dtc,null);
        }

        TextView txt_dtc = (TextView) convertView.findViewById(R.id.lve_dtc);
        // The bold style is set on every bind, because a recycled header view goes through the
        // same path.
        txt_dtc.setTypeface(null, Typeface.BOLD);
        txt_dtc.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds(){
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return true;
    }

}
