/*
 * Holds one notification row for a RecyclerView. It looks up the title, information and time text
 * views once, when the row is built, so binding code can fill them without searching the row
 * again.
 */
package com.britedor.adapters.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public View view;
    public TextView titleView;
    public TextView information;
    public TextView timeView;

    /**
     * Each lookup searches only inside itemView. An id that is missing from the inflated layout
     * leaves its field null.
     */
    public NotificationViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        titleView = view.findViewById(R.id.notification_title_text_view);
        information = view.findViewById(R.id.notification_information_text_view);
        timeView = view.findViewById(R.id.notification_time_text_view);
    }

    public TextView getInformation() {
        return information;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public View getView() {
        return view;
    }

    /**
     * This setter and the ones below only swap the held reference. The row's layout, and what the
     * screen shows, stay unchanged until something writes into the newly held view.
     */
    public void setInformation(TextView information) {
        this.information = information;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
