/*
 * Expandable-list adapter over a list of GroupOrderHistory groups, each with a name and a list of
 * items of type T. A group header shows the name and the group's item count. Subclasses fill each
 * row by calling row for the customer, restaurant and time columns and then adding their own
 * columns. Positions serve as ids, so the adapter does not promise that an id keeps pointing at
 * the same item after the data changes.
 */
package com.belrero.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belrero.manager.R;
import com.belrero.manager.model.GroupOrderHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Named groups of rows with a count in each header. It keeps the caller's list, which the
 * fragment refills in place before notifying; subclasses draw the rows.
 */
public abstract class GroupAdapter<T> extends BaseExpandableListAdapter {

    protected final Context context;
    /**
     * Stored as passed in. Every count and lookup reads this list at call time, so its current
     * contents decide what is drawn.
     */
    private final List<GroupOrderHistory<List<T>>> groups;

    protected GroupAdapter(Context context, List<GroupOrderHistory<List<T>>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's order list must be non-null, because its size is read without a check.
        return groups.get(groupPosition).getOrderList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getOrderList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. That is why hasStableIds returns false: after a refill, the
        // same id can point at a different group or item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled header is reused without re-inflating, and both texts are set on every call,
        // so nothing carries over from the group the view showed before.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.text_group_name)).setText(groups.get(groupPosition).getName());
        ((TextView) view.findViewById(R.id.text_group_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A row of the layout with the customer, the restaurant and the visit time ("19:30, 05 Mar 2017"). */
    protected View row(int layout, View view, ViewGroup parent, String fullname, String restoName, Date visitDate) {
        // A recycled view is reused as it is. Each subclass always passes the same layout, so a
        // recycled row has the ids this method looks up.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.text_fullname)).setText(fullname);
        ((TextView) view.findViewById(R.id.text_resto_name)).setText(restoName);
        ((TextView) view.findViewById(R.id.text_visit)).setText(
                visitDate == null ? "" : new SimpleDateFormat("HH:mm, dd MMM yyyy", Locale.ENGLISH).format(visitDate));
        return view;
    }
}
