/*
 * Registers both DAO classes for schema version 1, then hands the resulting per-DAO configs to
 * each new DaoSession. The nested open helpers create the tables when the database file is new,
 * and UpgradingHelper rebuilds them empty on upgrade. createSession chains the steps: open through
 * UpgradingHelper, build a factory, and return a session with session-scoped identity caching.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvator.wallpapers.greendao.IconCategoryResBeanDao;
import com.elvator.wallpapers.greendao.LocalMediaBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SessionFactory extends AbstractDaoMaster {
    /**
     * 数据库版本号
     */
    public static final int SCHEMA_VERSION = 1;

    public SessionFactory(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public static DaoSession createSession(Context context, String dataBaseName) {
        // Each call opens the database and builds a new factory and session; nothing here caches
        // them.
        Database db = new UpgradingHelper(context, dataBaseName).getWritableDb();
        SessionFactory factory = new SessionFactory(db);
        return factory.newSession();
    }
    /** Creates all tables in the database. All database tables are created empty. */
    public static void createAllTables(Database db, boolean soft) {
        IconCategoryResBeanDao.createTable(db, soft);
        LocalMediaBeanDao.createTable(db, soft);
    }

    /** Drops (deletes) all tables in the database. All data in the tables will be lost. */
    public static void dropAllTables(Database db, boolean soft) {
        IconCategoryResBeanDao.dropTable(db, soft);
        LocalMediaBeanDao.dropTable(db, soft);
    }

    /** Open helper that creates all tables for the current schema version. */
    public static abstract class SchemaHelper extends DatabaseOpenHelper {
        public SchemaHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * 通过删除所有表并重新执行onCreate方法创建数据库已实现数据库更新
     */
    public static class UpgradingHelper extends SchemaHelper {
        public UpgradingHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop runs before onCreate so the create step finds no existing tables; no rows
            // are carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    @Override public DaoSession newSession() {
        // Session scope caches loaded entities inside this session, so loading the same key twice
        // returns the same object until clear() is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 构造函数
     */
    public SessionFactory(Database db) {
        super(db,SCHEMA_VERSION);
        // Registration must come before newSession, because the DaoSession constructor reads and
        // clones the config of each of these two DAO classes from daoConfigMap.
        registerDaoClass(IconCategoryResBeanDao.class);
        registerDaoClass(LocalMediaBeanDao.class);
    }
}
