/*
 * Shows money transfer requests in a RecyclerView, one row per request with source card,
 * destination card, amount, reference code and date, plus a share icon. The constructor keeps the
 * caller's list itself, so the adapter reflects that list's current contents whenever RecyclerView
 * asks for a count or a binding. newViewHolder inflates each row and looks up its views once, and
 * bind fills them through small formatting helpers. The share action rebuilds a plain-text receipt
 * from the texts already shown in the row and hands it to a system chooser.
 */
package ir.quavolio.postbank.modules.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.billing.model.TransferRequest;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.util.common.MapFormatter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransferReportAdapter extends RecyclerView.Adapter {

    /**
     * Not copied, so the adapter and the caller share this list.
     */
    List<TransferRequest> items;
    Context context;
    public TransferReportAdapter(Context context,List<TransferRequest> items) {
        this.items=items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast matches because newViewHolder creates every row and always returns a
        // TransferViewHolder.
        bindViewHolder((TransferViewHolder) viewHolder,position);
    }

    public void  bindViewHolder(TransferViewHolder holder, int position){
        holder.bind(items.get(position));
    }

    public TransferViewHolder newViewHolder(ViewGroup parent, int viewType){
        // Every position uses one layout and viewType is unused. Passing false for attachToRoot
        // leaves adding the row to RecyclerView.
        return new TransferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transfer_report,parent,false));
    }

    public class TransferViewHolder extends RecyclerView.ViewHolder {
        TextView originalCardText, destinationCardText, amountText, referenceText, dateText;
        ImageView shareImage;
        public TransferViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            originalCardText = (TextView) itemView.findViewById(R.id.txt_original_card);
            destinationCardText = (TextView) itemView.findViewById(R.id.txt_destination_card);
            amountText = (TextView) itemView.findViewById(R.id.txt_amount);
            referenceText = (TextView) itemView.findViewById(R.id.txt_refrence_code);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            shareImage = (ImageView) itemView.findViewById(R.id.img_share);
        }

        /**
         * The source card comes from the request's pan, formatted by CardNumberFormat.
         */
        private String formatOriginalCard(TransferRequest request) {
            return CardNumberFormat.format(request.getPan());
        }

        private String formatAmount(TransferRequest request) {
            // The rial label is read through the application instance rather than the context
            // field. It is appended directly to AmountFormat's output, with no separator added
            // here.
            return AmountFormat.format(request.getAmount()) + PostbankApplication.getInstance().getString(R.string.rial);
        }

        private String formatDestinationCard(TransferRequest request) {
            return CardNumberFormat.format(request.getDestination());
        }

        /**
         * Sends the receipt as ACTION_SEND text through a chooser titled with the share string.
         */
        private void shareReceipt() {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.buildShareText());
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
        }

        private String buildShareText() {
            // Insertion order is kept, so the receipt reads from, to, amount, reference, date. The
            // amount already carries the rial label because it is read back from amountText.
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put(context.getString(R.string.transfer_from), originalCardText.getText().toString());
            map.put(context.getString(R.string.transfer_to), destinationCardText.getText().toString());
            map.put(context.getString(R.string.amount), amountText.getText().toString());
            map.put(context.getString(R.string.lable_refrence_code), referenceText.getText().toString());
            map.put(context.getString(R.string.lable_date), dateText.getText().toString());
            // The text has three newline-separated parts: the app name, the cash-transfer title,
            // then MapFormatter's text of the map.
            return String.format("%s\n%s\n%s",
                    context.getString(R.string.app_name),
                    context.getString(R.string.title_cash_transfer),
                    MapFormatter.format(map)
            );
        }


        public void bind(final TransferRequest request) {
            // Every field is rewritten on each bind, so a recycled row shows nothing from its
            // previous request.
            destinationCardText.setText(this.formatDestinationCard(request));
            amountText.setText(this.formatAmount(request));
            originalCardText.setText(this.formatOriginalCard(request));
            referenceText.setText(request.getReferenceCode());
            dateText.setText(request.getDate());
            // The listener is replaced on every bind. It reads this holder's views at click time,
            // so it shares the row shown at that moment.
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareReceipt();
                }
            });
        }

    }
}
