/*
 * Checks both buttons of the terms screen under Robolectric. Agreeing stores A as the terms flag,
 * finishes the screen and starts the main screen, and a later launch then skips straight to the
 * main screen. Declining stores an empty flag and finishes without starting anything.
 */
package com.ralrivik.bolasingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J1: the terms on first launch. */
public class TermAndConditionActivityTest extends AppTestBase {

    @Test
    public void agreeStoresAcceptanceAndOpensMainScreen() {
        TermAndConditionActivity activity = Robolectric.buildActivity(TermAndConditionActivity.class).setup().get();
        TextView terms = activity.findViewById(R.id.txvTermAndCondition);
        // Checks only that the terms view holds more than a short string.
        assertTrue(terms.getText().length() > 20);

        activity.findViewById(R.id.btnAgree).performClick();

        assertEquals("A", Utils.getSettingValue(activity, Utils.T_AND_C_FLAG));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Once accepted, a launch goes straight on to the main screen.
        TermAndConditionActivity again = Robolectric.buildActivity(TermAndConditionActivity.class).setup().get();
        // The second instance finishes during setup and starts the main screen without any click.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineClearsAcceptanceAndCloses() {
        // X is stored first, so the check below shows that declining overwrote an existing value
        // with an empty one.
        Utils.setSettingValue(org.robolectric.RuntimeEnvironment.getApplication(), Utils.T_AND_C_FLAG, "X");
        ActivityController<TermAndConditionActivity> controller = Robolectric.buildActivity(TermAndConditionActivity.class).setup();
        TermAndConditionActivity activity = controller.get();

        activity.findViewById(R.id.btnCancel).performClick();

        assertEquals("", Utils.getSettingValue(activity, Utils.T_AND_C_FLAG));
        assertTrue(activity.isFinishing());
        // A null next intent means no other screen was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
