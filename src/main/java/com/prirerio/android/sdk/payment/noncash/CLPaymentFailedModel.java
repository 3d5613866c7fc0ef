package com.prirerio.android.sdk.payment.noncash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of transactions whose outcome is unknown, so they can be reversed before the next
 * payment or void, also after a restart.
 */
public class CLPaymentFailedModel extends SQLiteOpenHelper {

    public enum FailedTransactionType { PAYMENT, VOID }

    private static final String TABLE = "failed_transaction";

    public CLPaymentFailedModel(Context context) {
        super(context.getApplicationContext(), "prirerio_failed.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mobile_user TEXT,"
                + " transaction_id TEXT, reversal_mode TEXT, bill_id TEXT, merchant_transaction_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Oldest first; never null. */
    public List<CLPaymentFailed> readAll() {
        List<CLPaymentFailed> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                CLPaymentFailed f = new CLPaymentFailed();
                f.setId(c.getLong(0));
                f.setMobileUser(c.getString(1));
                f.setTransactionId(c.getString(2));
                f.setReversalMode(c.getString(3));
                f.setBillID(c.getString(4));
                f.setMerchantTransactionID(c.getString(5));
                list.add(f);
            }
        }
        return list;
    }

    /** Returns the row id (> 0 when saved) and writes it back to the record. */
    public long create(CLPaymentFailed failed) {
        ContentValues v = new ContentValues();
        v.put("mobile_user", failed.getMobileUser());
        v.put("transaction_id", failed.getTransactionId());
        v.put("reversal_mode", failed.getReversalMode());
        v.put("bill_id", failed.getBillID());
        v.put("merchant_transaction_id", failed.getMerchantTransactionID());
        long id = getWritableDatabase().insert(TABLE, null, v);
        failed.setId(id);
        return id;
    }

    /** Rows deleted; 0 for null. A record read back or created is matched by row id. */
    public int delete(CLPaymentFailed failed) {
        if (failed == null) {
            return 0;
        }
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(failed.getId())});
    }

    /** The stored reversal mode of that transaction and user, or "" when none is stored. */
    public String getStatusByTransactionId(String transactionId, String userId) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"reversal_mode"},
                "transaction_id = ? AND mobile_user = ?", new String[]{String.valueOf(transactionId), String.valueOf(userId)},
                null, null, null)) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }
}
