package com.peldadex.app.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The last chat message (content://com.peldadex.chat.log.provider) and the last consult message
 * (content://com.peldadex.consult.log.provider) of the buyer (row _id 1) and the seller (row _id 2).
 * Paths: query, update_buyer, update_seller; the row is chosen by the selection "_id=?". An update
 * notifies the observers of its uri. Rows are kept in preferences named after the authority.
 */
public class MsgLogProvider extends ContentProvider {

    private static final String[] CHAT = {"_id", "msg_id", "order_id", "msg", "add_time", "type", "is_friend", "content_app"};
    private static final String[] CONSULT = {"_id", "msg_id", "goods_id", "relation_id", "msg", "add_time", "type", "is_friend",
            "user_name", "send_user_id", "to_user_id", "user_avatar", "content_app"};

    private SharedPreferences rows(Uri uri) {
        return getContext().getSharedPreferences(uri.getAuthority(), Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = uri.getAuthority().startsWith("com.peldadex.chat") ? CHAT : CONSULT;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String id : selectionArgs != null ? selectionArgs : new String[]{"1", "2"}) {
            Object[] row = new Object[columns.length];
            row[0] = id;
            for (int i = 1; i < columns.length; i++) {
                row[i] = rows(uri).getString(id + "." + columns[i], columns[i].equals("is_friend") ? "0" : "");
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SharedPreferences.Editor editor = rows(uri).edit();
        for (String key : values.keySet()) {
            editor.putString(selectionArgs[0] + "." + key, values.getAsString(key));
        }
        editor.commit();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
