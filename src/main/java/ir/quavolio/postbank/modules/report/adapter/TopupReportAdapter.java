/*
 * Shows a list of mobile top-up requests in a RecyclerView, one row per request, and lets each row
 * share a plain-text receipt. The constructor keeps the caller's list rather than a copy, so
 * getItemCount and bind read whatever that list holds when RecyclerView asks. onCreateViewHolder
 * inflates a row and looks up its views once. onBindViewHolder then writes the formatted request
 * into those views and wires the share icon. Sharing reads the texts back from the row's views,
 * not from the request, so it sends exactly what the row displays.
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

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.billing.model.MobileTopUpRequest;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.util.common.MapFormatter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopupReportAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, so changes to it only appear after a notify call on this adapter.
     */
    List<MobileTopUpRequest> items;
    /**
     * Used for the label strings in the share text and to launch the share chooser.
     */
    Context context;

    public TopupReportAdapter(Context context, List<MobileTopUpRequest> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because newViewHolder is the only place rows are made, and it always
        // returns a TopupViewHolder.
        bindViewHolder(((TopupReportAdapter.TopupViewHolder) viewHolder), position);
    }

    public void bindViewHolder(TopupReportAdapter.TopupViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public TopupReportAdapter.TopupViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. Passing false for attachToRoot
        // leaves adding the row to RecyclerView.
        return new TopupReportAdapter.TopupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topup_report, parent, false));
    }

    public class TopupViewHolder extends RecyclerView.ViewHolder {
        TextView cardNoText, mobileNoText, amountText, referenceText, dateText;
        ImageView shareImage;
        TextView operatorText;

        public TopupViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            cardNoText = (TextView) itemView.findViewById(R.id.txt_card_no);
            mobileNoText = (TextView) itemView.findViewById(R.id.txt_mobile_no);
            amountText = (TextView) itemView.findViewById(R.id.txt_amount);
            referenceText = (TextView) itemView.findViewById(R.id.txt_refrence_code);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            shareImage = (ImageView) itemView.findViewById(R.id.img_share);
            operatorText = (TextView) itemView.findViewById(R.id.txt_operator_name);

        }


        /**
         * Sends ACTION_SEND through a chooser titled with the share string, so the user picks the
         * receiving app each time.
         */
        private void shareReceipt() {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.buildShareText());
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
        }

        private String buildShareText() {
            // LinkedHashMap keeps insertion order, so the receipt lists card, amount, reference
            // and date in that order. If two labels were the same string, the later value would
            // replace the earlier one.
            Map<String, String> map = new LinkedHashMap<>();
            map.put(context.getString(R.string.card_no), cardNoText.getText().toString());
            map.put(context.getString(R.string.amount), amountText.getText().toString());
            map.put(context.getString(R.string.lable_refrence_code), referenceText.getText().toString());
            map.put(context.getString(R.string.lable_date), dateText.getText().toString());
            // The text has three newline-separated parts: the app name, the top-up title, then
            // MapFormatter's rendering of the map. The mobile number and operator are not part of
            // it.
            return String.format("%s\n%s\n%s",
                    context.getString(R.string.app_name),
                    context.getString(R.string.lable_buy_charge),
                    MapFormatter.format(map)
            );
        }

        public void bind(final MobileTopUpRequest request) {
            // Each bind rewrites every field, so a recycled holder keeps nothing from its previous
            // row. The amount is shown as AmountFormat returns it, with no currency suffix.
            mobileNoText.setText(request.getMobileNumber());
            amountText.setText(AmountFormat.format(request.getAmount()));
            cardNoText.setText(CardNumberFormat.format(request.getPan()));
            referenceText.setText(request.getReferenceCode());
            dateText.setText(request.getDate());


            operatorText.setText(request.getOperator());

            // Each bind replaces the listener. shareReceipt reads this holder's views at click
            // time, so it shares the row that is bound then.
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareReceipt();
                }
            });
        }
    }
}
