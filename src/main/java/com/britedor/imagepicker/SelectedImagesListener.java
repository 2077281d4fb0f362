package com.britedor.imagepicker;

/**
 * The listener a screen keeps for images chosen in the album picker. No member of it is called
 * anywhere yet; BusinessDetailsActivity only stores one.
 */
public interface SelectedImagesListener {
}
