/*
 * Builds and shows a borderless popup in one of two forms, chosen by the static message type. Type
 * 0 shows a release-notes layout whose title carries the installed version name and whose body is
 * HTML from string resources. A positive type shows a how-to layout with two HTML messages and a
 * button that opens a video. The type is a static field set only by the constructor, so an
 * instance must be created with the wanted type before calling the static whatsNew, and that type
 * then holds for every later call until another instance is made.
 */
package com.ralrivik.bolasingapore;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class WhatsNew {
    /**
     * Shared by all callers and 0 by default, so calling whatsNew without ever constructing an
     * instance shows the release-notes form.
     */
    private static int iMsgType;

    public WhatsNew(int iMsgType) {
        WhatsNew.iMsgType = iMsgType;
    }

    public static void whatsNew(final AppCompatActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View whatsnewLayout = inflater.inflate(R.layout.alert_dialog_whatsnew_withicon, null);

        // The release-notes layout is inflated first in every case; only a positive type replaces
        // it with the how-to layout.
        if(iMsgType>0) {
            whatsnewLayout = inflater.inflate(R.layout.alert_dialog_multiple_howto, null);
        }

        String txtHeaderTitle="";
        String txtDesc="";

        if(iMsgType==0) {
            String version="";

            // If the package lookup fails, the exception is swallowed and the title ends with an
            // empty version, as in "(Ver: )".
            try {
                version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (Exception exception) {
            }

            txtHeaderTitle = activity.getResources().getString(R.string.whats_new_title) + " (Ver: " + version + ")";
            txtDesc = activity.getResources().getString(R.string.whats_new_message).toString();

        } else {
            txtHeaderTitle = activity.getResources().getString(R.string.multiple_howto_title);
        }

        TextView txvHeaderTitle = (TextView) whatsnewLayout.findViewById(R.id.txvHeaderTitle);
        txvHeaderTitle.setText(txtHeaderTitle);

        ImageView imvClose = (ImageView) whatsnewLayout.findViewById(R.id.imvClose);

        if(iMsgType==0) {
            String strDescO01 = activity.getResources().getString(R.string.whats_new_desc_01).toString();

            LinearLayout lnlTopWN = (LinearLayout) whatsnewLayout.findViewById(R.id.lnlTopWN);

            // An empty first description hides the whole top block instead of leaving an empty
            // text view on screen.
            if (strDescO01.equals("")) {
                lnlTopWN.setVisibility(View.GONE);
            } else {
                TextView txvDesc = (TextView) whatsnewLayout.findViewById(R.id.txvDesc);
                txvDesc.setText(Html.fromHtml(activity.getResources().getString(R.string.whats_new_desc_01).toString()));
            }


            TextView txvMessage = (TextView) whatsnewLayout.findViewById(R.id.txvMessage);

            txvMessage.setText(Html.fromHtml(txtDesc));

            // Html.fromHtml keeps anchor spans, but they only react to taps once a
            // LinkMovementMethod is set; this plain substring check decides whether to set it.
            if (txtDesc.contains("</a>")) {
                //###make link clickable
                txvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            TextView txvMessage01 = (TextView) whatsnewLayout.findViewById(R.id.txvMessage01);
            txvMessage01.setText(Html.fromHtml(activity.getResources().getString(R.string.multiple_howto_message_01).toString()));

            TextView txvMessage02 = (TextView) whatsnewLayout.findViewById(R.id.txvMessage02);
            txvMessage02.setText(Html.fromHtml(activity.getResources().getString(R.string.multiple_howto_message_02).toString()));

            AppCompatButton btnViewVideo = (AppCompatButton) whatsnewLayout.findViewById(R.id.btnViewVideo);
            btnViewVideo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The app-scheme intent is tried first; if no activity handles it,
                    // startActivity throws ActivityNotFoundException and the web URL is opened
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "tWgBHbqnv0c"));
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + "tWgBHbqnv0c"));
                    try
                    {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex)
                    {
                        activity.startActivity(intent2);
                    }
                }
            });
        }

        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(whatsnewLayout);

        // The animation style is set on the window attributes before show, so it is in place when
        // the popup appears.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.PopupAnimation;
        alertDialog.show();

        // The close icon is wired after show; the listener only needs the final dialog reference
        // captured above.
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
}
