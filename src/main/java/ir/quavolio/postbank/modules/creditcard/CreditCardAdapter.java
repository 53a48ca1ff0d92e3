/*
 * Lists stored cards in a RecyclerView, one row per card showing a bank name and a masked card
 * number. All rows share a single delete listener supplied by the caller. Each row's delete button
 * carries its position as a tag so that listener can tell which card was chosen.
 */
package ir.quavolio.postbank.modules.creditcard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CreditCardViewHolder> {
    /**
     * Held by reference from the caller; getItemCount and binding read it as it stands.
     */
    List<CreditCard> cards;
    View.OnClickListener onDeleteClickListener;

    public CreditCardAdapter(List<CreditCard> cards, View.OnClickListener onDeleteClickListener) {
        this.cards = cards;
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CreditCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CreditCardViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(CreditCardViewHolder holder, int position) {
        // The tag is reset on every bind because recycled holders move between positions; the
        // shared listener reads it to find the card's index.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(onDeleteClickListener);
        holder.bind(cards.get(position));
    }

    public CreditCardViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adpter_credit_card_list, parent, false);
        return new CreditCardViewHolder(itemView);
    }


    public class CreditCardViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameView;
        TextView cardNumberView;
        ImageView deleteButton;

        public CreditCardViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View root) {
            bankNameView = (TextView) root.findViewById(R.id.txt_back_name);
            cardNumberView = (TextView) root.findViewById(R.id.txt_card_no);
            deleteButton = (ImageView) root.findViewById(R.id.img_delete);
        }

        public void bind(final CreditCard card) {
            try {
                String cardNo = CardNumberFormatter.decrypt(card.cardNumber);
                bankNameView.setText(BankNameResolver.getBankName(CardNumberFormatter.decrypt(card.cardNumber)));
                // The middle digits of the card number are masked
                if (card.ownerName != null && card.ownerName.length() > 0) {
                    // The mask keeps characters 0-6 and 15-18 of the decrypted value, so
                    // 1234-5678-9012-3456 becomes 1234-56xx-xxxx-3456; a value shorter than 19
                    // characters throws and lands in the catch. With an owner name, a second line
                    // adds the be_name string and the name.
                    cardNumberView.setText(String.format("%s \n %s %s ", cardNo.substring(0, 7) +
                                    "xx-xxxx-" + cardNo.substring(15, 19),
                            PostbankApplication.getInstance().getString(R.string.be_name), card.ownerName));

                } else {
                    cardNumberView.setText(cardNo.substring(0, 7) +
                            "xx-xxxx-" + cardNo.substring(15, 19));
                }
            } catch (Exception e) {
                // On failure only the number view is cleared; the bank name may already have been
                // set from the first decrypt.
                e.printStackTrace();
                cardNumberView.setText("");
            }
        }
    }

}
