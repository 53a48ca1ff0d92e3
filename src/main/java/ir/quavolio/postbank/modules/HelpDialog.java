/*
 * Shows a plain dialog with a given message and a single OK text view that dismisses it. The
 * message is kept from the constructor and applied to the view only after onCreate has inflated
 * the layout.
 */
package ir.quavolio.postbank.modules;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ir.quavolio.postbank.R;

public class HelpDialog extends Dialog {

    TextView messageView;
    TextView okButton;
    String message;



    public HelpDialog(Context context,String message) {
        super(context);
        this.message = message;
    }

    /**
     * Must run after setContentView; before that, findViewById finds nothing and returns null.
     */
    private void bindViews() {
        messageView = (TextView) findViewById(R.id.txt_message);
        okButton = (TextView) findViewById(R.id.txt_ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be removed before any content is set on the window, which is
        // why this call comes before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        bindViews();

        messageView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
