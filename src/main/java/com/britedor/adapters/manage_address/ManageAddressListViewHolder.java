/*
 * Holds the sub-views of one address row, looked up by id once when the holder is created, so
 * ManageAddressListAdapter can bind rows without searching the view tree each time. The adapter
 * uses the getters to set text, icon, click listeners and visibility. The setters only swap which
 * view reference is kept and do not change the row's layout.
 */
package com.britedor.adapters.manage_address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.britedor.R;

public class ManageAddressListViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView imgView;
    private TextView addressType;
    private TextView addressView;
    private TextView editView;
    private TextView deleteView;
    /**
     * The row's root view, which the adapter uses for whole-row clicks.
     */
    private View view;

    public ManageAddressListViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup returns null if address_list_item has no view with that id, and the adapter
        // would then fail on bind.
        this.imgView = itemView.findViewById(R.id.img);
        this.addressType = itemView.findViewById(R.id.address_type);
        this.addressView = itemView.findViewById(R.id.address);
        this.editView = itemView.findViewById(R.id.edit);
        this.deleteView = itemView.findViewById(R.id.delete);
        this.view = itemView;
    }

    public TextView getAddressType() {
        return addressType;
    }

    public TextView getAddressView() {
        return addressView;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public TextView getEditView() {
        return editView;
    }

    public SimpleDraweeView getImgView() {
        return imgView;
    }

    public View getView() {
        return view;
    }

    public void setAddressType(TextView addressType) {
        this.addressType = addressType;
    }

    public void setAddressView(TextView addressView) {
        this.addressView = addressView;
    }

    public void setDeleteView(TextView deleteView) {
        this.deleteView = deleteView;
    }

    public void setEditView(TextView editView) {
        this.editView = editView;
    }

    public void setImgView(SimpleDraweeView imgView) {
        this.imgView = imgView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
