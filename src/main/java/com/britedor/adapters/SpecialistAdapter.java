/*
 * Binds specialist profiles to expandable rows showing name, qualification, experience,
 * specialization, fee, description, photo, availability and opening times. The times arrive as
 * strings joined by an underscore and are split into a day-to-timing map. Today's entry fills a
 * summary line, and all seven days fill a panel that is hidden until tapped. Tapping the timing
 * area toggles the panel, and the view's tag, "Collapsed" or "Expanded", holds that state. Every
 * optional view is set or hidden on each bind because holders are recycled.
 */
package com.britedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.SpecialistResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SpecialistAdapter extends RecyclerView.Adapter<SpecialistViewHolder> {

    private List<SpecialistResponse> specialistResponses ;
    private Context context ;
    /**
     * Row count reported to RecyclerView; setSize can change it, but it must stay within the list
     * length because each bound position indexes the list.
     */
    private int size ;

    public SpecialistAdapter(Context context , List<SpecialistResponse> specialistResponses ,int size){

        this.context = context ;
        this.specialistResponses = specialistResponses ;
        this.size = size ;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onBindViewHolder(final SpecialistViewHolder holder, final int position) {
        SpecialistResponse specialistResponse = specialistResponses.get(position);

        // Capitalises the first letter only, e.g. "smith" becomes "Smith"; the name must be
        // non-empty, and so must the specialization below.
        holder.getDoctorName().setText(specialistResponse.getName().substring(0, 1).toUpperCase() + specialistResponse.getName().substring(1));

        holder.getQualification().setText(specialistResponse.getQualification());
        if (specialistResponse.getYrsOfExp() != 0) {
            // E.g. 12 becomes "12 years of Experience"; zero shows an empty line.
            holder.getExpOfYrs().setText(String.valueOf(specialistResponse.getYrsOfExp()) + " years of Experience");
        } else {
            holder.getExpOfYrs().setText("");
        }

        holder.getSpecialization().setText(specialistResponse.getSpecialization().substring(0, 1).toUpperCase() + specialistResponse.getSpecialization().substring(1));

        if (specialistResponse.getServiceCharge() != 0) {

            holder.getServiceCharge().setVisibility(View.VISIBLE);
            // Fills the service_charge string resource with the charge as its format argument.
            holder.getServiceCharge().setText(context.getResources().getString(R.string.service_charge, String.valueOf(specialistResponse.getServiceCharge())));
        } else {

            holder.getServiceCharge().setVisibility(View.GONE);
        }

        // Resetting the tag, arrow and panel here makes every bound row start collapsed, whatever
        // state the recycled holder was left in.
        holder.getTimingLayout().setTag("Collapsed");
        holder.getArrowImage().setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        holder.getMoreTimingsLayout().setVisibility(View.GONE);

        holder.getTimingLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the tag at click time, so the toggle follows whatever the
                // latest bind or click set.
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

        if (null != specialistResponse.getDescription() && !StringUtils.isEmpty(specialistResponse.getDescription())) {
            holder.getDescriptionView().setVisibility(View.VISIBLE);
            holder.getDescriptionView().setText(specialistResponse.getDescription());
        } else {
            holder.getDescriptionView().setVisibility(View.GONE);
        }

        // Loads the photo through Fresco from the response's image URL string.
        holder.getImageView().setImageURI(specialistResponse.getImageUrl());

        if (specialistResponse.isDoctorAvailable()) {
            holder.getAvailabilityView().setVisibility(View.VISIBLE);
        } else {
            holder.getAvailabilityView().setVisibility(View.GONE);
        }


        // Each entry is "day_timing"
        Map<String, String> timings = new HashMap<>();
        List<String> formattedTimings = specialistResponse.getFormattedTimings();

        for (String val : formattedTimings
                ) {

            // StringUtils.split drops empty tokens, so "monday_10am-2pm" gives "monday" and
            // "10am-2pm". Each entry needs text on both sides of an underscore, or values[1] is
            // out of range. A later entry for the same day replaces an earlier one.
            String[] values = StringUtils.split(val, "_");
            timings.put(values[0], values[1]);

        }
        // The summary shows the entry whose key equals the day string from MyApplication; if no
        // key matches, get returns null.
        holder.getTiming().setText(timings.get(MyApplication.getInstance().getDayOfWeek()));

        // Day keys are looked up in lower case, so entries must use exactly these day names to
        // appear.
        holder.getMonday().setText(timings.get("monday"));
        holder.getTuesday().setText(timings.get("tuesday"));
        holder.getWednesday().setText(timings.get("wednesday"));
        holder.getThursday().setText(timings.get("thursday"));
        holder.getFriday().setText(timings.get("friday"));
        holder.getSaturday().setText(timings.get("saturday"));
        holder.getSunday().setText(timings.get("sunday"));
    }

    @Override
    public SpecialistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialist_list_item, parent, false);
        return new SpecialistViewHolder(listItem);
    }

}
