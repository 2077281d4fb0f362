/*
 * Fills RecyclerView rows from a list of Address objects, showing an icon picked from the address
 * type, the type in upper case and the house details. Clicks on the whole row and on its edit and
 * delete views are passed to ManageAddressListListener as a position, which the listener side maps
 * back to an Address. The showEditLayout flag, fixed at construction, shows or hides the edit and
 * delete views on every row. Row sub-views come from ManageAddressListViewHolder.
 */
package com.britedor.adapters.manage_address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;
import com.britedor.rest.response.Address;

import java.util.List;

public class ManageAddressListAdapter extends RecyclerView.Adapter<ManageAddressListViewHolder> {

    private Context context;
    private List<Address> addressList;
    private ManageAddressListListener manageAddressListListener;
    /**
     * Set once in the constructor; this class has no setter to change it.
     */
    private boolean showEditLayout = false;

    public ManageAddressListAdapter(Context context, List<Address> addressList,
                                    ManageAddressListListener manageAddressListListener,
                                    boolean showEditLayout) {
        this.context = context;
        this.addressList = addressList;
        this.manageAddressListListener = manageAddressListListener;
        this.showEditLayout = showEditLayout;
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public void onBindViewHolder(ManageAddressListViewHolder holder, final int position) {
        // The listeners below report the position from bind time, so the list must be rebound
        // after items are added or removed for a click to point at the right Address.
        final Address address = addressList.get(position);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageAddressListListener.onAddressClicked(position);
            }
        });

        SimpleDraweeView imgView = holder.getImgView();

        // The match ignores case, so "Home" and "HOME" both get the home icon; a null or any other
        // type falls through to the location icon.
        if("home".equalsIgnoreCase(address.getAddressType())) {
            imgView.setImageResource(R.drawable.ic_home);
        }else if("office".equalsIgnoreCase(address.getAddressType())){
            imgView.setImageResource(R.drawable.ic_ofc);
        }else{
            imgView.setImageResource(R.drawable.ic_location);
        }

        TextView addressType = holder.getAddressType();
        // A null type clears the label.
        if(address.getAddressType() != null){
            // Upper-casing uses the default locale, so "office" shows as "OFFICE".
            addressType.setText(address.getAddressType().toUpperCase());
        }else{
            addressType.setText("");
        }

        TextView addressView = holder.getAddressView();
        // A null house-detail value clears the address text.
        if(address.getHouseDetails() != null) {
            addressView.setText(address.getHouseDetails());
        }else{
            addressView.setText("");
        }

        // Each bind sets fresh click listeners, replacing the ones a recycled holder carried for
        // its earlier position.
        TextView editView = holder.getEditView();
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageAddressListListener.onEditClicked(position);
            }
        });
        TextView deleteView = holder.getDeleteView();
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageAddressListListener.onDeleteClicked(position);
            }
        });
        // Visibility is set in both branches because holders are recycled; GONE also frees the
        // space the two views would take.
        if(showEditLayout){
            editView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
        }else {
            editView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public ManageAddressListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // parameters, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_item, parent, false);
        return new ManageAddressListViewHolder(view);
    }

    /**
     * Callbacks receive the bound row position, not the Address object.
     */
    public interface ManageAddressListListener {
        void onAddressClicked(int position);
        void onEditClicked(int position);
        void onDeleteClicked(int position);
    }
}
