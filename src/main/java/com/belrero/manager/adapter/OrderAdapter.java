/*
 * Draws the rows of the order tab. row fills the shared customer, restaurant and time columns, and
 * this class then sets a guest label and the customer's photo.
 */
package com.belrero.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.manager.R;
import com.belrero.manager.dao.OrderHistory;
import com.belrero.manager.model.GroupOrderHistory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Groups ("New Order", "Upcoming Order") of the order tab.
 */
public class OrderAdapter extends GroupAdapter<OrderHistory> {

    public OrderAdapter(Context context, List<GroupOrderHistory<List<OrderHistory>>> groups) {
        super(context, groups);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        OrderHistory order = getChild(groupPosition, childPosition);
        view = row(R.layout.list_item_order, view, parent, order.getFullname(), order.getRestoName(), order.getVisitDate());

        String guest;
        // The checks run in order. TRUE from getIsOrder gives the delivery label, and null counts
        // as false. Otherwise a head count above zero gives the people label with that number, for
        // example 4 formats order_label_people with 4. A null or zero count falls through to take
        // away.
        if (Boolean.TRUE.equals(order.getIsOrder())) {
            guest = context.getString(R.string.order_label_delivery);
        } else if (order.getNumOfPeople() != null && order.getNumOfPeople() > 0) {
            guest = context.getString(R.string.order_label_people, order.getNumOfPeople());
        } else {
            guest = context.getString(R.string.order_label_take_away);
        }
        ((TextView) view.findViewById(R.id.text_guest)).setText(guest);

        ImageView image = (ImageView) view.findViewById(R.id.image_user);
        // A null or empty picture URL sets the round drawable directly. Otherwise Picasso loads
        // the URL with the same drawable as placeholder, so a recycled row shows the placeholder
        // instead of the previous customer's photo while loading.
        if (TextUtils.isEmpty(order.getUserProfilePicture())) {
            image.setImageResource(R.drawable.round_blue);
        } else {
            Picasso.with(context).load(order.getUserProfilePicture()).placeholder(R.drawable.round_blue).into(image);
        }
        return view;
    }
}
