/*
 * Adds checks to the hall enquiry dialog's buttons once it is shown: positive submits only when
 * both dates are picked, and negative just closes the dialog.
 */
package com.britedor.activities.business;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

class EnquiryDialogShowListener implements DialogInterface.OnShowListener {
    final BusinessDetailsActivity activity;
    final AlertDialog dialog;
    final Button startDateButton;
    final Button endDateButton;
    final ImageView errorView;
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    final EditText remarksText;

    EnquiryDialogShowListener(BusinessDetailsActivity activity, AlertDialog dialog, Button startDateButton, Button endDateButton, ImageView errorView, Spinner firstSpinner, Spinner secondSpinner, EditText remarksText) {
        this.activity = activity;
        this.dialog = dialog;
        this.startDateButton = startDateButton;
        this.endDateButton = endDateButton;
        this.errorView = errorView;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.remarksText = remarksText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // The dialog's buttons exist only once it is shown. A listener set directly on the button
        // also replaces AlertDialog's automatic dismiss, so a failed check leaves the dialog open.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels "Start Date" and "End Date", case ignored, mean no date was picked.
                // If either label remains, the error icon is shown and nothing is sent.
                if (startDateButton.getText().toString().equalsIgnoreCase("Start Date") || endDateButton.getText().toString().equalsIgnoreCase("End Date")) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    // The dialog closes first; the activity then receives the widgets themselves,
                    // not their values.
                    dialog.dismiss();
                    activity.postHallEnquiryRequest(startDateButton,endDateButton,firstSpinner,secondSpinner,remarksText);
                }
            }
        });
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
