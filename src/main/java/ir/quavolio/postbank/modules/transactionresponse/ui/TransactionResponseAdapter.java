/*
 * Shows a list of label-value rows in a RecyclerView, inflating one adapter_transaction_response
 * layout per row, and copies copyable values to the clipboard on tap with a toast. The adapter
 * keeps a reference to the list it was given and reads from it on every bind, so later changes to
 * that list appear only after a notify call.
 */
package ir.quavolio.postbank.modules.transactionresponse.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;

import java.util.List;

public class TransactionResponseAdapter extends RecyclerView.Adapter<TransactionResponseAdapter.ResponseViewHolder> {

    List<TransactionResponse> responses;
    Context context;

    public TransactionResponseAdapter(Context context, List<TransactionResponse> responses) {
        this.responses = responses;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    @Override
    public void onBindViewHolder(ResponseViewHolder holder, int position) {
        bindResponse(holder, position);
    }

    public void bindResponse(ResponseViewHolder holder, int position) {
        // Reads the item at the position RecyclerView passes in; if the list shrinks without a
        // notify call, get can throw IndexOutOfBoundsException.
        holder.bind(responses.get(position));
    }

    @Override
    public ResponseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ResponseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, so the parent's layout params apply while
        // RecyclerView attaches the row itself.
        return new ResponseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transaction_response, parent, false));
    }

    public class ResponseViewHolder extends RecyclerView.ViewHolder {

        TextView valueView;
        TextView titleView;


        public ResponseViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v) {
            valueView = (TextView) v.findViewById(R.id.txt_value);
            titleView = (TextView) v.findViewById(R.id.txt_title);
        }

        public void bind(TransactionResponse response) {
            // A literal title takes priority; only when it is null is the string resource id used.
            if (response.getTitle() != null)
                titleView.setText(response.getTitle());
            else
                titleView.setText(response.getTitleRes());
            valueView.setText(response.getValue());
            // The click listener is set only for copyable items and cleared for the others, so a
            // recycled row does not copy.
            if (response.isCopyable()) {
                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text currently displayed in valueView rather than re-reading
                        // the model, under the clip label charge.
                        ClipData data = ClipData.newPlainText("charge", valueView.getText().toString());
                        clipboardManager.setPrimaryClip(data);
                        Toast.makeText(context, context.getString(R.string.charge_copy), Toast.LENGTH_LONG).show();

                    }
                });
            } else {
                valueView.setOnClickListener(null);
            }
        }

    }
}
