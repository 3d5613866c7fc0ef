package com.belrero.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.manager.R;
import com.belrero.manager.dao.OrderHistory;
import com.belrero.manager.model.GroupOrderHistory;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Groups ("New Order", "Upcoming Order") of the order tab. It keeps the caller's list, which the
 * fragment refills in place before notifying.
 */
public class OrderAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<GroupOrderHistory<List<OrderHistory>>> groups;

    public OrderAdapter(Context context, List<GroupOrderHistory<List<OrderHistory>>> groups) {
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
    public OrderHistory getChild(int groupPosition, int childPosition) {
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
        return groupView(context, convertView, parent, groups.get(groupPosition).getName(), getChildrenCount(groupPosition));
    }

    static View groupView(Context context, View view, ViewGroup parent, String name, int count) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.text_group_name)).setText(name);
        ((TextView) view.findViewById(R.id.text_group_count)).setText(String.valueOf(count));
        return view;
    }

    /** Visit time as "19:30, 05 Mar 2017", or "" when unknown. */
    static String visitText(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm, dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false);
        }
        OrderHistory order = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.text_fullname)).setText(order.getFullname());
        ((TextView) view.findViewById(R.id.text_resto_name)).setText(order.getRestoName());
        ((TextView) view.findViewById(R.id.text_visit)).setText(visitText(order.getVisitDate()));

        String guest;
        if (Boolean.TRUE.equals(order.getIsOrder())) {
            guest = context.getString(R.string.order_label_delivery);
        } else if (order.getNumOfPeople() != null && order.getNumOfPeople() > 0) {
            guest = context.getString(R.string.order_label_people, order.getNumOfPeople());
        } else {
            guest = context.getString(R.string.order_label_take_away);
        }
        ((TextView) view.findViewById(R.id.text_guest)).setText(guest);

        ImageView image = (ImageView) view.findViewById(R.id.image_user);
        if (TextUtils.isEmpty(order.getUserProfilePicture())) {
            image.setImageResource(R.drawable.round_blue);
        } else {
            Picasso.with(context).load(order.getUserProfilePicture()).placeholder(R.drawable.round_blue).into(image);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
