/*
 * Opens the privacy policy screen, checks that the body and the link text each carry exactly one
 * tappable link, and that back finishes the screen.
 */
package com.selmezo.dollavatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.selmezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PPActivityTest {
    @Test
    public void policyShowsTappableLinksAndBackFinishes() {
        PPActivity activity = Robolectric.buildActivity(PPActivity.class).setup().get();
        for (int id : new int[] {R.id.txtPrivacyPolicyBody, R.id.txtPrivacyPolicyLink}) {
            TextView text = activity.findViewById(id);
            // Without LinkMovementMethod the URL span is drawn but taps on it do nothing.
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            Spanned spanned = (Spanned) text.getText();
            assertEquals(1, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
        }
        // System back must finish the policy screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
