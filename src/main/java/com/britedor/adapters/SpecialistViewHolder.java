/*
 * Caches every view of one specialist row so SpecialistAdapter can fill it on each bind. The
 * constructor first looks up the top-level views in the row and then looks up the seven day lines
 * inside the expandable timings panel. The getters and setters only read or replace these cached
 * references. Some accessor names differ from their fields: getQualification and setQualification
 * use degree, and getAvailabilityView and setAvailabilityView use availability.
 */
package com.britedor.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class SpecialistViewHolder extends RecyclerView.ViewHolder {

    /**
     * A Fresco view, so the adapter can load the photo directly from a URL string.
     */
    private SimpleDraweeView imageView;
    private TextView doctorName;
    /**
     * Holds the qualification text and is reached through getQualification and setQualification.
     */
    private TextView degree;
    private TextView expOfYrs;
    private TextView specialization;
    private TextView feedback;
    /**
     * Summary line that the adapter sets to today's timing only.
     */
    private TextView timing;
    private TextView serviceCharge;
    /**
     * Tap target that toggles the timings panel; the adapter stores the "Collapsed" or "Expanded"
     * state in its tag.
     */
    private LinearLayout timingLayout;
    /**
     * Panel holding the seven day lines; the adapter shows it only while the row is expanded.
     */
    private LinearLayout moreTimingsLayout;
    /**
     * The adapter swaps its background between a down arrow and an up arrow to match the panel
     * state.
     */
    private ImageView arrowImage;
    /**
     * The day lines are found inside moreTimingsLayout rather than in the whole row.
     */
    private TextView monday;
    private TextView tuesday;
    private TextView wednesday;
    private TextView thursday;
    private TextView friday;
    private TextView saturday;
    private TextView sunday;
    private TextView description;
    /**
     * The adapter shows this button only when the specialist is marked available.
     */
    private Button availability;

    /**
     * Expects a view inflated from the specialist row layout; an ID missing from it leaves that
     * field null.
     */
    public SpecialistViewHolder(View currentView)
    {

        super(currentView);
        this.imageView = (SimpleDraweeView)currentView.findViewById(R.id.image);
        this.doctorName = (TextView)currentView.findViewById(R.id.docName);
        this.degree = (TextView) currentView.findViewById(R.id.degree) ;
        this.expOfYrs = (TextView) currentView.findViewById(R.id.exp);
        this.specialization = (TextView) currentView.findViewById(R.id.specialization);
        this.serviceCharge = (TextView) currentView.findViewById(R.id.service_charge);
        this.feedback = (TextView) currentView.findViewById(R.id.feedbackPercent);
        this.timing = (TextView) currentView.findViewById(R.id.timing);
        this.timingLayout = (LinearLayout) currentView.findViewById(R.id.timingLayout);
        // moreTimingsLayout must be assigned before the day lookups below, which search only
        // inside it; if the panel were not found, those lookups would throw.
        this.moreTimingsLayout = (LinearLayout) currentView.findViewById(R.id.moretimingLayout);
        this.arrowImage = (ImageView) currentView.findViewById(R.id.arrowImage);

        this.monday = (TextView)moreTimingsLayout.findViewById(R.id.monday);
        this.tuesday = (TextView)moreTimingsLayout.findViewById(R.id.tuesday);
        this.wednesday = (TextView)moreTimingsLayout.findViewById(R.id.wednesday);
        this.thursday = (TextView)moreTimingsLayout.findViewById(R.id.thursday);
        this.friday = (TextView)moreTimingsLayout.findViewById(R.id.friday);
        this.saturday = (TextView)moreTimingsLayout.findViewById(R.id.saturday);
        this.sunday = (TextView)moreTimingsLayout.findViewById(R.id.sunday);
        this.description = (TextView)currentView.findViewById(R.id.description);
        this.availability = (Button)currentView.findViewById(R.id.availability);

    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(ImageView arrowImage) {
        this.arrowImage = arrowImage;
    }

    /**
     * Returns the availability field under a View-suffixed name.
     */
    public Button getAvailabilityView() {
        return availability;
    }

    public void setAvailabilityView(Button availabilityView) {
        this.availability = availabilityView;
    }

    public TextView getDescriptionView() {
        return description;
    }

    public void setDescriptionView(TextView descriptionView) {
        this.description = descriptionView;
    }

    public TextView getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(TextView doctorName) {
        this.doctorName = doctorName;
    }

    public TextView getExpOfYrs() {
        return expOfYrs;
    }

    public void setExpOfYrs(TextView expOfYrs) {
        this.expOfYrs = expOfYrs;
    }

    public TextView getFeedback() {
        return feedback;
    }

    public void setFeedback(TextView feedback) {
        this.feedback = feedback;
    }

    public TextView getFriday() {
        return friday;
    }

    public void setFriday(TextView friday) {
        this.friday = friday;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public TextView getMonday() {
        return monday;
    }

    public void setMonday(TextView monday) {
        this.monday = monday;
    }

    /**
     * Returns the panel whose visibility the adapter toggles along with the arrow.
     */
    public LinearLayout getMoreTimingsLayout() {
        return moreTimingsLayout;
    }

    public void setMoreTimingsLayout(LinearLayout moreTimingsLayout) {
        this.moreTimingsLayout = moreTimingsLayout;
    }

    /**
     * Returns the degree field, which the adapter fills with the qualification text.
     */
    public TextView getQualification() {
        return degree;
    }

    public void setQualification(TextView qualification) {
        this.degree = qualification;
    }

    public TextView getSaturday() {
        return saturday;
    }

    public void setSaturday(TextView saturday) {
        this.saturday = saturday;
    }

    public TextView getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(TextView serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public TextView getSpecialization() {
        return specialization;
    }

    public void setSpecialization(TextView specialization) {
        this.specialization = specialization;
    }

    public TextView getSunday() {
        return sunday;
    }

    public void setSunday(TextView sunday) {
        this.sunday = sunday;
    }

    public TextView getThursday() {
        return thursday;
    }

    public void setThursday(TextView thursday) {
        this.thursday = thursday;
    }

    /**
     * Returns the summary line that shows only today's entry from the timing map.
     */
    public TextView getTiming() {
        return timing;
    }

    public void setTiming(TextView timing) {
        this.timing = timing;
    }

    /**
     * Returns the view whose tag stores the expanded or collapsed state and which receives the
     * toggle click listener.
     */
    public LinearLayout getTimingLayout() {
        return timingLayout;
    }

    public void setTimingLayout(LinearLayout timingLayout) {
        this.timingLayout = timingLayout;
    }

    public TextView getTuesday() {
        return tuesday;
    }

    public void setTuesday(TextView tuesday) {
        this.tuesday = tuesday;
    }

    public TextView getWednesday() {
        return wednesday;
    }

    public void setWednesday(TextView wednesday) {
        this.wednesday = wednesday;
    }

}
