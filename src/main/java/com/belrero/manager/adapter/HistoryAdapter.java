/*
 * Draws the rows of the history tab. row fills the shared columns, and the status label, dot
 * colour and reason line are then derived from the History item.
 */
package com.belrero.manager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.manager.R;
import com.belrero.manager.dao.History;
import com.belrero.manager.model.GroupOrderHistory;

import java.util.List;

/**
 * Groups (Today, Yesterday, a date) of the history tab; rows show the closing status (1 complete,
 * 2 declined, 3 canceled) and the decline reason.
 */
public class HistoryAdapter extends GroupAdapter<History> {

    public HistoryAdapter(Context context, List<GroupOrderHistory<List<History>>> groups) {
        super(context, groups);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        History history = getChild(groupPosition, childPosition);
        // row returns the inflated or recycled view, and the status and reason lookups below go
        // through that view.
        view = row(R.layout.list_item_history, view, parent, history.getFullname(), history.getRestoName(), history.getVisitDate());

        TextView status = (TextView) view.findViewById(R.id.text_status);
        // A null status becomes 0, which, like any value other than 1 or 2, shows the canceled
        // label. For example, 2 shows declined with a red dot, and 1 shows complete with a black
        // dot.
        int state = history.getOrderStatus() == null ? 0 : history.getOrderStatus();
        status.setText(state == 1 ? R.string.order_status_complete
                : state == 2 ? R.string.order_status_declined : R.string.order_status_canceled);
        status.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, state == 1 ? R.drawable.black_dot : R.drawable.red_dot), null, null, null);

        TextView reason = (TextView) view.findViewById(R.id.text_reason);
        reason.setText(history.getReason());
        // Visibility is set on every bind, because a recycled row may come from an item that did
        // have a reason.
        reason.setVisibility(TextUtils.isEmpty(history.getReason()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
