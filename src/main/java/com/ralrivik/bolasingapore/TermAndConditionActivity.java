/*
 * Shows the terms and conditions and records the user's answer in the T_AND_C_FLAG setting, where
 * "A" marks acceptance. When the terms were already accepted and no other screen set the
 * T_AND_C_FLAG_CALLEDBY marker, the screen goes straight to MainActivity. When another screen
 * opened it to review the terms, bCalledByActivity is set, and the buttons then only close the
 * screen (Agree) or end the process (Cancel). That choice is kept across recreation through the
 * saved instance state.
 */
package com.ralrivik.bolasingapore;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class TermAndConditionActivity extends AppCompatActivity {

    /**
     * True when another screen opened this one to review already-accepted terms; this changes what
     * both buttons do.
     */
    private boolean bCalledByActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_termandcondition);

        // Set status bar and color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(),
                    R.color.theme_1_primary_dark));
        }

        // The called-by marker is only checked once the terms are accepted; before that,
        // bCalledByActivity stays false whatever the marker holds.
        if (Utils.getSettingValue(this, Utils.T_AND_C_FLAG).equals("A")) {

            if (Utils.getSettingValue(this, Utils.T_AND_C_FLAG_CALLEDBY).equals("activity")
                    || (savedInstanceState != null && savedInstanceState.getBoolean(Utils.T_AND_C_FLAG_CALLEDBY))) {

                // The marker is cleared so it covers this one opening only; a recreated screen
                // reads the review state from its saved state instead.
                Utils.setSettingValue(this, Utils.T_AND_C_FLAG_CALLEDBY, "");
                bCalledByActivity = true;
            } else {

                // Go directly to view menu page
                finish();
                // finish() is called before startActivity, but onCreate still goes on to set up
                // the views below.
                startActivity(new Intent().setClass(TermAndConditionActivity.this, MainActivity.class));
            }
        }

        TextView txvTermAndCondition = findViewById(R.id.txvTermAndCondition);
        TextView txvTNCAgreeDecline = findViewById(R.id.txvTNCAgreeDecline);

        txvTermAndCondition.setText(Html.fromHtml(getResources().getString(R.string.tnc_message)));
        txvTNCAgreeDecline.setText(Html.fromHtml(getResources().getString(R.string.tnc_message_agree_decline)));

        AppCompatButton btnAgree = findViewById(R.id.btnAgree);
        AppCompatButton btnCancel = findViewById(R.id.btnCancel);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On first acceptance MainActivity is started; in review mode the screen just
                // closes and returns to the screen that opened it.
                if (!bCalledByActivity) {
                    Utils.setSettingValue(TermAndConditionActivity.this, Utils.T_AND_C_FLAG, "A");
                    finish();
                    startActivity(new Intent().setClass(TermAndConditionActivity.this, MainActivity.class));
                } else {

                    Utils.setSettingValue(TermAndConditionActivity.this, Utils.T_AND_C_FLAG, "A");
                    finish();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setSettingValue(TermAndConditionActivity.this, Utils.T_AND_C_FLAG, "");
                finish();

                if (bCalledByActivity) {
                    // Declining in review mode ends the whole process, not just this screen,
                    // because the acceptance flag has now been cleared.
                    System.exit(0);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the setting, and read back in onCreate because the setting
        // marker has already been cleared by then.
        outState.putBoolean(Utils.T_AND_C_FLAG_CALLEDBY, bCalledByActivity);
    }
}
