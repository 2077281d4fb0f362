/*
 * Binds professional profiles into rows inflated from specialist_list_item: name, qualification,
 * experience, specialization, service charge, description, photo, availability badge and daily
 * timings. The row count comes from a separate size field rather than the list, so a caller can
 * show only the first entries and raise the count through setSize. Each row's timings panel is
 * reset to collapsed on bind and toggled by tapping, with its state kept in the timing layout's
 * tag.
 */
package com.britedor.adapters.professional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.ProfessionalResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ProfessionalAdapter extends RecyclerView.Adapter<ProfessionalViewHolder> {

    private List<ProfessionalResponse> professionalResponses;
    private Context context;
    /**
     * The number of rows shown. It must stay at or below professionalResponses.size(), or
     * onBindViewHolder's get(position) throws IndexOutOfBoundsException.
     */
    private int size;

    public ProfessionalAdapter(Context context, List<ProfessionalResponse> professionalResponses, int size) {
        this.context = context;
        this.professionalResponses = professionalResponses;
        this.size = size;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public int getSize() {
        return size;
    }

    /**
     * This does not notify the adapter, so the caller must call a notify method before the new
     * count appears.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBindViewHolder(final ProfessionalViewHolder holder, int position) {
        ProfessionalResponse professionalResponse = professionalResponses.get(position);
        // Upper-cases only the first character, so "dr smith" becomes "Dr smith". The name must be
        // non-null and non-empty, or substring(0, 1) throws.
        holder.getDoctorName().setText(professionalResponse.getName().substring(0, 1).toUpperCase() + professionalResponse.getName().substring(1));
        holder.getQualification().setText(professionalResponse.getQualification());
        // A value of 0 is treated as "not given" and clears the text here.
        if (professionalResponse.getYrsOfExp() != 0) {
            holder.getExpOfYrs().setText(String.valueOf(professionalResponse.getYrsOfExp()) + " years of Experience");
        } else {
            holder.getExpOfYrs().setText("");
        }
        // Uses the same first-letter capitalisation as the name and has the same non-empty
        // requirement.
        holder.getSpecialization().setText(professionalResponse.getSpecialization().substring(0, 1).toUpperCase() + professionalResponse.getSpecialization().substring(1));
        // A charge of 0 hides the view entirely instead of showing a zero amount.
        if (professionalResponse.getServiceCharge() != 0) {
            holder.getServiceCharge().setVisibility(View.VISIBLE);
            holder.getServiceCharge().setText(context.getResources().getString(R.string.service_charge, String.valueOf(professionalResponse.getServiceCharge())));
        } else {
            holder.getServiceCharge().setVisibility(View.GONE);
        }
        // Holders are recycled, so the collapsed state is restored on every bind. Without this, a
        // row could appear already expanded from the item it showed before.
        holder.getTimingLayout().setTag("Collapsed");
        holder.getArrowImage().setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        holder.getMoreTimingsLayout().setVisibility(View.GONE);
        holder.getTimingLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read at tap time rather than from a captured flag, so each tap flips
                // whatever state the previous tap left.
                if ("Collapsed".equalsIgnoreCase((String) holder.getTimingLayout().getTag())) {
                    holder.getArrowImage().setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    holder.getMoreTimingsLayout().setVisibility(View.VISIBLE);
                    holder.getTimingLayout().setTag("Expanded");
                } else {
                    holder.getArrowImage().setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    holder.getMoreTimingsLayout().setVisibility(View.GONE);
                    holder.getTimingLayout().setTag("Collapsed");
                }
            }
        });
        // A null or empty description removes the view from the layout.
        if (professionalResponse.getDescription() != null && !StringUtils.isEmpty(professionalResponse.getDescription())) {
            holder.getDescriptionView().setVisibility(View.VISIBLE);
            holder.getDescriptionView().setText(professionalResponse.getDescription());
        } else {
            holder.getDescriptionView().setVisibility(View.GONE);
        }
        holder.getImageView().setImageURI(professionalResponse.getImageUrl());
        if (professionalResponse.isProfessionalAvailable()) {
            holder.getAvailabilityView().setVisibility(View.VISIBLE);
        } else {
            holder.getAvailabilityView().setVisibility(View.GONE);
        }
        // Each formatted timing is split on "_" into a day key and its hours, so "monday_X" maps
        // "monday" to "X". A later entry for the same day overwrites an earlier one. An entry
        // without "_" has no second element and throws ArrayIndexOutOfBoundsException.
        Map<String, String> timingsMap = new HashMap<>();
        String[] timingArray = null;
        for (String time : professionalResponse.getFormattedTimings()) {
            timingArray = StringUtils.split(time, "_");
            timingsMap.put(timingArray[0], timingArray[1]);
        }
        // Today's hours are looked up with the key from getDayOfWeek, which must match the
        // lowercase day names used below. A missing day returns null, which the TextView shows as
        // empty text.
        holder.getTiming().setText(timingsMap.get(MyApplication.getInstance().getDayOfWeek()));
        holder.getMonday().setText(timingsMap.get("monday"));
        holder.getTuesday().setText(timingsMap.get("tuesday"));
        holder.getWednesday().setText(timingsMap.get("wednesday"));
        holder.getThursday().setText(timingsMap.get("thursday"));
        holder.getFriday().setText(timingsMap.get("friday"));
        holder.getSaturday().setText(timingsMap.get("saturday"));
        holder.getSunday().setText(timingsMap.get("sunday"));
    }

    @Override
    public ProfessionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.specialist_list_item, parent, false);
        return new ProfessionalViewHolder(itemView);
    }
}
