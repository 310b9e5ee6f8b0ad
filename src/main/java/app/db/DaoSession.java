/*
 * Builds one greenDAO session over a single database. The constructor takes the per-DAO configs
 * that a SessionFactory registered, gives each its own identity scope, creates the two DAOs and
 * registers each one under its entity class so the base session's generic calls can find it.
 * Callers reach the DAOs through the getters, and clear() drops the cached entities of both
 * scopes.
 */
package app.db;

import com.elvator.wallpapers.greendao.IconCategoryResBeanDao;
import com.elvator.wallpapers.greendao.LocalMediaBeanDao;
import com.elvator.wallpapers.mvc.bean.LocalMediaBean;

import app.model.CategoryGroup;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库管理包装类
 *
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Per-session copies of the factory's configs; they hold the identity scopes that clear()
     * empties.
     */
    private final DaoConfig iconCategoryConfig;
    private final DaoConfig localMediaConfig;

    private final IconCategoryResBeanDao iconCategoryResDao;
    private final LocalMediaBeanDao localMediaDao;

    public DaoSession(Database db, IdentityScopeType type,
                               Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps initIdentityScope on this session's copy, so the factory's map entry stays
        // unchanged for later sessions; a DAO class missing from the map makes get return null and
        // clone throw NullPointerException.
        iconCategoryConfig = daoConfigMap.get(IconCategoryResBeanDao.class).clone();
        iconCategoryConfig.initIdentityScope(type);
        localMediaConfig = daoConfigMap.get(LocalMediaBeanDao.class).clone();
        localMediaConfig.initIdentityScope(type);

        iconCategoryResDao = new IconCategoryResBeanDao(iconCategoryConfig, this);
        localMediaDao = new LocalMediaBeanDao(localMediaConfig,this);

        // Registration keys the base session's entity-class lookups: CategoryGroup objects go to
        // iconCategoryResDao and LocalMediaBean objects to localMediaDao.
        registerDao(CategoryGroup.class, iconCategoryResDao);
        registerDao(LocalMediaBean.class, localMediaDao);
    }

    public IconCategoryResBeanDao getIconCategoryResBeanDao() { return iconCategoryResDao; }

    public LocalMediaBeanDao getLocalMediaBeanDao() { return localMediaDao; }

    /**
     * Empties both identity scopes, so later loads build new objects from the database instead of
     * returning cached instances.
     */
    public void clear() {
        iconCategoryConfig.clearIdentityScope();
        localMediaConfig.clearIdentityScope();
    }
}
