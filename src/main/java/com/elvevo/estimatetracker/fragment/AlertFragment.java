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
 * Holds the listener in a field and the message in the arguments too, so that Android can
 * recreate the dialog through the empty constructor, after a rotation, with its message but
 * without the listener.
 */
@SuppressLint("ValidFragment")
public class AlertFragment extends DialogFragment {
    private String strMSG;
    DialogInterfaceClick dialogClick;

    public AlertFragment(DialogInterfaceClick dialogClick, String strMSG) {
        this.dialogClick=dialogClick;
        this.strMSG = strMSG;
        Bundle arguments = new Bundle();
        arguments.putString("strMSG", strMSG);
        setArguments(arguments);
    }

    public AlertFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        strMSG = getArguments().getString("strMSG");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        // Not cancelable, so OK is the only way out, and it always finishes the host activity.
        builder.setMessage(strMSG).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The callback, unless the dialog was recreated without it, gets the literal "Ok"
                // before the dialog closes and the activity finishes.
                if (dialogClick != null) {
                    dialogClick.dialogClick("Ok");
                }
                dialog.cancel();
                getActivity().finish();
            }
        });
        return builder.create();
    }
}
