/*
 * Feeds a list of orders into a RecyclerView, one inflated order_list_item row per entry.
 * onCreateViewHolder inflates the row and wraps it in an OrderListingViewHolder. onBindViewHolder
 * then chooses between two sections inside that row by order type: it shows either the
 * home-service section or the delivery section, hides the other, and fills the visible one from
 * the OrderResponse at that position. getDateformatted rewrites dd/MM/yyyy strings for display in
 * both sections, and row taps go back to the caller's OrderListingListener as the item position.
 */
package com.britedor.adapters.orders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.orders.OrderResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrderListingAdapter extends RecyclerView.Adapter<OrderListingViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list reference, so getItemCount and binding read whatever
     * that list holds at the time. Changes to the list show only after the caller notifies the
     * adapter.
     */
    private List<OrderResponse> orderResponseList;
    private OrderListingListener orderListingListener;

    public OrderListingAdapter(Context context, List<OrderResponse> orderResponseList, OrderListingListener orderListingListener) {
                this.context = context;
                this.orderResponseList = orderResponseList;
                this.orderListingListener = orderListingListener;
        }

    /**
     * Parses dd/MM/yyyy text and rebuilds it as day, short month name and year separated by
     * spaces; for example, day 7 of month 3 comes out as 07 Mar followed by the four-digit year.
     * The month name follows the default locale because neither format is given one.
     */
    private String getDateformatted(String orderDue) {
        String[] dt = new String[3];
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of failing to parse.
        DateFormat readFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat writeFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date;
        String formattedDate = null;
        try {
            date = readFormat.parse(orderDue);
            formattedDate = writeFormat.format(date);
            // Splitting the dd-MMM-yyyy text on hyphens gives exactly three parts (day, month
            // name, year), which are then joined with spaces.
            dt = formattedDate.split("-");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        formattedDate = dt[0] + " " + dt[1] + " " + dt[2];
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return orderResponseList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull OrderListingViewHolder orderListingViewHolder, final int position) {
        String rupee  = context.getString(R.string.Rs);
        OrderResponse orderResponse = orderResponseList.get(position);
        // Only the order type home_services, in any letter case, takes the service layout. Every
        // other value, null included, falls through to the delivery layout.
        if ("home_services".equalsIgnoreCase(orderResponse.getOrderType())) {
            // Rows are recycled, so each branch sets the visibility of both sections and writes
            // every field it owns; skipping one would leave the previous order's values on screen.
            orderListingViewHolder.getHomeServiceLayout().setVisibility(View.VISIBLE);
            orderListingViewHolder.getHomeDeliveryLayout().setVisibility(View.GONE);
            // A null business name is blanked explicitly rather than left alone, for the same
            // recycling reason.
            if(orderResponse.getBusinessName()!=null){
                orderListingViewHolder.getServiceBusinessName().setText(orderResponse.getBusinessName());
            } else {
                orderListingViewHolder.getServiceBusinessName().setText("");
            }
            orderListingViewHolder.getTitleView().setText(orderResponse.getOrderTitle());
            orderListingViewHolder.getOrderIdView().setText("#" + orderResponse.getOrderId());
            orderListingViewHolder.getOrderDateView().setText(orderResponse.getOrderDate());
            // This plain due date is always overwritten just below by one of three formatted
            // variants, so it never stays on screen.
            orderListingViewHolder.getOrderDueDateView().setText(orderResponse.getOrderDueDate());
            orderListingViewHolder.getTypeView().setText("Type : " + orderResponse.getItemType());

            orderListingViewHolder.getPriceView().setText(rupee + orderResponse.getPrice());

            // StringUtils.isEmpty is true for both null and empty text. A completed order with no
            // due date therefore falls through to the red Not Available text, not Completed on.
            if ("completed".equalsIgnoreCase(orderResponse.getOrderStatus()) && !StringUtils.isEmpty(orderResponse.getOrderDueDate())) {
                orderListingViewHolder.getOrderDueDateView().setText(Html.fromHtml("Completed on <b>" + getDateformatted(orderResponse.getOrderDueDate()) + "</b>"));
            } else if ((orderResponse.getOrderDueDate() != null && !StringUtils.isEmpty(orderResponse.getOrderDueDate()))) {
                orderListingViewHolder.getOrderDueDateView().setText(Html.fromHtml("Due on <b>" + getDateformatted(orderResponse.getOrderDueDate()) + "</b>"));
            } else {
                orderListingViewHolder.getOrderDueDateView().setText(Html.fromHtml("Due on <b><font color='red'>Not Available</font></b>"));
            }
            orderListingViewHolder.getOrderStatusView().setVisibility(View.VISIBLE);
            orderListingViewHolder.getOrderStatusView().setText(orderResponse.getOrderProgress() + "%");
            // Only exactly 100 counts as done, turning the percentage blue and the label
            // COMPLETED. Any other value uses the secondary colour and the Progress label.
            if(orderResponse.getOrderProgress() == 100){
                orderListingViewHolder.getOrderStatusView().setTextColor(ContextCompat.getColor(context, R.color.button_blue));
                orderListingViewHolder.getProgCompView().setText(Html.fromHtml("<b>COMPLETED</b>"));
            }
            else {
                orderListingViewHolder.getOrderStatusView().setTextColor(ContextCompat.getColor(context, R.color.secondaryColor));
                orderListingViewHolder.getProgCompView().setText("Progress");
            }
            SimpleDraweeView simpleDraweeView = orderListingViewHolder.getImageView();
            Drawable progressBarStyle = ContextCompat.getDrawable(context, R.drawable.progress_animation);
            Drawable progressDrawable = new ScaleDrawable(progressBarStyle, Gravity.CENTER, (float) 0.9, (float) 0.9);

            simpleDraweeView.setImageLevel(1); // 10000 for 100%
            // Cancelled or rejected orders show one fixed image and ignore their own image URL.
            // Otherwise the order's URL is used, and with none the image is cleared with a null
            // URI so a recycled row drops the last order's picture.
            if ("order_cancelled".equalsIgnoreCase(orderResponse.getOrderStatus()) || "order_rejected".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                simpleDraweeView.setImageURI("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/home_service_images%2Fcancelled.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            } else if((orderResponse.getImageUrl() != null && !StringUtils.isEmpty(orderResponse.getImageUrl()))){
                simpleDraweeView.setImageURI(orderResponse.getImageUrl());
            } else {
                simpleDraweeView.setImageURI((String) null);
            }
            // The item count line appears only for a positive count; zero or a negative count
            // hides it.
            if (orderResponse.getItemsCount() > 0) {
                orderListingViewHolder.getNoOfItemsView().setVisibility(View.VISIBLE);
                orderListingViewHolder.getNoOfItemsView().setText("Items : " + orderResponse.getItemsCount());
            } else {
                orderListingViewHolder.getNoOfItemsView().setVisibility(View.GONE);
            }
        } else {
            orderListingViewHolder.getHomeServiceLayout().setVisibility(View.GONE);
            orderListingViewHolder.getHomeDeliveryLayout().setVisibility(View.VISIBLE);
            if(orderResponse.getBusinessName()!=null){
                orderListingViewHolder.getDeliveryBusinessName().setText(orderResponse.getBusinessName());
            } else {
                orderListingViewHolder.getDeliveryBusinessName().setText("");
            }
            orderListingViewHolder.getDeliveryOrderIdView().setText("#" + orderResponse.getOrderId());
            orderListingViewHolder.getTotalPriceView().setText(rupee + orderResponse.getTotal());
            // Unlike the service section, the delivery item count is always shown, even when it is
            // zero.
            orderListingViewHolder.getDeliveryNoOfItemsView().setText("Total Items : " + orderResponse.getItemsCount());
            // The order date goes through the same dd/MM/yyyy reformatting as the due dates before
            // display.
            orderListingViewHolder.getDeliveryOrderDate().setText(Html.fromHtml(getDateformatted(orderResponse.getOrderDate())));
            String status = "";
            // Delivered or completed orders hide the due line entirely. All other statuses show
            // it, with red Not Available text when the due date is null or empty.
            if ("delivered".equalsIgnoreCase(orderResponse.getOrderStatus()) || "completed".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                orderListingViewHolder.getDeliveryOrderDueDate().setVisibility(View.GONE);
            } else {
                orderListingViewHolder.getDeliveryOrderDueDate().setVisibility(View.VISIBLE);
               String  dueFormat = StringUtils.isEmpty(orderResponse.getOrderDueDate())
                       ? "Due on <b><font color='red'>Not Available</font></b>"
                       : "Due on <b>" + getDateformatted(orderResponse.getOrderDueDate()) + "</b>";
                // A non-null delivery time is appended in bold, giving text such as Due on 07 Mar
                // (year) at 10:30.
                if(orderResponse.getDeliveryTime()!=null) {
                    dueFormat = dueFormat + " at <b>"+orderResponse.getDeliveryTime()+"</b>";
                }
                orderListingViewHolder.getDeliveryOrderDueDate().setText(Html.fromHtml(dueFormat));
            }

            // Maps the raw status code to a display label, and several codes share a label.
            // out_for_delivery and received_payment both read Out for Delivery, and pending and
            // not_accepted both read Order Pending for Approval; an unmatched status leaves the
            // label empty.
            if ("pending".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Order Pending for Approval";
            } else if ("accept_order".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Order Placed";
            } else if ("out_for_delivery".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Out for Delivery";
            } else if ("order_ready".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Ready to Pick Up";
            } else if ("order_picked".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Order Picked";
            } else if ("received_payment".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Out for Delivery";
            } else if ("delivered".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Delivered";
            } else if ("in_progress".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "In Progress";
            } else if ("completed".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Completed";
            } else if ("order_rejected".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Not Accepted";
            } else if ("order_cancelled".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Cancelled";
            } else if ("not_accepted".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Order Pending for Approval";
            }

            // accept_click_collect_order, which the chain above does not cover, gets the label
            // Placed.
            if ("accept_click_collect_order".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "Placed";
            } else if ("in_progress".equalsIgnoreCase(orderResponse.getOrderStatus())) {
                status = "In Progress";
            }

            orderListingViewHolder.getDeliveryOrderStatus().setText(status);
        }

        // A new listener is attached on every bind, replacing the one from the row's earlier use.
        // It reports the position this bind received.
        orderListingViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderListingListener.onOrderClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public OrderListingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item, viewGroup, false);
        return new OrderListingViewHolder(view);
    }
    /**
     * Implemented by the owner of the list, which receives the position of the tapped row.
     */
    public interface OrderListingListener{
        void onOrderClicked(int position);
    }

}
