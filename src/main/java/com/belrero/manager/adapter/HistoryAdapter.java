package com.belrero.manager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belrero.manager.R;
import com.belrero.manager.dao.History;
import com.belrero.manager.model.GroupOrderHistory;

import java.util.List;

/**
 * Groups (Today, Yesterday, a date) of the history tab; rows show the closing status (1 complete,
 * 2 declined, 3 canceled) and the decline reason.
 */
public class HistoryAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<GroupOrderHistory<List<History>>> groups;

    public HistoryAdapter(Context context, List<GroupOrderHistory<List<History>>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getOrderList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public History getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getOrderList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return OrderAdapter.groupView(context, convertView, parent, groups.get(groupPosition).getName(), getChildrenCount(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_history, parent, false);
        }
        History history = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.text_fullname)).setText(history.getFullname());
        ((TextView) view.findViewById(R.id.text_resto_name)).setText(history.getRestoName());
        ((TextView) view.findViewById(R.id.text_visit)).setText(OrderAdapter.visitText(history.getVisitDate()));

        TextView status = (TextView) view.findViewById(R.id.text_status);
        int state = history.getOrderStatus() == null ? 0 : history.getOrderStatus();
        status.setText(state == 1 ? R.string.order_status_complete
                : state == 2 ? R.string.order_status_declined : R.string.order_status_canceled);
        status.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, state == 1 ? R.drawable.black_dot : R.drawable.red_dot), null, null, null);

        TextView reason = (TextView) view.findViewById(R.id.text_reason);
        reason.setText(history.getReason());
        reason.setVisibility(TextUtils.isEmpty(history.getReason()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
