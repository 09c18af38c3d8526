package com.ralrivik.bolasingapore;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class RateMe {
    /**
     * Kept so the button callback, which runs later, can reach the activity for the package name,
     * startActivity and the toast.
     */
    private AppCompatActivity activity = null;

    public RateMe(AppCompatActivity act, String title, String message){
        this.activity= act;

        AlertDialog ad = new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setNegativeButton("MAY BE LATER", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                })
                .setPositiveButton("LET'S DO IT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the URI; this is the only failure caught here.
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.error_launch_rate_this_app), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();
        // The animation style is set after create() and before show(), because getWindow() is used
        // only once the dialog exists.
        ad.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        ad.show();
    }
}
