/*
 * Holds the views of one professional list row. It looks them up once when the holder is created,
 * so ProfessionalAdapter can rebind them for each item. The seven day views are searched inside
 * the expandable timings layout instead of the whole row, which is why that layout is looked up
 * before them. Every view has a plain getter and setter, and a setter only replaces the stored
 * reference without changing the row's view tree.
 */
package com.britedor.adapters.professional;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class ProfessionalViewHolder extends RecyclerView.ViewHolder {
    /**
     * A Fresco drawee view. The adapter loads the photo by passing the item's image URL to
     * setImageURI.
     */
    private SimpleDraweeView imageView;
    private TextView doctorName;
    private TextView qualification;
    private TextView expOfYrs;
    private TextView specialization;
    private TextView serviceCharge;
    /**
     * ProfessionalAdapter never sets this view's text or visibility, so it keeps whatever the
     * layout defines.
     */
    private TextView feedback;
    /**
     * Shows only today's hours, which the adapter picks from the timings map.
     */
    private TextView timing;
    /**
     * The tap target that expands and collapses the panel. The adapter keeps "Collapsed" or
     * "Expanded" in its tag.
     */
    private LinearLayout timingLayout;
    /**
     * Parent of the seven day views. It is GONE while collapsed and VISIBLE while expanded.
     */
    private LinearLayout moreTimingsLayout;
    private ImageView arrowImage;
    private TextView monday;
    private TextView tuesday;
    private TextView wednesday;
    private TextView thursday;
    private TextView friday;
    private TextView saturday;
    private TextView sunday;
    private TextView descriptionView;
    /**
     * A Button used only as an availability badge. The adapter toggles its visibility and never
     * gives it a click handler.
     */
    private Button availabilityView;

    public ProfessionalViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);

        doctorName = itemView.findViewById(R.id.docName);

        qualification = itemView.findViewById(R.id.degree);

        expOfYrs = itemView.findViewById(R.id.exp);

        specialization = itemView.findViewById(R.id.specialization);

        serviceCharge = itemView.findViewById(R.id.service_charge);

        feedback = itemView.findViewById(R.id.feedbackPercent);

        timing = itemView.findViewById(R.id.timing);

        timingLayout = itemView.findViewById(R.id.timingLayout);

        moreTimingsLayout=itemView.findViewById(R.id.moretimingLayout);

        arrowImage = itemView.findViewById(R.id.arrowImage);

        // Searched within moreTimingsLayout, so that layout must exist in specialist_list_item, or
        // this call throws NullPointerException.
        monday = moreTimingsLayout.findViewById(R.id.monday);

        tuesday = moreTimingsLayout.findViewById(R.id.tuesday);

        wednesday = moreTimingsLayout.findViewById(R.id.wednesday);

        thursday = moreTimingsLayout.findViewById(R.id.thursday);

        friday = moreTimingsLayout.findViewById(R.id.friday);

        saturday = moreTimingsLayout.findViewById(R.id.saturday);

        sunday = moreTimingsLayout.findViewById(R.id.sunday);
        // Looked up from the whole row, not the timings panel, so it stays visible while the panel
        // is collapsed.
        descriptionView=itemView.findViewById(R.id.description);
        availabilityView=itemView.findViewById(R.id.availability);
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public Button getAvailabilityView() {
        return availabilityView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getDoctorName() {
        return doctorName;
    }
    public TextView getExpOfYrs() {
        return expOfYrs;
    }


    public TextView getFeedback() {
        return feedback;
    }

    public TextView getFriday() {
        return friday;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getMonday() {
        return monday;
    }

    public LinearLayout getMoreTimingsLayout() {
        return moreTimingsLayout;
    }

    public TextView getQualification() {
        return qualification;
    }

    public TextView getSaturday() {
        return saturday;
    }

    public TextView getServiceCharge() {
        return serviceCharge;
    }

    public TextView getSpecialization() {
        return specialization;
    }

    public TextView getSunday() {
        return sunday;
    }

    public TextView getThursday() {
        return thursday;
    }

    public TextView getTiming() {
        return timing;
    }

    public LinearLayout getTimingLayout() {
        return timingLayout;
    }



    public TextView getTuesday() {
        return tuesday;
    }

    public TextView getWednesday() {
        return wednesday;
    }

    /**
     * The new view is not added to the row. The adapter simply binds whatever reference is stored
     * from then on.
     */
    public void setArrowImage(ImageView arrowImage) {
        this.arrowImage = arrowImage;
    }

    public void setAvailabilityView(Button availabilityView) {
        this.availabilityView = availabilityView;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.descriptionView = descriptionView;
    }

    public void setDoctorName(TextView doctorName) {
        this.doctorName = doctorName;
    }

    public void setExpOfYrs(TextView expOfYrs) {
        this.expOfYrs = expOfYrs;
    }

    public void setFeedback(TextView feedback) {
        this.feedback = feedback;
    }

    public void setFriday(TextView friday) {
        this.friday = friday;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public void setMonday(TextView monday) {
        this.monday = monday;
    }

    /**
     * After this is replaced, the day views still point to children of the old layout, because
     * they were looked up inside it only in the constructor.
     */
    public void setMoreTimingsLayout(LinearLayout moreTimingsLayout) {
        this.moreTimingsLayout = moreTimingsLayout;
    }

    public void setQualification(TextView qualification) {
        this.qualification = qualification;
    }

    public void setSaturday(TextView saturday) {
        this.saturday = saturday;
    }

    public void setServiceCharge(TextView serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setSpecialization(TextView specialization) {
        this.specialization = specialization;
    }

    public void setSunday(TextView sunday) {
        this.sunday = sunday;
    }

    public void setThursday(TextView thursday) {
        this.thursday = thursday;
    }

    public void setTiming(TextView timing) {
        this.timing = timing;
    }

    /**
     * The adapter reads both the toggle state and the click target from getTimingLayout, so a
     * replacement view starts collapsed and receives the listener on the next bind.
     */
    public void setTimingLayout(LinearLayout timingLayout) {
        this.timingLayout = timingLayout;
    }

    public void setTuesday(TextView tuesday) {
        this.tuesday = tuesday;
    }

    /**
     * Affects only what the adapter writes Wednesday's hours into. The day view inside
     * moreTimingsLayout is left as it was.
     */
    public void setWednesday(TextView wednesday) {
        this.wednesday = wednesday;
    }
}
