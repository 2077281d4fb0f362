/*
 * Feeds a RecyclerView from a list of PlanResponse items. onCreateViewHolder inflates the plan row
 * layout into a PlanListViewHolder, and onBindViewHolder fills that holder's image,
 * area-and-facing, price and type views from the item at the bound position. Row taps go to the
 * PlanListListener as the position captured when the row was bound. The adapter keeps the list
 * reference it was given, so the item count and the bound data always come from that same list.
 */
package com.britedor.adapters.real_estate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.real_estate.PlanResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListViewHolder> {

    /**
     * Row-tap callback; it receives the index the row had at its most recent bind.
     */
    public interface PlanListListener {
        void onPlanItemClicked(int position);
    }

    private Context context;
    /**
     * Assigned by reference in the constructor, so edits to the caller's list appear here once the
     * adapter is notified.
     */
    private List<PlanResponse> planResponses;
    private PlanListListener planListListener;

    public PlanListAdapter(Context context, List<PlanResponse> planResponses, PlanListListener planListListener) {
        this.context = context;
        this.planResponses = planResponses;
        this.planListListener = planListListener;
    }


    @Override
    public int getItemCount() {
        return planResponses.size();
    }

    @Override
    public void onBindViewHolder(final PlanListViewHolder holder, final int position) {
        final PlanResponse planResponse = planResponses.get(position);
        SimpleDraweeView imageView = holder.getImageView();
        // Each bind installs a new listener on the row view, replacing the old one, so a recycled
        // row reports its latest position.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planListListener.onPlanItemClicked(position);
            }
        });
        imageView.setImageURI(planResponse.getImageUrl());
        TextView area=holder.getArea();
        // Area and facing are joined, e.g. "1200" and "East" give "1200 ( East )"; if either is
        // null the text is cleared so a recycled row shows no stale value.
        if(planResponses.get(position).getArea() != null &&
                planResponses.get(position).getFacing() != null)
            area.setText(planResponses.get(position).getArea()+ " ( "+planResponses.get(position).getFacing()+" )");
        else area.setText("");

        // Currency prefix from resources, used for both a real price and the "NA" fallback.
        String rupess=context.getString(R.string.Rs);
        TextView priceVal=holder.getPrice();
        // A null or empty price shows the prefix plus " NA"; otherwise a price "45L" becomes
        // prefix + " 45L".
        if(planResponses.get(position).getPrice()!= null && !StringUtils.isEmpty(planResponses.get(position).getPrice()))
        priceVal.setText(rupess + " " + planResponses.get(position).getPrice());
        else priceVal.setText(rupess + " NA");

        TextView type=holder.getType();
        // A null type clears the view instead of leaving a recycled row's old text.
        if(planResponses.get(position).getType() != null)
        type.setText(planResponses.get(position).getType());
        else type.setText("");

    }

    @Override
    public PlanListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the XML layout params while leaving
        // RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.real_estate_plan_layout, parent, false);
        return new PlanListViewHolder(view);
    }
}
