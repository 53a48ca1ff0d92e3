package ir.quavolio.postbank.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.HelpDialog;

/**
 * The title bar of a screen (layout title_bar): its title, the close button that goes back, and
 * the help button, hidden when the screen has no help.
 */
public class TitleBar {

    public static void setup(final Activity activity, CharSequence title, final String help) {
        ((TextView) activity.findViewById(R.id.txt_app_title)).setText(title);
        activity.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close goes through onBackPressed, so a screen's own back handling, such as a
                // receipt's backToHome, applies to close too.
                activity.onBackPressed();
            }
        });
        View helpButton = activity.findViewById(R.id.img_help);
        // Only null hides the button. An empty string still shows it.
        if (help == null) {
            helpButton.setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HelpDialog(activity, help).show();
                }
            });
        }
    }
}
