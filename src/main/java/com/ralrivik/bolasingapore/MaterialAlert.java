/*
 * Builds and shows an alert with a title, an HTML message and an OK button as soon as it is
 * constructed. The OK listener is empty, so the button only dismisses the dialog.
 */
package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MaterialAlert {
    public MaterialAlert(AppCompatActivity activity, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // The animation style is set on the window before show, so it applies when the dialog
        // opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.show();

        // Links inside the HTML become tappable only once LinkMovementMethod is set. The message
        // TextView is looked up after show because the dialog's views exist from then on. The
        // check ignores case, so "HTTPS:" also matches.
        if (message.toLowerCase().contains("https:") || message.toLowerCase().contains("http:")) {
            Log.i("test", "sgpoolsp: inn link");
            TextView messageTxt = (TextView) dialog.findViewById(android.R.id.message);
            messageTxt.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
