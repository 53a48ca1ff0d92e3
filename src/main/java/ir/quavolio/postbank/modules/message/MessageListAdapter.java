/*
 * Shows messages in a RecyclerView, one row per message with its title and body text. The adapter
 * reads the list it was given directly, so later changes to that list appear only after the
 * adapter is notified. onCreateViewHolder and onBindViewHolder hand off to the public
 * createItemViewHolder and bindItem.
 */
package ir.quavolio.postbank.modules.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.Message;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {
	List<Message> messages;

	public MessageListAdapter(List<Message> messages) {
		this.messages = messages;
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder is the only source of holders for this
		// adapter.
		bindItem((MessageViewHolder) holder, position);
	}

	public void bindItem(MessageViewHolder holder, final int position) {
		holder.bind(messages.get(position));
	}

	public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with its parent for layout params but is not attached, since
		// RecyclerView attaches rows itself.
		return new MessageViewHolder(
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.adapter_message_list, parent, false));
	}

	public class MessageViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		TextView messageView;

		public MessageViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.txt_title);
			messageView = (TextView) itemView.findViewById(R.id.txt_message);
		}

		public void bind(Message message) {
			titleView.setText(message.getTitle());
			messageView.setText(message.getMessage());
		}
	}


}
