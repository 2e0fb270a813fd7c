/*
 * Maps Message to the MESSAGE table for greenDAO. createTable and dropTable hold the DDL.
 * bindValues writes an entity into a statement by column index, while readEntity and readKey read
 * a cursor row back in the same order. updateKeyAfterInsert stores the generated row id on the
 * entity. The column order in Properties, the DDL, the binding and the reading must agree, because
 * each of them uses fixed positions.
 */
package com.a8.fingerfun.lrsas.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.a8.fingerfun.lrsas.model.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; each ordinal is the column's position in a row, counted
         * from the caller's offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "MSG_ID");
        public final static Property MsgTitle = new Property(2, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgSubTitle = new Property(3, String.class, "msgSubTitle", false, "MSG_SUB_TITLE");
        public final static Property MsgDesc = new Property(4, String.class, "msgDesc", false, "MSG_DESC");
        public final static Property MsgUrl = new Property(5, String.class, "msgUrl", false, "MSG_URL");
        public final static Property MsgPhotoUrl = new Property(6, String.class, "msgPhotoUrl", false, "MSG_PHOTO_URL");
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MESSAGE"; with
        // false, creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_READ and TIME are NOT NULL; their Java fields are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgID
                "\"MSG_TITLE\" TEXT," + // 2: msgTitle
                "\"MSG_SUB_TITLE\" TEXT," + // 3: msgSubTitle
                "\"MSG_DESC\" TEXT," + // 4: msgDesc
                "\"MSG_URL\" TEXT," + // 5: msgUrl
                "\"MSG_PHOTO_URL\" TEXT," + // 6: msgPhotoUrl
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: isRead
                "\"TIME\" INTEGER NOT NULL );"); // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Bindings are cleared first because a statement is reused, so a field left unbound now
        // must not keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so AUTOINCREMENT assigns the next
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The six text fields are listed in column order. Array index i maps to parameter i + 2,
        // so msgTitle at index 1 binds parameter 3, which is MSG_TITLE.
        String[] texts = {entity.getMsgID(), entity.getMsgTitle(), entity.getMsgSubTitle(), entity.getMsgDesc(),
                entity.getMsgUrl(), entity.getMsgPhotoUrl()};
        for (int i = 0; i < texts.length; i++) {
            // Null strings stay unbound and are stored as NULL.
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // The boolean is stored as 1 or 0 in the integer column.
        stmt.bindLong(8, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgPhotoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads back as true.
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // After an insert the entity carries its new row id, so later update or delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Message entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update be used on Message entities.
        return true;
    }

}
