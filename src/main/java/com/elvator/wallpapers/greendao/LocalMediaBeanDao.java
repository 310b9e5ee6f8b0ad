/*
 * Maps LocalMediaBean objects to rows of the LOCAL_MEDIA_BEAN table through greenDAO's
 * AbstractDao, with Void as the key type since the table has no primary key. bindValues writes
 * mediaPath, duration, size, scale and date into parameters 1 to 5, and readEntity reads them back
 * from cursor offset plus 0 to 4. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the cursor indexes must therefore stay in step. Only MEDIA_PATH may be NULL; the
 * four numeric columns are NOT NULL and come from primitive fields that are always bound.
 */
package com.elvator.wallpapers.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elvator.wallpapers.mvc.bean.LocalMediaBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalMediaBeanDao extends AbstractDao<LocalMediaBean, Void> {

    public static final String TABLENAME = "LOCAL_MEDIA_BEAN";

    public static class Properties {
        public final static Property MediaPath = new Property(0, String.class, "mediaPath", false, "MEDIA_PATH");
        public final static Property Duration = new Property(1, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(2, long.class, "size", false, "SIZE");
        /**
         * A float property kept in a REAL column: it is bound as a double and read back with
         * getFloat.
         */
        public final static Property Scale = new Property(3, float.class, "scale", false, "SCALE");
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
    }


    public LocalMediaBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LocalMediaBeanDao(DaoConfig config, app.db.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Appending a column here also needs a new Property ordinal plus a matching bind index and
        // cursor index.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MEDIA_BEAN\" (" +
                "\"MEDIA_PATH\" TEXT," + // 0: mediaPath
                "\"DURATION\" INTEGER NOT NULL ," + // 1: duration
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"SCALE\" REAL NOT NULL ," + // 3: scale
                "\"DATE\" INTEGER NOT NULL );"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MEDIA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LocalMediaBean entity) {
        // Clearing matters only for mediaPath: when it is null, parameter 1 stays unbound and is
        // stored as NULL rather than as the last row's path.
        stmt.clearBindings();
 
        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(1, mediaPath);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getSize());
        // The float widens to a double without loss and getFloat narrows it back, so a scale of
        // 0.5f reads back as exactly 0.5f.
        stmt.bindDouble(4, entity.getScale());
        stmt.bindLong(5, entity.getDate());
    }

    /**
     * Same mapping for greenDAO's own statement type, so keep both overloads identical.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, LocalMediaBean entity) {
        stmt.clearBindings();
 
        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(1, mediaPath);
        }
        stmt.bindLong(2, entity.getDuration());
        stmt.bindLong(3, entity.getSize());
        stmt.bindDouble(4, entity.getScale());
        stmt.bindLong(5, entity.getDate());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public LocalMediaBean readEntity(Cursor cursor, int offset) {
        // A NULL MEDIA_PATH becomes a null path; the numeric columns are read directly because the
        // schema never lets them be NULL.
        LocalMediaBean entity = new LocalMediaBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaPath
            cursor.getLong(offset + 1), // duration
            cursor.getLong(offset + 2), // size
            cursor.getFloat(offset + 3), // scale
            cursor.getLong(offset + 4) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalMediaBean entity, int offset) {
        // Updates an existing object in place, using the same mapping as the constructor form.
        entity.setMediaPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDuration(cursor.getLong(offset + 1));
        entity.setSize(cursor.getLong(offset + 2));
        entity.setScale(cursor.getFloat(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
     }
    
    @Override
    public final Void updateKeyAfterInsert(LocalMediaBean entity, long rowId) {
        // Nothing to write back, since the table has no key column to receive the row id.
        return null;
    }
    
    @Override
    public Void getKey(LocalMediaBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(LocalMediaBean entity) {
        // Always false, in line with the Void key type and the null returned by getKey.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
