/*
 * Maps a message from JSON through Gson using the id, message and title keys, and keeps it as an
 * ORMLite row keyed by that id. isShow has no SerializedName, so Gson matches it only by its field
 * name; it is changed through setShow.
 */
package ir.quavolio.postbank.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Message implements Serializable {


    /**
     * Column names used when querying by id or by the isShow flag.
     */
    public static final String ID = "messageId";
    public static final String IS_SHOW = "isShow";

    @SerializedName("id")
    @DatabaseField(canBeNull = false, id = true)
    String messageId;
    @SerializedName("message")
    @DatabaseField
    String message;
    @SerializedName("title")
    @DatabaseField
    String title;
    @DatabaseField
    boolean isShow;


    public String getId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }


}
