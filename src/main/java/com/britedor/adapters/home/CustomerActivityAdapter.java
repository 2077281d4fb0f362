/*
 * Binds customer activity responses to card rows in a RecyclerView. For each row the binder sizes
 * the card from the application's stored width and fills the title and description. It builds the
 * date line either from a start and end date or from the recurring days, and either form ends with
 * the timing description. Description backgrounds alternate between two colors by row position.
 */
package com.britedor.adapters.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.application.MyApplication;
import com.britedor.rest.response.home.CustomerActivityResponse;
import com.britedor.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomerActivityAdapter extends RecyclerView.Adapter<CustomerActivityViewHolder> {

    /**
     * Stored by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private List<CustomerActivityResponse> customerActivityResponses;
    private Context context;


    public CustomerActivityAdapter(Context context, List<CustomerActivityResponse> customerActivityResponses){
        this.context = context;
        this.customerActivityResponses = customerActivityResponses;
    }
    @Override
    public int getItemCount(){
        return customerActivityResponses.size();
    }

    @Override
    public void onBindViewHolder( CustomerActivityViewHolder customerActivityViewHolder, final int position){
        CustomerActivityResponse customerActivityResponse = customerActivityResponses.get(position);

        ViewGroup.LayoutParams params = customerActivityViewHolder.getCardView().getLayoutParams();
        int width = MyApplication.getInstance().getWidth();
        // The card gets two thirds of the stored width, truncated by the int cast: 1080 gives 720
        // and 1000 gives 666. The existing params object is changed in place.
        width = (int) (width / 1.5);
        params.width = width;

        customerActivityViewHolder.getTitleView().setText(customerActivityResponse.getTitle());

        TextView dateView = customerActivityViewHolder.getDateView();

        if (!customerActivityResponse.isIs_recurring()) {

            // Input dates must be dd/MM/yyyy. The output pattern, in the default locale, gives
            // four dash-separated parts: weekday, day, month abbreviation and year, read below as
            // indexes 0 to 3.
            DateFormat dfInput = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dfOutput = new SimpleDateFormat("EE-dd-MMM-yyyy");

            Date startDate;
            Date endDate;
            String sDate = null;
            try {
                startDate = dfInput.parse(customerActivityResponse.getStart_date());
                endDate = dfInput.parse(customerActivityResponse.getEnd_date());

                String sDate1 = dfOutput.format(startDate);
                String sDate2 = dfOutput.format(endDate);

                String[] startDateParts = sDate1.split("-");
                String[] endDateParts = sDate2.split("-");

                // Start Date
                if (startDateParts[2].equalsIgnoreCase(endDateParts[2]) && startDateParts[3].equalsIgnoreCase(endDateParts[3])) {
                    // When start and end share month and year, the start shows only weekday and
                    // day, because the end part carries the month. Otherwise the start keeps its
                    // month.
                    sDate = startDateParts[0] + ", " + startDateParts[1];
                } else {
                    sDate = startDateParts[0] + ", " + startDateParts[1] + " " + startDateParts[2];
                }
                // The start year is added only when the years differ. With the same year, only the
                // end part shows it.
                if (!startDateParts[3].equalsIgnoreCase(endDateParts[3])) {
                    sDate = sDate + " " + startDateParts[3];
                }

                // Equal raw date strings mean a one-day activity. The start gets its month and
                // year and no range is added, giving "weekday, day month year". Otherwise a full
                // end part follows, so within one month the result is "Wd1, d1 - Wd2, d2 Mon
                // Year".
                if (customerActivityResponse.getStart_date().equalsIgnoreCase(customerActivityResponse.getEnd_date())) {
                    sDate = sDate + " " + startDateParts[2] + " " + startDateParts[3];
                } else {
                    sDate = sDate + " - " + endDateParts[0] + ", " + endDateParts[1] + " " + endDateParts[2] + " " + endDateParts[3];
                }

                sDate = sDate + " from " + customerActivityResponse.getTiming_description();
                dateView.setText(sDate);
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the date view is not written
                // in this bind.
                e.printStackTrace();
            }
        } else {
            // A recurring activity with null or empty recurring days gets an empty date view.
            if (customerActivityResponse.getRecurring_days() !=null && !customerActivityResponse.getRecurring_days().isEmpty()) {
                dateView.setText("Occurs Every "+ CommonUtils.getFormattedString(customerActivityResponse.getRecurring_days()) + " from " + customerActivityResponse.getTiming_description());
            } else {
                dateView.setText("");
            }
        }

        customerActivityViewHolder.getDescriptionView().setText( customerActivityResponse.getDescription());
        // Even positions get the first color and odd positions the second. Both branches set a
        // color, so a recycled view is always repainted.
        if(position % 2 == 0) {
            customerActivityViewHolder.getDescriptionView().setBackgroundColor(Color.parseColor("#fbcad2"));
        }else{
            customerActivityViewHolder.getDescriptionView().setBackgroundColor(Color.parseColor("#ffcebe"));
        }
    }

    @Override
    public CustomerActivityViewHolder onCreateViewHolder ( ViewGroup viewGroup, int viewType){
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_page_cust_activity_layout, viewGroup, false);
        return new CustomerActivityViewHolder(view);
    }


}
