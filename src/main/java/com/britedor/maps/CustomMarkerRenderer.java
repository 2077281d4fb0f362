/*
 * Draws clustered map markers for business items. A single business gets a green speech-bubble
 * icon showing its offer count. Any group of two or more is drawn as a cluster.
 */
package com.britedor.maps;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.britedor.rest.response.BusinessListItemResponse;

public class CustomMarkerRenderer extends DefaultClusterRenderer<BusinessListItemResponse> {

    private final IconGenerator mIconGenerator;
    private final IconGenerator mClusterIconGenerator;

    public CustomMarkerRenderer(Context context, GoogleMap map, ClusterManager<BusinessListItemResponse> clusterManager) {
        super(context, map, clusterManager);
        mIconGenerator = new IconGenerator(context);
        mClusterIconGenerator = new IconGenerator(context);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // A pair of nearby businesses already merges into one cluster; only a lone business stays
        // a plain marker.
        return cluster.getSize() > 1;
    }

    @Override
    protected void onBeforeClusterItemRendered(BusinessListItemResponse item, MarkerOptions markerOptions) {
        // The style is set on each call because the same generator makes every item icon.
        mIconGenerator.setStyle(IconGenerator.STYLE_GREEN);

        // For example, 3 offers gives the label "3 Offer", which is never pluralised.
        Bitmap icon = mIconGenerator.makeIcon(String.valueOf(item.getNoOfOffers()) + " Offer");
        // Using the generator's anchor puts the tip of the bubble on the business position, not
        // the icon's centre.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
                .position(item.getPosition())
                .visible(true).anchor(mIconGenerator.getAnchorU(), mIconGenerator.getAnchorV());
    }
}
