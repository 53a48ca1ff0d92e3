/*
 * Lists the messages stored by the repository on a screen that reuses the card list layout. The
 * messages load asynchronously through a component built here; the adapter is attached only when
 * the callback answers, and the empty view shows when there is nothing to list or the load fails.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.TitleBar;
import ir.quavolio.postbank.modules.message.data.MessageRepository;
import ir.quavolio.postbank.injection.component.DaggerAppComponent;
import ir.quavolio.postbank.injection.module.RepositoryModule;
import ir.quavolio.postbank.models.Message;
import ir.quavolio.postbank.modules.message.MessageListAdapter;

import java.util.List;

/**
 * The messages the server has sent, newest as stored.
 */
public class MessageListActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        // A null help text hides the title bar's help button.
        TitleBar.setup(this, getString(R.string.main_menu_messages), null);
        final RecyclerView list = (RecyclerView) findViewById(R.id.rcl_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The component is built for this call alone; the list has no adapter until onSuccess
        // runs.
        DaggerAppComponent.builder().setRepositoryModule(new RepositoryModule(PostbankApplication.getInstance())).build()
                .getRepository().getAllMessages(new MessageRepository.Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                list.setAdapter(new MessageListAdapter(messages));
                // For example, zero messages shows the empty view over an empty list, and one or
                // more hides it.
                findViewById(R.id.empty_view).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // A load error looks the same as having no messages, and no adapter is attached.
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
