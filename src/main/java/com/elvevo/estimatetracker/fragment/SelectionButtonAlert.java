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
 * OK and Cancel alert. The callback gets the pressed button's label, "OK" or "Cancel".
 */
@SuppressLint("ValidFragment")
public class SelectionButtonAlert extends DialogFragment {
    DialogInterfaceClick dialogClick;

    public SelectionButtonAlert(DialogInterfaceClick dialogClick, String strMSG) {
        this.dialogClick = dialogClick;
        Bundle arguments = new Bundle();
        arguments.putString("strMSG", strMSG);
        setArguments(arguments);
    }

    /**
     * Android recreates the dialog through this after a rotation: the message comes back from the
     * arguments, the listener does not.
     */
    public SelectionButtonAlert() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialogClick != null) {
                    dialogClick.dialogClick(which == DialogInterface.BUTTON_POSITIVE ? "OK" : "Cancel");
                }
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getArguments().getString("strMSG")).setCancelable(false)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener);
        return builder.create();
    }
}
