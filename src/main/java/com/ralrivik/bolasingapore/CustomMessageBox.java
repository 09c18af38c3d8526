/*
 * Shows a modal message dialog built from static fields that callers set first: the host activity,
 * title, message and whether to show a Cancel button. The dialog is sized to nine tenths of the
 * window's visible width. These fields keep their values between calls, so a showCancel left true
 * makes the next dialog show Cancel as well, unless it is reset.
 */
package com.ralrivik.bolasingapore;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CustomMessageBox {
    public static String messageText = "";
    public static String popupTitle = "";
    public static boolean showCancel = false;
    /**
     * Must be set before show(); if it is null, the call to getWindow throws NullPointerException.
     */
    public static AppCompatActivity activity;

    public static void show() {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        // Fills rectangle with the part of the window not covered by system bars.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.alert_dialog_v2, null);
        // For a visible frame 1080 px wide, the minimum width is 972 px.
        layout.setMinimumWidth((int)(rectangle.width() * 0.9f));

        Button btnOk = layout.findViewById(R.id.btnOK);
        Button btnCancel = layout.findViewById(R.id.btnCancel);
        TextView txvPopupTitle = layout.findViewById(R.id.txvPopupTitle);
        TextView txvMessage = layout.findViewById(R.id.txvMessage);

        txvPopupTitle.setText(popupTitle);
        txvMessage.setText(messageText);

        if (!showCancel) {
            btnCancel.setVisibility(View.GONE);
        }

        // The themed wrapper applies CustomDialogTheme02 to the dialog without changing the
        // activity's own theme.
        Dialog alertDialog = new Dialog(new ContextThemeWrapper(activity, R.style.CustomDialogTheme02));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(layout);
        // The animation style is put on the window attributes before show(), so it also applies to
        // the opening animation.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        alertDialog.show();

        // OK always gets a handler, and Cancel too when showCancel is set. Either one dismisses
        // the dialog.
        if (showCancel) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
}
