/*
 * Caches the views of one order_list_item row for OrderListingAdapter. The constructor looks up
 * each child once by id, covering a home-service section and a home-delivery section that share
 * the row. The adapter can then toggle the two and fill either without searching the view tree
 * again. Getters hand the cached views to the adapter, and setters replace only the held
 * reference.
 */
package com.britedor.adapters.orders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class OrderListingViewHolder extends RecyclerView.ViewHolder {

    /**
     * The whole inflated row; the adapter attaches the row's click listener here.
     */
    private View view;
    private TextView titleView;
    private TextView orderIdView;
    /**
     * Found under the progress id. The adapter writes the service order's progress percentage
     * here, such as 40%, coloured by whether it reached 100.
     */
    private TextView orderStatusView;
    private TextView noOfItemsView;
    private TextView orderDateView;
    /**
     * Service due date, which shows Completed on, Due on, or red Not Available text.
     */
    private TextView orderDueDateView;
    private TextView typeView;
    /**
     * Fresco image view; on each bind the adapter sets its image level and then its URI.
     */
    private SimpleDraweeView imageView;
    private TextView priceView;
    private RelativeLayout progressLayoutView;
    /**
     * Label beside the percentage: COMPLETED at exactly 100, otherwise Progress.
     */
    private TextView progCompView;
    /**
     * The adapter writes the delivery fields from here to deliveryOrderStatus only for orders
     * whose type is not home_services. It writes the fields above only for home_services orders.
     */
    private TextView deliveryOrderIdView;
    private TextView deliveryNoOfItemsView;
    private TextView totalPriceView;
    /**
     * The two alternative sections of the row; on every bind the adapter makes one visible and
     * sets the other to GONE.
     */
    private RelativeLayout homeServiceLayout;
    private RelativeLayout homeDeliveryLayout;
    private TextView deliveryOrderDate;
    private TextView deliveryOrderDueDate;
    private TextView deliveryOrderStatus;
    /**
     * Each section has its own business name view, so the adapter writes whichever belongs to the
     * visible section.
     */
    private TextView serviceBusinessName;
    private TextView deliveryBusinessName;

    /**
     * Every lookup searches only inside this row. An explicit cast throws ClassCastException if an
     * id resolves to a different view type, and an absent id leaves the field null.
     */
    public OrderListingViewHolder(View view) {
        super(view);
        this.view = view;
        // The generic findViewById infers TextView from the field type, so no cast is written
        // here.
        titleView = view.findViewById(R.id.title);
        orderIdView = (TextView) view.findViewById(R.id.order_id);
        orderStatusView = (TextView) view.findViewById(R.id.progress);
        noOfItemsView = (TextView) view.findViewById(R.id.no_of_items);
        orderDateView = (TextView) view.findViewById(R.id.order_date);
        orderDueDateView = (TextView) view.findViewById(R.id.order_due_date);
        typeView = (TextView) view.findViewById(R.id.type);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        priceView = (TextView) view.findViewById(R.id.price);
        progressLayoutView = (RelativeLayout) view.findViewById(R.id.progress_layout);
        progCompView = (TextView) view.findViewById(R.id.prog_comp);
        deliveryOrderIdView = (TextView) view.findViewById(R.id.delivery_order_id);
        deliveryNoOfItemsView = (TextView) view.findViewById(R.id.delivery_no_of_items);
        totalPriceView = (TextView) view.findViewById(R.id.total_price);
        homeServiceLayout = (RelativeLayout) view.findViewById(R.id.service_order);
        homeDeliveryLayout = (RelativeLayout) view.findViewById(R.id.home_delivery);
        deliveryOrderDate = (TextView) view.findViewById(R.id.delivery_order_date);
        deliveryOrderDueDate = (TextView) view.findViewById(R.id.delivery_order_due_date);
        deliveryOrderStatus = (TextView) view.findViewById(R.id.delivery_order_status);
        serviceBusinessName = (TextView) view.findViewById(R.id.businessName);
        deliveryBusinessName = (TextView) view.findViewById(R.id.homeBusinessName);
    }

    public TextView getDeliveryBusinessName() {
        return deliveryBusinessName;
    }

    public TextView getDeliveryNoOfItemsView() {
        return deliveryNoOfItemsView;
    }

    public TextView getDeliveryOrderDate() {
        return deliveryOrderDate;
    }

    public TextView getDeliveryOrderDueDate() {
        return deliveryOrderDueDate;
    }

    public TextView getDeliveryOrderIdView() {
        return deliveryOrderIdView;
    }

    public TextView getDeliveryOrderStatus() {
        return deliveryOrderStatus;
    }

    /**
     * The adapter fetches both section layouts on every bind to switch which one is visible.
     */
    public RelativeLayout getHomeDeliveryLayout() {
        return homeDeliveryLayout;
    }

    public RelativeLayout getHomeServiceLayout() {
        return homeServiceLayout;
    }

    /**
     * Returned directly so the adapter can call Fresco's setImageURI overloads on it, including
     * the null String form that clears the image.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getNoOfItemsView() {
        return noOfItemsView;
    }

    public TextView getOrderDateView() {
        return orderDateView;
    }

    public TextView getOrderDueDateView() {
        return orderDueDateView;
    }

    public TextView getOrderIdView() {
        return orderIdView;
    }

    public TextView getOrderStatusView() {
        return orderStatusView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getProgCompView() {
        return progCompView;
    }

    public RelativeLayout getProgressLayoutView() {
        return progressLayoutView;
    }

    public TextView getServiceBusinessName() {
        return serviceBusinessName;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTotalPriceView() {
        return totalPriceView;
    }

    public TextView getTypeView() {
        return typeView;
    }

    /**
     * The row root returned here is the view the adapter makes clickable.
     */
    public View getView() {
        return view;
    }

    /**
     * Each setter below only replaces a cached reference and leaves the inflated layout unchanged.
     * The next bind writes into whichever view is held at that point.
     */
    public void setDeliveryBusinessName(TextView deliveryBusinessName) {
        this.deliveryBusinessName = deliveryBusinessName;
    }

    public void setDeliveryNoOfItemsView(TextView deliveryNoOfItemsView) {
        this.deliveryNoOfItemsView = deliveryNoOfItemsView;
    }

    public void setDeliveryOrderDate(TextView deliveryOrderDate) {
        this.deliveryOrderDate = deliveryOrderDate;
    }

    public void setDeliveryOrderDueDate(TextView deliveryOrderDueDate) {
        this.deliveryOrderDueDate = deliveryOrderDueDate;
    }

    public void setDeliveryOrderIdView(TextView deliveryOrderIdView) {
        this.deliveryOrderIdView = deliveryOrderIdView;
    }

    public void setDeliveryOrderStatus(TextView deliveryOrderStatus) {
        this.deliveryOrderStatus = deliveryOrderStatus;
    }

    public void setHomeDeliveryLayout(RelativeLayout homeDeliveryLayout) {
        this.homeDeliveryLayout = homeDeliveryLayout;
    }

    public void setHomeServiceLayout(RelativeLayout homeServiceLayout) {
        this.homeServiceLayout = homeServiceLayout;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setNoOfItemsView(TextView noOfItemsView) {
        this.noOfItemsView = noOfItemsView;
    }

    public void setOrderDateView(TextView orderDateView) {
        this.orderDateView = orderDateView;
    }

    public void setOrderDueDateView(TextView orderDueDateView) {
        this.orderDueDateView = orderDueDateView;
    }

    public void setOrderIdView(TextView orderIdView) {
        this.orderIdView = orderIdView;
    }

    public void setOrderStatusView(TextView orderStatusView) {
        this.orderStatusView = orderStatusView;
    }

    public void setPriceView(TextView priceView) {
        this.priceView = priceView;
    }

    public void setProgCompView(TextView progCompView) {
        this.progCompView = progCompView;
    }

    public void setProgressLayoutView(RelativeLayout progressLayoutView) {
        this.progressLayoutView = progressLayoutView;
    }

    public void setServiceBusinessName(TextView serviceBusinessName) {
        this.serviceBusinessName = serviceBusinessName;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTotalPriceView(TextView totalPriceView) {
        this.totalPriceView = totalPriceView;
    }

    public void setTypeView(TextView typeView) {
        this.typeView = typeView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
