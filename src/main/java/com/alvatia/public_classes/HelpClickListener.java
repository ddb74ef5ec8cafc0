/*
 * Handles clicks on the help screen. Each instance is tied to one ActivityHelp and a fixed mode. A
 * click either opens WebViewActivity with a title and a web_url taken from that activity, or sends
 * a back press through the activity's dispatcher.
 */
package com.alvatia.public_classes;

import android.content.Intent;
import android.view.View;

import com.valvalor.R;
import com.valvalor.ui.ActivityHelp;
import com.valvalor.ui.WebViewActivity;

public final class HelpClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityHelp help;
    public HelpClickListener(ActivityHelp help, int mode) {
        this.mode = mode;
        this.help = help;

    }
    // Mode 0 opens the FAQ page, mode 1 the contact page, any other mode goes back.
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            {
                int i = ActivityHelp.DEFAULT_STATE;
                ActivityHelp activityHelp = this.help;
                Intent intent = new Intent(activityHelp, WebViewActivity.class);
                // putExtra returns the same intent, so the header and web_url extras both end up
                // on the one intent passed to startActivity; the title is read from resources at
                // click time.
                Intent intentWithHeader = intent.putExtra("header", activityHelp.getResources().getString(R.string.faq));
                // faqUrl is read at click time, so a value the activity sets after this listener
                // is created is still used.
                Intent intentWithUrl = intentWithHeader.putExtra("web_url", activityHelp.faqUrl);
                activityHelp.startActivity(intentWithUrl);
                return;
            }
            case 1:
            {
                int i2 = ActivityHelp.DEFAULT_STATE;
                ActivityHelp activityHelp2 = this.help;

                Intent intent2 = new Intent(activityHelp2, WebViewActivity.class);
                Intent intentWithHeader2 = intent2.putExtra("header", activityHelp2.getResources().getString(R.string.contact_us_header));
                // As with the FAQ, contactUsUrl is read at click time rather than when the
                // listener is built.
                Intent intentWithUrl2 = intentWithHeader2.putExtra("web_url", activityHelp2.contactUsUrl);
                activityHelp2.startActivity(intentWithUrl2);
                return;
            }
            default:
            {
                ActivityHelp activityHelp3 = this.help;
                int i3 = ActivityHelp.DEFAULT_STATE;

                // Going through the OnBackPressedDispatcher lets any registered back callbacks run
                // first, just as a hardware back press would.
                activityHelp3.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
    }

}
