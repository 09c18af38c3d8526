/*
 * Shows a long, vertically centered toast whose custom layout shows the message rendered from
 * HTML.
 */
package com.ralrivik.bolasingapore;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomToast {
    public static void showCustomToast(AppCompatActivity activity, String s) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.toast_custom,null);
        AppCompatTextView txvMessage = layout.findViewById(R.id.txvMessage);
        // Html.fromHtml turns markup such as bold tags into styled text, so plain text with stray
        // angle brackets may be altered.
        txvMessage.setText(Html.fromHtml(s));

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL,0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        // All three calls use the same Toast object; no new toast is created inside the loop.
        for (int i = 0; i < 3; i++) {
            toast.show();
        }
    }
}
