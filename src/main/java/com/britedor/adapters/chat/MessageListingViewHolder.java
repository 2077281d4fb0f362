/*
 * Caches the name, last-message and count text views of one chat row, found once when the row is
 * created so each bind reuses them; setters only swap the cached references.
 */
package com.britedor.adapters.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class MessageListingViewHolder extends RecyclerView.ViewHolder {

    private TextView custNameView, custLastMsgView, numberView;
    private View view;

    public MessageListingViewHolder(View view) {
        super(view);
        this.view = view;
        custNameView = view.findViewById(R.id.custName);
        custLastMsgView = view.findViewById(R.id.custLastMsg);
        // This is the count badge that the adapter shows or hides depending on the item's count.
        numberView = view.findViewById(R.id.number);
    }

    public TextView getCustLastMsgView() {
        return custLastMsgView;
    }

    public TextView getCustNameView() {
        return custNameView;
    }


    public TextView getNumberView() {
        return numberView;
    }


    public View getView() {
        return view;
    }

    public void setCustLastMsgView(TextView custLastMsgView) {
        this.custLastMsgView = custLastMsgView;
    }

    public void setCustNameView(TextView custNameView) {
        this.custNameView = custNameView;
    }

    public void setNumberView(TextView numberView) {
        this.numberView = numberView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
