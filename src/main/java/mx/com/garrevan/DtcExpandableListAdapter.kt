/*
 * Feeds an ExpandableListView from two structures: headers gives the order and text of the groups,
 * and childData maps each header string to its child strings. Group rows show the header in bold,
 * and child rows show one string each. Both view methods reuse convertView when the list supplies
 * one and inflate their layout only otherwise.
 */
package mx.com.garrevan

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

class DtcExpandableListAdapter(
    private val context: Context,
    private val headers: ArrayList<String>
  , private val childData: HashMap<String, List<String>>
    ): BaseExpandableListAdapter() {
    override fun getChild(groupPosition: Int, childPosition: Int): String? {
        val key = headers[groupPosition]
        // A header with no entry in childData yields null here, and getChildrenCount reports 0 for
        // it, so such a group expands to nothing.
        val child = childData[key]?.get(childPosition)
        return child
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val header = getChild(groupPosition, childPosition)
        // A recycled view has its text overwritten, so no content from an earlier row is left
        // behind.
        val v = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_prever_dtc_desc, null)
        val lblListHeader = v.findViewById<TextView>(R.id.item_desc)
        lblListHeader.text = header
        return v
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val key = headers[groupPosition]
        return childData[key]?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): String {
        return headers[groupPosition]
    }

    override fun getGroupCount(): Int {
        return headers.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val headerTitle = getGroup(groupPosition)
        val v = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.lve_prever_dtc, null)
        val lbListHeader = v.findViewById<TextView>(R.id.lve_dtc)
        // The bold typeface is set on every bind, so recycled group views stay bold.
        lbListHeader.setTypeface(null, Typeface.BOLD)
        lbListHeader.text = (headerTitle)
        return v
    }

    /**
     * The IDs are plain positions and change if headers is reordered, so they are reported as
     * unstable.
     */
    override fun hasStableIds(): Boolean { return false }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean { return true }
}
