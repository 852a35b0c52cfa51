/*
 * Bottom dialog that presents a notice with two tappable links and records consent. The
 * constructor builds the whole dialog: it inflates dialog_user_xy, wires btn_cancel to accept(),
 * turns off cancel on outside touch and sizes the window. It then turns two fixed ranges of the
 * notice text into colored clickable spans. PrivacyPolicySpan starts WebviewActivity with the
 * extra index=0, and UserAgreementSpan starts it with index=1. Callers call show() to display the
 * dialog. accept() dismisses it if visible and stores TRUE under the "is_agina" preference key.
 */
package com.zenrolin.identifys.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.utils.PreferenceUtils;
import com.zenrolin.identifys.ui.activity.WebviewActivity;

public final class UserAgreementDialog {
    /**
     * Kept so that accept() can write the consent preference through it.
     */
    private Context context;
    private Dialog dialog;

    /**
     * Clickable span that starts WebviewActivity with the extra index=1 and draws its text in
     * plain blue.
     */
    private static final class UserAgreementSpan extends ClickableSpan {
        private Context context;

        public UserAgreementSpan(Context context2) {
            Intrinsics.checkParameterIsNotNull(context2, "context");
            this.context = context2;
        }

        public void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "widget");
            Intent intent = new Intent(this.context, WebviewActivity.class);
            intent.putExtra("index", 1);
            Context context2 = this.context;
            if (context2 != null) {
                context2.startActivity(intent);
            }
        }

        public void updateDrawState(TextPaint textPaint) {
            Intrinsics.checkParameterIsNotNull(textPaint, "ds");
            // super applies the default link look, the link color and an underline, before the
            // color is overridden with Color.BLUE.
            super.updateDrawState(textPaint);
            textPaint.setColor(Color.BLUE);
        }
    }

    /**
     * Same as UserAgreementSpan except that it passes index 0.
     */
    private static final class PrivacyPolicySpan extends ClickableSpan {
        private Context context;

        public PrivacyPolicySpan(Context context2) {
            Intrinsics.checkParameterIsNotNull(context2, "context");
            this.context = context2;
        }

        public void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "widget");
            Intent intent = new Intent(this.context, WebviewActivity.class);
            intent.putExtra("index", 0);
            Context context2 = this.context;
            if (context2 != null) {
                context2.startActivity(intent);
            }
        }

        public void updateDrawState(TextPaint textPaint) {
            Intrinsics.checkParameterIsNotNull(textPaint, "ds");
            super.updateDrawState(textPaint);
            textPaint.setColor(Color.BLUE);
        }
    }

    /**
     * context must be an Activity, because its resources are reached by casting it. It is also
     * used to start the linked pages.
     */
    public UserAgreementDialog(Context context2) {
        Intrinsics.checkParameterIsNotNull(context2, "context");
        this.context = context2;
        View inflate = LayoutInflater.from(context2).inflate(R.layout.dialog_user_xy, null);
        Button button = (Button) inflate.findViewById(R.id.btn_cancel);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_view);
        this.dialog = new Dialog(context2, R.style.custom_bottom_dialog);
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.setContentView(inflate);
        }
        // Outside touches are ignored, so the dialog closes only through the button or the Back
        // key.
        setCancelableOnTouchOutside(false);
        button.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                // The btn_cancel button records consent through accept(), just as agreeing would.
                UserAgreementDialog.this.accept();
            }
        });
        Window window = this.dialog.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Set on the dialog's window.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_text);
        if (textView != null) {
            textView.setText("亲爱的用户您好！我们非常重视您的个人信息和隐私保护，为了方便您了解相关内容，我们将通过《隐私政策》向您说明。请您在使用产品前仔细阅读《服务协议》了解详细信息，如您同意，请点击“同意并继续”开始接受我们的服务");
        }
        CharSequence text = textView != null ? textView.getText() : null;
        // The text is rebuilt as a plain string so that spans can be attached to it by character
        // offset.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text != null ? text.toString() : null);
        Resources resources = ((Activity) context2).getResources();
        // color_blue_see is resolved from the Activity's resources; if the resources are missing,
        // the null checks below end in throwNpe.
        Integer valueOf = resources != null ? Integer.valueOf(resources.getColor(R.color.color_blue_see)) : null;
        if (valueOf != null) {
            int intValue = valueOf.intValue();
            // Offsets 43–49 and 66–72 are fixed positions in the text set above, so editing that
            // text changes which characters get colored and clickable.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(intValue), 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Resources resources2 = ((Activity) context2).getResources();
            Integer valueOf2 = resources2 != null ? Integer.valueOf(resources2.getColor(R.color.color_blue_see)) : null;
            if (valueOf2 != null) {
                int intValue2 = valueOf2.intValue();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(intValue2), 66, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The click spans cover the same ranges as the color spans, so the colored text is
                // exactly the tappable text.
                spannableStringBuilder.setSpan(new PrivacyPolicySpan(context2), 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new UserAgreementSpan(context2), 66, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
                textView.setText(spannableStringBuilder);
                // Without LinkMovementMethod the TextView would not deliver taps to the
                // ClickableSpans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * The preference is written after the visibility check, whether or not the dialog was showing.
     */
    public final void accept() {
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
        // The value is Boolean TRUE under the key "is_agina"; any code that reads it must use the
        // same key string.
        PreferenceUtils.put(this.context, "is_agina", Boolean.TRUE);
    }

    public final void setCancelableOnTouchOutside(boolean z) {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(z);
        }
    }

    /**
     * Shows the dialog built in the constructor; it can be shown again after accept() has
     * dismissed it.
     */
    public final void show() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.show();
        }
    }
}
