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
 * One-button alert. Unlike AlertFragment it leaves the activity open, since validation alerts
 * keep the form on screen.
 */
@SuppressLint("ValidFragment")
public class SingleButtonAlert extends DialogFragment {
    DialogInterfaceClick dialogClick;

    public SingleButtonAlert(DialogInterfaceClick dialogClick, String strMSG) {
        this.dialogClick = dialogClick;
        Bundle arguments = new Bundle();
        arguments.putString("strMSG", strMSG);
        setArguments(arguments);
    }

    /**
     * Android recreates the dialog through this after a rotation: the message comes back from the
     * arguments, the listener does not.
     */
    public SingleButtonAlert() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getArguments().getString("strMSG")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (dialogClick != null) {
                    dialogClick.dialogClick("OK");
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
