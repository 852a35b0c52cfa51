/*
 * Shared progress dialog with a message line and a looping Lottie animation. Callers get the one
 * object through Companion.getInstance, which creates it on the first call, and then call
 * showWithMessage. That call builds a new Dialog and view each time, stores them in the dialog and
 * lottieView fields and shows the dialog. dismiss hides the dialog and stops the animation.
 * isShowing, show and dismiss all need showWithMessage to have run first, because they throw while
 * dialog is still null.
 */
package com.zenrolin.identifys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolin.identifys.R;
import com.zenrolin.identifys.utils.StringUtils;

public final class ProgressDialog {
    /**
     * Backing field for the shared object; written only through setInstance.
     */
    private static ProgressDialog instance = null;
    public static final Companion companion = new Companion(null);
    private Dialog dialog;
    private LottieAnimationView lottieView;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the instance on the first call and returns the same one afterwards;
         * setInstance(null) makes the next call build a new one.
         */
        public final ProgressDialog getInstance() {
            if (ProgressDialog.getInstance() == null) {
                ProgressDialog.setInstance(new ProgressDialog());
            }
            ProgressDialog instance = ProgressDialog.getInstance();
            if (instance != null) {
                return instance;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final ProgressDialog getInstance() {
        return instance;
    }

    public static final void setInstance(ProgressDialog progressDialog) {
        instance = progressDialog;
    }

    public final void dismiss() {
        Dialog dialog2 = this.dialog;
        Boolean valueOf = dialog2 != null ? Boolean.valueOf(dialog2.isShowing()) : null;
        if (valueOf == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (valueOf.booleanValue()) {
            Dialog dialog3 = this.dialog;
            if (dialog3 != null) {
                dialog3.dismiss();
            }
        }
        // The animation is cancelled even when the dialog was already hidden.
        LottieAnimationView lottieAnimationView = this.lottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    public final boolean isShowing() {
        Dialog dialog2 = this.dialog;
        Boolean valueOf = dialog2 != null ? Boolean.valueOf(dialog2.isShowing()) : null;
        if (valueOf != null) {
            return valueOf.booleanValue();
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final void show() {
        if (!isShowing()) {
            Dialog dialog2 = this.dialog;
            if (dialog2 != null) {
                dialog2.show();
            }
        }
    }

    /**
     * An empty str falls back to the default message.
     */
    public final void showWithMessage(Context context, String str) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(str, "str");
        // Each call inflates a fresh view and replaces both dialog and lottieView, so a later
        // dismiss acts on the newest dialog only.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_progress_view, null);
        this.dialog = new Dialog(context, R.style.dialog);
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.setContentView(inflate);
        }
        Window window = this.dialog.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Zero decor padding together with MATCH_PARENT width lets the content span the full
        // window width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Applied to the dialog's window obtained above.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        Dialog dialog3 = this.dialog;
        if (dialog3 != null) {
            dialog3.setCanceledOnTouchOutside(true);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.progress_message);
        if (!StringUtils.isEmpty(str)) {
            if (textView != null) {
                textView.setText(str);
            }
        } else if (textView != null) {
            textView.setText("识别中，请稍等...");
        }
        this.lottieView = (LottieAnimationView) inflate.findViewById(R.id.lottie_read_book);
        if (this.lottieView != null) {
            // The animation JSON and its image folder are loaded from the app's assets; loop(true)
            // repeats it until dismiss cancels it.
            this.lottieView.setImageAssetsFolder("image");
            this.lottieView.loop(true);
            this.lottieView.setAnimation("load_lottie.json");
            this.lottieView.playAnimation();
        }
        // show() can call isShowing here because dialog has just been assigned.
        show();
    }
}
