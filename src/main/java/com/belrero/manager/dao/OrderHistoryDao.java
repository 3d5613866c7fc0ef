/*
 * Maps OrderHistory objects to the ORDER_HISTORY table for the base DAO. createTable and dropTable
 * manage the schema, bindValues copies an entity into a prepared statement, and readKey and the
 * two readEntity methods rebuild keys and objects from cursor columns. Properties, the CREATE
 * TABLE column list, the bind parameters (numbered one higher) and the cursor offsets all follow
 * one fixed order of fifteen columns. Keys are caller-supplied _id strings, not SQLite row ids.
 */
package com.belrero.manager.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ORDER_HISTORY".
*/
public class OrderHistoryDao extends AbstractDao<OrderHistory, String> {

    public static final String TABLENAME = "ORDER_HISTORY";

    /**
     * Properties of entity OrderHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used as offset plus that number in readEntity;
         * true marks this property as the primary key.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Ts = new Property(1, String.class, "ts", false, "TS");
        public final static Property NumOfPeople = new Property(2, Integer.class, "numOfPeople", false, "NUM_OF_PEOPLE");
        public final static Property OrderStatus = new Property(3, Integer.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property Reason = new Property(4, String.class, "reason", false, "REASON");
        public final static Property RestoId = new Property(5, String.class, "restoId", false, "RESTO_ID");
        public final static Property RestoName = new Property(6, String.class, "restoName", false, "RESTO_NAME");
        public final static Property RestoPic = new Property(7, String.class, "restoPic", false, "RESTO_PIC");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property Fullname = new Property(9, String.class, "fullname", false, "FULLNAME");
        public final static Property Username = new Property(10, String.class, "username", false, "USERNAME");
        public final static Property UserProfilePicture = new Property(11, String.class, "userProfilePicture", false, "USER_PROFILE_PICTURE");
        public final static Property BookingDate = new Property(12, java.util.Date.class, "bookingDate", false, "BOOKING_DATE");
        public final static Property VisitDate = new Property(13, java.util.Date.class, "visitDate", false, "VISIT_DATE");
        /**
         * The Boolean property lives in an INTEGER column, which is converted to and from 1 and 0
         * in the binding and reading code.
         */
        public final static Property IsOrder = new Property(14, Boolean.class, "isOrder", false, "IS_ORDER");
    };


    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public OrderHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * The constructor DaoSession uses, so the DAO works with that session's database and identity
     * cache.
     */
    public OrderHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here must stay in step with Properties and readEntity, since cursor
        // values are read by position.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_HISTORY\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"TS\" TEXT ," + // 1: ts
                "\"NUM_OF_PEOPLE\" INTEGER ," + // 2: numOfPeople
                "\"ORDER_STATUS\" INTEGER ," + // 3: orderStatus
                "\"REASON\" TEXT ," + // 4: reason
                "\"RESTO_ID\" TEXT ," + // 5: restoId
                "\"RESTO_NAME\" TEXT ," + // 6: restoName
                "\"RESTO_PIC\" TEXT ," + // 7: restoPic
                "\"USER_ID\" TEXT ," + // 8: userId
                "\"FULLNAME\" TEXT ," + // 9: fullname
                "\"USERNAME\" TEXT ," + // 10: username
                "\"USER_PROFILE_PICTURE\" TEXT ," + // 11: userProfilePicture
                "\"BOOKING_DATE\" INTEGER ," + // 12: bookingDate
                "\"VISIT_DATE\" INTEGER ," + // 13: visitDate
                "\"IS_ORDER\" INTEGER);"); // 14: isOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, a missing table is skipped instead of raising an error; when the table
        // exists, all of its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderHistory entity) {
        // The statement is reused, so earlier bindings must be cleared; otherwise a null field
        // would carry over the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, so the key becomes NULL and the NOT NULL primary
        // key rejects the insert.
        if (_id != null) {
            // Bind parameters start at 1, so column index 0 is parameter 1 and each later field
            // binds at its index plus one.
            stmt.bindString(1, _id);
        }

        String ts = entity.getTs();
        if (ts != null) {
            stmt.bindString(2, ts);
        }

        Integer numOfPeople = entity.getNumOfPeople();
        if (numOfPeople != null) {
            // The Integer widens to a long, and cursor.getInt reads it back as an int.
            stmt.bindLong(3, numOfPeople);
        }

        Integer orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindLong(4, orderStatus);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }

        String restoId = entity.getRestoId();
        if (restoId != null) {
            stmt.bindString(6, restoId);
        }

        String restoName = entity.getRestoName();
        if (restoName != null) {
            stmt.bindString(7, restoName);
        }

        String restoPic = entity.getRestoPic();
        if (restoPic != null) {
            stmt.bindString(8, restoPic);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(10, fullname);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(11, username);
        }

        String userProfilePicture = entity.getUserProfilePicture();
        if (userProfilePicture != null) {
            stmt.bindString(12, userProfilePicture);
        }

        java.util.Date bookingDate = entity.getBookingDate();
        if (bookingDate != null) {
            // Dates are written as epoch milliseconds; for example, a Date of 2000 ms binds 2000,
            // and readEntity rebuilds new Date(2000).
            stmt.bindLong(13, bookingDate.getTime());
        }

        java.util.Date visitDate = entity.getVisitDate();
        if (visitDate != null) {
            stmt.bindLong(14, visitDate.getTime());
        }

        Boolean isOrder = entity.getIsOrder();
        if (isOrder != null) {
            // true is stored as 1 and false as 0; a null isOrder leaves parameter 15 unbound, so
            // the column is NULL.
            stmt.bindLong(15, isOrder ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin: 0 for a plain query, and
        // higher when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OrderHistory readEntity(Cursor cursor, int offset) {
        // Tests isNull before each numeric getter, because those getters return primitives and
        // could not give null, so a NULL column would otherwise turn into a number.
        OrderHistory entity = new OrderHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ts
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // numOfPeople
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // orderStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reason
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // restoId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // restoName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // restoPic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fullname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // username
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userProfilePicture
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // bookingDate
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // visitDate
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // isOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderHistory entity, int offset) {
        // Overwrites every field of an existing object from the cursor, using the same null
        // handling as the constructor path, so a NULL column clears the field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTs(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumOfPeople(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOrderStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRestoId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRestoName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRestoPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFullname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUsername(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserProfilePicture(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBookingDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setVisitDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        // Any nonzero value reads as true, so a stored 1 gives true and 0 gives false, while NULL
        // stays null.
        entity.setIsOrder(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderHistory entity, long rowId) {
        // Returns the entity's own _id as its key, ignoring the row id that SQLite hands back.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(OrderHistory entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that an existing OrderHistory may be overwritten through its
        // setters, which the in-place readEntity depends on.
        return true;
    }

}
