/*
 * Supplies grid cells for a list of SiteResponse items, each cell showing the site number and a
 * booked or available image with a matching text colour. Tapping a cell's image opens a
 * PopupWindow anchored to that cell with the site's dimension and facing, or closes it if it is
 * already showing. The window is created on the first tap and kept in the popupWindow field, so
 * every later tap reuses it and replaces its content.
 */
package com.britedor.adapters.real_estate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.real_estate.SiteResponse;

import java.util.List;

public class SiteGridAdapter extends BaseAdapter {

    private Context context;
    private SiteSelectionListener siteSelectionListener;
    private List<SiteResponse> siteResponses;
    private LayoutInflater inflater;

    /**
     * Shared popup for all cells; null until the first image tap.
     */
    PopupWindow popupWindow;

    public SiteGridAdapter(Context context, SiteSelectionListener siteSelectionListener, List<SiteResponse> siteResponses) {
        this.context = context;
        this.siteSelectionListener = siteSelectionListener;
        this.siteResponses = siteResponses;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface SiteSelectionListener {
        void onSiteButtonClick(SiteResponse siteResponse);
    }

    /**
     * The parameter hides the field; on the first call it is null, so a window is created and
     * saved to the field for later calls.
     */
    private void displayPopupWindow(View v, PopupWindow popupWindow, final SiteResponse siteResponse) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            this.popupWindow = popupWindow;
        }

        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh content view is inflated on every tap and replaces the previous one, so the
        // popup always shows the site just tapped.
        View popupView = layoutInflater.inflate(R.layout.site_popup, null);
        popupWindow.setContentView(popupView);
        SimpleDraweeView draweeView=(SimpleDraweeView)popupView.findViewById(R.id.image_view);
        draweeView.setImageResource(R.drawable.site_popup);
        TextView textView=(TextView)popupView.findViewById(R.id.content);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dimension and facing form HTML, e.g. "30x40" and "East" give "30x40<br>" followed by
        // East in red, shown on two lines; with a null facing only the dimension appears.
        String data=siteResponse.getDimension();
        String facing=siteResponse.getFacing();
        if(facing !=null)
            data=data+"<br><font color='#EF5350'>"+facing+"</font>";
        textView.setText(Html.fromHtml(data));


        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Toggle: a tap while the popup shows only dismisses it, after its content has already
        // been swapped to the tapped site.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Opens below the anchor, shifted 80 pixels left of its left edge.
            popupWindow.showAsDropDown(v, -80, 0);
        }
    }

    @Override
    public int getCount() {
        return siteResponses.size();
    }

    @Override
    public Object getItem(int position) {
        return siteResponses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View view, ViewGroup parent) {
        // Reuses the recycled cell view when given one; inflating with a null parent drops the XML
        // root's layout params.
        View itemView = view;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.site_item, null);
        }

        final SiteResponse siteResponse = siteResponses.get(position);
        SimpleDraweeView siteButton = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
        // Set to available first, then overwritten by whichever branch below applies.
        siteButton.setImageResource(R.drawable.available);
        TextView textView= (TextView) itemView.findViewById(R.id.site_number);
        textView.setText(siteResponse.getSiteNumber());
        // Booked sites use a colour resource and the booked image; available ones use a fixed
        // green and the available image.
        if (siteResponse.isBooked()) {
            textView.setTextColor(ContextCompat.getColor(context,R.color.list_item_title_color));
            siteButton.setImageResource(R.drawable.booked);

        } else {
            textView.setTextColor(Color.parseColor("#00c853"));
            siteButton.setImageResource(R.drawable.available);
        }

        // Only the image reacts to taps; each bind installs a listener that captures this
        // position's SiteResponse.
        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               displayPopupWindow(v, popupWindow, siteResponse);
            }
        });
        return itemView;
    }
}
