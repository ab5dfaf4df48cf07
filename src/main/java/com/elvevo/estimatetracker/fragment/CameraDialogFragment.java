/*
 * Shows a titled list dialog with two choices, passes the chosen label to the listener given at
 * construction, and then dismisses. The listener is kept only in a field. A dialog rebuilt through
 * the empty constructor therefore has none, and a tap on it just closes it.
 */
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
 * Asks where the profile photo comes from; the callback gets "Camera" or "Gallery".
 */
@SuppressLint("ValidFragment")
public class CameraDialogFragment extends DialogFragment {
    /**
     * The array order maps which to a label: index 0 gives Camera and index 1 gives Gallery.
     */
    private final String[] options = {"Camera", "Gallery"};
    DialogInterfaceClick dialogClick;

    public CameraDialogFragment(DialogInterfaceClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    /**
     * Android recreates the dialog through this after a rotation, without the listener.
     */
    public CameraDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialogClick != null) {
                    // The label passed on is the same string that the list shows.
                    dialogClick.dialogClick(options[which]);
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
