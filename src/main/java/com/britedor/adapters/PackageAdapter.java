/*
 * Binds package entries to rows that show a capitalised name, an MRP and an offer price, and a
 * numbered list of included items. The row count comes from the size passed in rather than from
 * the list, and onBindViewHolder indexes the list with each position below that size. Price text
 * and strike-through are set or cleared on every bind because holders are recycled.
 */
package com.britedor.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;
import com.britedor.rest.response.BusinessPackageItemResponse;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder> {


    private List<BusinessPackageItemResponse> packageItemResponses;
    private Context context ;
    /**
     * Number of rows reported to RecyclerView; it must not exceed the list length, since each
     * bound position indexes the list.
     */
    private int size ;

    public PackageAdapter(Context context , List<BusinessPackageItemResponse> packageItemResponses ,int size){

        this.context = context ;
        this.packageItemResponses = packageItemResponses ;
        this.size = size ;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position) {

        BusinessPackageItemResponse businessPackageItemResponse = packageItemResponses.get(position);

        // Upper-cases only the first character, e.g. "gold plan" becomes "Gold plan"; the package
        // name must be non-empty for substring(0,1).
        holder.getName().setText(businessPackageItemResponse.getPackageName().substring(0,1).toUpperCase()+businessPackageItemResponse.getPackageName().substring(1));
        String rs =  context.getString(R.string.Rs);
        if(businessPackageItemResponse.getMrpPrice()!=0){

            holder.getOfferPriceLayout().setVisibility(View.VISIBLE);
            holder.getMrpPrice().setText(rs + " "+businessPackageItemResponse.getMrpPrice());
        } else {
            holder.getMrpPrice().setText("");
        }
        // A non-zero offer price strikes through the MRP; otherwise the flag is cleared so a
        // recycled row does not keep it.
        if(businessPackageItemResponse.getOfferPrice()!=0)
        {
            holder.getMrpPrice().setPaintFlags(holder.getMrpPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.getOfferPrice().setText(String.valueOf(businessPackageItemResponse.getOfferPrice()));
        } else {
            holder.getMrpPrice().setPaintFlags(holder.getMrpPrice().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getOfferPrice().setText("");
        }

        LinearLayout linearLayout = holder.getItems();

        // Drops the item lines left from the holder's previous binding before adding this
        // package's lines.
        linearLayout.removeAllViews();

        List<String>itemsList = businessPackageItemResponse.getItems();

        for(int i=0;i<itemsList.size();i++){

            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.
                    inflate(R.layout.package_item_text_view, null);

            TextView item = (TextView) view.findViewById(R.id.textItem);
            // Numbering starts at 1, e.g. the first item "Cleaning" reads "1. Cleaning".
            item.setText((i+1)+". "+itemsList.get(i));


            linearLayout.addView(item);
        }
    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.package_list_item, parent, false);
        return new PackageViewHolder(listItem);
    }
}
