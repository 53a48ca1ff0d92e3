/*
 * Shows saved cards in a list or dropdown, with each card number decrypted through
 * CardNumberFormatter and masked, and the owner name shown only for friend cards. The constructor
 * copies the given cards into allCards, and the filter searches that copy. The displayed list is
 * the one passed to super: getView reads it, and publishResults clears and refills it. Filtering
 * keeps the cards whose decrypted number starts with the typed text. convertResultToString gives
 * the masked form that an auto-complete field puts in its box when a row is picked.
 */
package ir.quavolio.postbank.modules.cardlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.models.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class CreditCardAdapter extends ArrayAdapter<CreditCard> {
    private int layoutResId;
    /**
     * Copy of the cards taken at construction; filtering reads only this copy, so cards dropped
     * from the displayed list by an earlier pass can match again later.
     */
    private List<CreditCard> allCards = new ArrayList<CreditCard>();
    /**
     * Rebuilt on every non-null filter pass and handed out as the result values.
     */
    private List<CreditCard> filteredCards;

    public CreditCardAdapter(Context context, List<CreditCard> cards) {
        super(context, R.layout.adapter_credit_card_info, cards);
        allCards.addAll(cards);
        filteredCards = new ArrayList<>();
        layoutResId = R.layout.adapter_credit_card_info;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
        }
        CreditCard card = getItem(position);
        if (card != null) {
            TextView cardNumber = (TextView) convertView.findViewById(R.id.txt_card_no);
            TextView ownerName = (TextView) convertView.findViewById(R.id.txt_owner_name);
            if (cardNumber != null) {
                // Starts as the stored value so that a failed decryption still leaves something to
                // show.
                String decodedCardNumber = card.cardNumber;
                try {
                    decodedCardNumber = CardNumberFormatter.decrypt(card.cardNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Shows the first 7 and the last 4 characters of a 19-character dashed number
                    // with the middle masked; shorter input throws and is shown as CardNumberFormat
                    // gives it, so a recycled row does not keep the previous card's number.
                    cardNumber.setText(decodedCardNumber.substring(0,7) + "xx-xxxx-" + decodedCardNumber.substring(15, 19));
                } catch (Exception e) {
                    cardNumber.setText(CardNumberFormat.format(decodedCardNumber));
                }
                // GONE for non-friend cards, so a recycled row that showed a friend's name does
                // not keep it.
                if (card.isFriendCard) {
                    ownerName.setText(card.ownerName);
                    ownerName.setVisibility(View.VISIBLE);
                } else {
                    ownerName.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Returned by getFilter; Android runs performFiltering on a worker thread and publishResults
     * on the UI thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            FilterResults results;
            // Null text gives empty results with count 0, which publishResults ignores, so the
            // shown list stays as it was.
            if (filterString != null) {
                filteredCards = new ArrayList<>();

                for (CreditCard card : allCards) {
                    try {
                        // Empty text matches every card. Otherwise the text is compared with the
                        // decrypted number character by character, so if that number has dashes,
                        // "1234-5" matches "1234-5678-…" but "12345" does not. A card whose
                        // decryption throws is left out.
                        if (filterString.length() == 0 || CardNumberFormatter.decrypt(card.cardNumber).startsWith(filterString.toString())) {
                            filteredCards.add(card);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                results = new FilterResults();
                results.values = filteredCards;
                results.count = filteredCards.size();
            } else {
                results = new FilterResults();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<CreditCard> values = (ArrayList<CreditCard>) results.values;
            // Only a non-empty result replaces the rows; zero matches leave the previous rows on
            // screen.
            if (results != null && results.count > 0) {
                clear();
                for (CreditCard card : values) {
                    add(card);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return maskCardNumber(resultValue);
        }


        // Uses the same mask as getView but has no fallback: if decryption or a substring call
        // fails, it returns the empty string. For "1234-5678-9012-3456" it returns
        // "1234-56xx-xxxx-3456".
        public String maskCardNumber(Object resultValue) {
            String cardNumber = "";
            try {
                cardNumber = CardNumberFormatter.decrypt(((CreditCard) resultValue).cardNumber).substring(0,7) + "xx-xxxx-"
                        + CardNumberFormatter.decrypt(((CreditCard) resultValue).cardNumber).substring(15, 19);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cardNumber;
        }
    };
}
