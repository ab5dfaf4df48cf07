package com.elvevo.estimatetracker.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elvevo.estimatetracker.R;
import com.elvevo.estimatetracker.interfaces.DialogInterfaceClick;

/**
 * Holds the listener and message in fields set by this constructor rather than in a Bundle.
 */
@SuppressLint("ValidFragment")
public class AlertFragment extends DialogFragment {
    private String strMSG;
    DialogInterfaceClick dialogClick;

    public AlertFragment(DialogInterfaceClick dialogClick, String strMSG) {
        this.dialogClick=dialogClick;
        this.strMSG = strMSG;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        // Not cancelable, so OK is the only way out, and it always runs the callback and then
        // finishes the host activity.
        builder.setMessage(strMSG).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The callback gets the literal "Ok" before the dialog closes and the activity
                // finishes.
                dialogClick.dialogClick("Ok");
                dialog.cancel();
                getActivity().finish();
            }
        });
        return builder.create();
    }
}
