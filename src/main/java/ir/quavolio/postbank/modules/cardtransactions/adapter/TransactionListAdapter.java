/*
 * Shows card transactions in a RecyclerView, one inflated adapter_transaction_list row per list
 * element. onCreateViewHolder inflates a row, and TransactionViewHolder looks up its text views
 * once. onBindViewHolder then passes the transaction at the given position to bind, which fills
 * those views. The list is stored as given, so the row count follows its current size, and changes
 * appear only after the usual RecyclerView notify calls. The stored Context supplies the localized
 * type labels and the currency suffix.
 */
package ir.quavolio.postbank.modules.cardtransactions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.models.Transaction;

import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter {

    /**
     * Stored without copying, and getItemCount reads its size on every call, so the list must be
     * non-null before the RecyclerView asks for items.
     */
    List<Transaction> transactions;
    Context context;

    public TransactionListAdapter(Context context, List<Transaction> transactions) {
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTransactionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTransactionViewHolder is the only place holders are made,
        // and it ignores viewType, so every row has the same holder type.
        bindTransaction((TransactionViewHolder) holder, position);
    }

    public void bindTransaction(TransactionViewHolder holder, int position) {
        holder.bind(transactions.get(position));
    }

    public TransactionViewHolder createTransactionViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the root's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transaction_list, parent, false);
        return new TransactionViewHolder(v);
    }

    /**
     * An inner, non-static class, so translateType and bind can reach the adapter's context for
     * string resources.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView amountView;
        TextView issuerView;
        TextView destinationIssuerView;
        TextView destinationTitleView;
        TextView referenceCodeView;
        TextView typeView;
        TextView dateView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.txt_type);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            issuerView = (TextView) itemView.findViewById(R.id.txt_isuuer);
            destinationIssuerView = (TextView) itemView.findViewById(R.id.txt_destination_isuuer);
            destinationTitleView = (TextView) itemView.findViewById(R.id.txt_destination_isuuer_title);
            referenceCodeView = (TextView) itemView.findViewById(R.id.txt_refrence_code);
            amountView = (TextView) itemView.findViewById(R.id.txt_amount);
        }

        /**
         * Matching ignores case through toUpperCase, so "debit" and "Debit" both give
         * R.string.debit, and any other value, such as "REFUND", gives R.string.other; type must
         * be non-null because toUpperCase is called on it.
         */
        private String translateType(String type) {
            if (type.toUpperCase().equals("DEBIT")) {
                return context.getString(R.string.debit);
            } else if (type.toUpperCase().equals("CREDIT")) {
                return context.getString(R.string.credit);
            } else if (type.toUpperCase().equals("ACTIVITY")) {
                return context.getString(R.string.activity);
            } else {
                return context.getString(R.string.other);
            }
        }

        public void bind(Transaction transaction) {
            // A destination card number, formatted by CardNumberFormat, takes priority over a
            // deposit number, and with neither both destination views are hidden. Every branch
            // sets visibility explicitly because holders are recycled, so a row reused from a
            // transfer would otherwise keep showing the old destination.
            if (transaction.getDestinationPan() == null) {
                if (transaction.getDestinationDeposit() != null) {
                    destinationTitleView.setText(R.string.destination_deposit_number);
                    destinationIssuerView.setText(transaction.getDestinationDeposit());
                    destinationTitleView.setVisibility(View.VISIBLE);
                    destinationIssuerView.setVisibility(View.VISIBLE);
                } else {
                    destinationTitleView.setVisibility(View.GONE);
                    destinationIssuerView.setVisibility(View.GONE);
                }
            } else {
                destinationTitleView.setText(R.string.destination_card);
                destinationIssuerView.setText(CardNumberFormat.format(transaction.getDestinationPan()));
                destinationTitleView.setVisibility(View.VISIBLE);
                destinationIssuerView.setVisibility(View.VISIBLE);
            }
            issuerView.setText(transaction.getIssuer());
            referenceCodeView.setText(transaction.getReferenceNumber());
            typeView.setText(translateType(transaction.getTransactionType()));
            dateView.setText(transaction.getTransactionDate());
            // The rial label is appended directly after the formatted amount, with no separator
            // added here.
            amountView.setText(AmountFormat.format(transaction.getAmount()) + context.getString(R.string.rial));
        }
    }
}
