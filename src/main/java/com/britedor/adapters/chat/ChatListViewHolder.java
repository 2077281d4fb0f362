/*
 * Caches the views of one chat row, looking each id up once when the row is created. The same
 * holder serves both layouts from ChatListAdapter, and findViewById yields null for an id a layout
 * lacks. The adapter only touches the to-side views for type 1 and the from-side views for type 2.
 * Each layout therefore needs its own side's ids plus overlay, msgTime and imageTime. Setters
 * replace cached references without changing the row.
 */
package com.britedor.adapters.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britedor.R;

public class ChatListViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private TextView toTextView, fromTextView, msgTimeView, imgViewTimeView;
    private ImageView fromImageView, toImageView;
    /**
     * The overlay is shown over a row while it is selected.
     */
    private RelativeLayout overlay;

    /**
     * The constructor is package-private, so only code in this package can create holders.
     */
    ChatListViewHolder(View view) {
        super(view);
        this.view = view;
        toTextView = view.findViewById(R.id.toTxtMsg);
        toImageView = view.findViewById(R.id.toImageView);
        fromImageView = view.findViewById(R.id.fromImageView);
        fromTextView = view.findViewById(R.id.fromTxtMsg);
        overlay = view.findViewById(R.id.overlay);
        // msgTime labels the text part; imageTime labels the image part.
        msgTimeView = view.findViewById(R.id.msgTime);
        imgViewTimeView = view.findViewById(R.id.imageTime);
    }

    public ImageView getFromImageView() {
        return fromImageView;
    }

    public TextView getFromTextView() {
        return fromTextView;
    }

    public TextView getImgViewTimeView() {
        return imgViewTimeView;
    }

    public TextView getMsgTimeView() {
        return msgTimeView;
    }

    public RelativeLayout getOverlay() {
        return overlay;
    }

    public ImageView getToImageView() {
        return toImageView;
    }

    public TextView getToTextView() {
        return toTextView;
    }

    public View getView() {
        return view;
    }

    public void setFromImageView(ImageView fromImageView) {
        this.fromImageView = fromImageView;
    }

    public void setFromTextView(TextView fromTextView) {
        this.fromTextView = fromTextView;
    }

    public void setImgViewTimeView(TextView imgViewTimeView) {
        this.imgViewTimeView = imgViewTimeView;
    }

    public void setMsgTimeView(TextView msgTimeView) {
        this.msgTimeView = msgTimeView;
    }

    public void setOverlay(RelativeLayout overlay) {
        this.overlay = overlay;
    }

    public void setToImageView(ImageView toImageView) {
        this.toImageView = toImageView;
    }

    public void setToTextView(TextView toTextView) {
        this.toTextView = toTextView;
    }

    public void setView(View view) {
        this.view = view;
    }
}
