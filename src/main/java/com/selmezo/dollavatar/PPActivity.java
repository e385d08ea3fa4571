/*
 * Shows the privacy policy screen and makes the links in its body and link text views clickable
 * through LinkMovementMethod; Back simply closes the screen.
 */
package com.selmezo.dollavatar;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.selmezo.R;
import com.commonlib.other.ImmersiveAppCompatActivity;

public class PPActivity extends ImmersiveAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp);
        TextView tvprivacy = findViewById(R.id.txtPrivacyPolicyBody);
        // Without a movement method, link spans in the text would display but not respond to taps.
        tvprivacy.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvpplink = findViewById(R.id.txtPrivacyPolicyLink);
        tvpplink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
