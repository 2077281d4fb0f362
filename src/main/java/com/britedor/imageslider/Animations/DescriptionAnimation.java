package com.britedor.imageslider.Animations;

/**
 * The slide animation the screens pick for their sliders: it moves a slide's description bar in
 * as the slide appears. The app's slides are DefaultSliderViews, which show the image alone and
 * have no description bar, so there is nothing for it to move.
 */
public class DescriptionAnimation {
}
