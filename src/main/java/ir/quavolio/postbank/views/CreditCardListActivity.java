/*
 * Shows either the user's own saved cards or friends' cards in a list, chosen by a boolean extra,
 * and lets the user delete a card from its row through the presenter. newIntent stores the extra,
 * and onCreate and the help button read it back. onCreate asks the presenter to load one of the
 * two lists, and the presenter answers through the CreditCardView callbacks. showCards keeps the
 * list it receives, so onClick can map a tag to a card and onCardDeleted can shrink that same list
 * in step with the adapter.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.creditcard.CreditCardAdapter;
import ir.quavolio.postbank.modules.creditcard.CreditCardContract;
import ir.quavolio.postbank.modules.creditcard.CreditCardPresenterImpl;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.List;

public class CreditCardListActivity extends MvpActivity implements
        View.OnClickListener, CreditCardContract.CreditCardView {

    ImageView closeButton;
    RecyclerView cardList;
    TextView emptyView;
    ImageView helpButton;
    TextView titleView;

    /**
     * The list passed to showCards, which the adapter is built with; onClick and onCardDeleted
     * both index into it, so its order must match the rows on screen.
     */
    List<CreditCard> cards;
    CreditCardAdapter adapter;

    /**
     * The extra key "isFriendsCardList" must match the key that onCreate and the help listener
     * read; true selects friends' cards and false the user's own.
     */
    public static Intent newIntent(Context context, boolean isFriendCardList) {
        Intent intent = new Intent(context, CreditCardListActivity.class);
        intent.putExtra("isFriendsCardList", isFriendCardList);

        return intent;
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.img_close);
        cardList = (RecyclerView) findViewById(R.id.rcl_list);
        emptyView = (TextView) findViewById(R.id.empty_view);
        helpButton = (ImageView) findViewById(R.id.img_help);
        titleView = (TextView) findViewById(R.id.txt_app_title);
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        cardList.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        // The exception's content is not shown; every error reaches the user as the fixed
        // error_remove_credit string.
        MessageDialogs.show(null, this.getString(R.string.error_remove_credit));
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(null, message);
    }

    @Override
    public void showCards(List<CreditCard> creditCards) {
        // Each call replaces the list and builds a new layout manager and adapter, so a reload
        // discards the old rows instead of merging with them.
        cards = creditCards;

        emptyView.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);

        cardList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CreditCardAdapter(cards, this);
        cardList.setAdapter(adapter);
    }

    @Override
    public void onCardDeleted(int index) {
        // Removing from the list before notifying keeps the adapter's count equal to cards.size().
        // Example: with 5 cards, deleting index 1 leaves 4, and the range call rebinds positions 1
        // to 3.
        cards.remove(index);
        adapter.notifyItemRemoved(index);
        // the rows after it move up: bound again, their delete buttons carry their new positions
        adapter.notifyItemRangeChanged(index, cards.size() - index);
        if (cards.isEmpty()) showEmptyState();
    }


    @Override
    public void onClick(View view) {
        // The tapped view's tag holds the row position as text; a tag that is not an integer
        // string throws NumberFormatException here.
        int index = Integer.parseInt(view.getTag().toString());

        // The bounds check drops a position that no longer exists, such as a second tap on a row
        // that was already removed; both the card object and its index go to the presenter.
        if (index < cards.size())
            ((CreditCardContract.CreditCardPresenter) getPresenter()).deleteCard(cards.get(index), index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);

        bindViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getExtras() must be non-null, so the activity has to be started through newIntent or
        // with this extra set; the flag picks both the title and which presenter loader runs.
        if (getIntent().getExtras().getBoolean("isFriendsCardList")) {
            titleView.setText(R.string.main_menu_friends_cards);
            ((CreditCardContract.CreditCardPresenter) getPresenter()).loadFriendCards();
        } else {
            titleView.setText(R.string.main_menu_my_cards);
            ((CreditCardContract.CreditCardPresenter) getPresenter()).loadCards();
        }

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpMessage = getIntent().getExtras().getBoolean("isFriendsCardList")
                        ? getString(R.string.help_friend_card)
                        : getString(R.string.help_user_credit_card);

                HelpDialog hd = new HelpDialog(CreditCardListActivity.this, helpMessage);
                hd.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it returns to the
        // foreground.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Supplies the presenter that the getPresenter() casts above rely on, built over a
     * DatabaseHelper on the application context.
     */
    public CreditCardContract.CreditCardPresenter createPresenter() {
        return new CreditCardPresenterImpl(new DatabaseHelper(PostbankApplication.getInstance()));
    }
}
