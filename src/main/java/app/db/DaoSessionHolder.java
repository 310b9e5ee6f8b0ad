/*
 * Feeds the database opened by the inherited schema helper into one cached DaoSession; tables are
 * created by SchemaHelper.onCreate when getWritableDb first opens a new file.
 */
package app.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DaoSessionHolder extends SessionFactory.SchemaHelper {
    private DaoSession session;

    public DaoSessionHolder(Context cxt, String name) {
        super(cxt, name);
    }

    /** Lazily opens the writable database and creates a single shared session. */
    public DaoSession getSession() {
        if (session == null) {
            Database db = getWritableDb();
            SessionFactory factory = new SessionFactory(db);
            session = factory.newSession();
        }
        return session;
    }
}
