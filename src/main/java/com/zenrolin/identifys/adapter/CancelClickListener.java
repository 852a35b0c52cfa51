/*
 * Stateless click listener that does nothing; its single shared INSTANCE serves as a dialog button
 * handler, so the dialog's own dismissal is the only effect.
 */
package com.zenrolin.identifys.adapter;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    CancelClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
