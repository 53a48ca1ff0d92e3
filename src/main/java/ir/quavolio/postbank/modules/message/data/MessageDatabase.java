/*
 * Stores messages in an SQLite file through ORMLite and serves them through the repository
 * callbacks. The constructor opens the database at once, which runs onCreate to make the message
 * table on first use. Each operation then loads the DAO lazily into the shared dao field before
 * using it. Lookups report through onSuccess, passing null when nothing matches. SQL failures are
 * printed and, when a callback is given, passed to onError.
 */
package ir.quavolio.postbank.modules.message.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ir.quavolio.postbank.models.Message;

import java.sql.SQLException;
import java.util.List;

public class MessageDatabase extends OrmLiteSqliteOpenHelper implements MessageRepository {
	Dao<Message, String> dao;

	public MessageDatabase(Context context) {
		super(context, "message.db", null, 1);
		// Opening the database here makes the table get created now rather than on the first
		// query.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Message.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}

	@Override
	public void addMessage(Message message, Callback callback) {
		try {
			// The DAO is looked up on the first call and reused afterwards by every other method.
			if (dao == null)
				dao = getDao(Message.class);
			dao.create(message);
			if (callback != null)
				callback.onSuccess(null);
		} catch (SQLException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError(e);
		}
	}


	@Override
	public void getUnshownMessage(Callback<Message> callback) {
		try {
			if (dao == null)
				dao = getDao(Message.class);
			// Only the first unshown message is returned, even when several match.
			List<Message> messages = dao.queryForEq("isShow", false);
			if (callback != null) {
				if (messages.size() > 0)
					callback.onSuccess(messages.get(0));
				else
					callback.onSuccess(null);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError(e);
		}
	}


	@Override
	public void getMessageById(String messageId, Callback<Message> callback) {
		try {
			if (dao == null)
				dao = getDao(Message.class);
			List<Message> messages = dao.queryForEq("messageId", messageId);
			if (callback != null) {
				if (messages.size() > 0)
					callback.onSuccess(messages.get(0));
				else
					callback.onSuccess(null);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError(e);
		}
	}

	@Override
	public void updateShowStatus(boolean isShow) {
		try {
			if (dao == null)
				dao = getDao(Message.class);
			UpdateBuilder<Message, String> updateBuilder = dao.updateBuilder();
			// No where clause is set, so every stored message gets the same show flag.
			updateBuilder.updateColumnValue("isShow", isShow);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateMessage(Message message, Callback callback) {
		try {
			if (dao == null)
				dao = getDao(Message.class);
			// update matches the row by the message's id field, so the message must already be
			// stored.
			dao.update(message);
			if (callback != null)
				callback.onSuccess(null);
		} catch (SQLException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError(e);
		}
	}


	/**
	 * This method is not part of MessageRepository, so it is reachable only through this class.
	 * Its callback receives the whole list.
	 */
	public void getAllMessages(Callback callback) {
		try {
			if (dao == null)
				dao = getDao(Message.class);
			if (callback != null)
				callback.onSuccess(dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError(e);

		}
	}
}
