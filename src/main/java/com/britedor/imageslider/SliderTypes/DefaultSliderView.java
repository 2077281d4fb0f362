package com.britedor.imageslider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A slide that shows its image alone; the description is the image's content description.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(context);
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
