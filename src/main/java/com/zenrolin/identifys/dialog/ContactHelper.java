/*
 * dial reads the number from the str_service_phone string, shows it in a dialog and keeps that
 * dialog, so isAvailable can tell whether it is still on screen.
 */
package com.zenrolin.identifys.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenrolin.identifys.R;

/**
 * 联系客服: offers the service number in a dialog whose button dials it.
 */
public final class ContactHelper {
    private final Context context;
    /**
     * This holds only the dialog from the latest dial call; each call replaces the reference.
     */
    private AlertDialog dialog;

    public ContactHelper(Context context) {
        this.context = context;
    }

    /**
     * True while the offer is already on screen.
     */
    public boolean isAvailable() {
        return dialog != null && dialog.isShowing();
    }

    public void dial() {
        // The listener below captures this value, so the number dialled is the one shown in the
        // message.
        final String number = context.getString(R.string.str_service_phone);
        dialog = new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage("客服电话：" + number)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission, because the user still presses call there.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
