/*
 * Maps CategoryGroup objects to rows of the ICON_CATEGORY_RES_BEAN table through greenDAO's
 * AbstractDao, with Void as the key type because the table has no primary key. Writes go through
 * bindValues, which puts sortId, name and the sub-category list into parameters 1 to 3, after the
 * shared SubCateListConverter turns the list into text. Reads go through readEntity, which takes
 * the same three columns from a cursor offset and turns the text back into a list. Each key method
 * reports no key, so a loaded entity carries no row identity.
 */
package com.elvator.wallpapers.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.converter.SubCateListConverter;
import app.model.CategoryGroup;

import com.elvator.wallpapers.http.response.SubCateListBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IconCategoryResBeanDao extends AbstractDao<CategoryGroup, Void> {

    public static final String TABLENAME = "ICON_CATEGORY_RES_BEAN";

    /**
     * One converter per DAO serves both the bind and read paths, so the text it writes for
     * SUB_CATE_LIST must be text it can read back.
     */
    private final SubCateListConverter subCateListConverter = new SubCateListConverter();

    /**
     * The first argument of each Property is its column ordinal: readEntity reads the column at
     * offset plus ordinal, and bindValues binds it at ordinal plus one.
     */
    public static class Properties {
        public final static Property SortId = new Property(0, int.class, "sortId", false, "SORT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared as String because the list is stored as converter text, not as its Java type.
         */
        public final static Property SubCateList = new Property(2, String.class, "subCateList", false, "SUB_CATE_LIST");
    }


    public IconCategoryResBeanDao(DaoConfig config) {
        super(config);
    }
    
    public IconCategoryResBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS", so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions that readEntity reads and must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"ICON_CATEGORY_RES_BEAN\" (" +
                "\"SORT_ID\" INTEGER NOT NULL ," + // 0: sortId
                "\"NAME\" TEXT," + // 1: name
                "\"SUB_CATE_LIST\" TEXT);"); // 2: subCateList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ICON_CATEGORY_RES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CategoryGroup entity) {
        // Clearing first stops a reused statement from keeping the previous entity's name or list
        // when this entity's is null; an unbound parameter is stored as SQL NULL.
        stmt.clearBindings();
        // sortId is a primitive int, so it is always bound, which the NOT NULL column needs.
        stmt.bindLong(1, entity.getSortId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        List<SubCateListBean> subCateList = entity.getSubCateList();
        if (subCateList != null) {
            stmt.bindString(3, subCateListConverter.convertToDatabaseValue(subCateList));
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CategoryGroup entity) {
        // Same mapping for greenDAO's own statement type, so both overloads must be changed
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSortId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        List<SubCateListBean> subCateList = entity.getSubCateList();
        if (subCateList != null) {
            stmt.bindString(3, subCateListConverter.convertToDatabaseValue(subCateList));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public CategoryGroup readEntity(Cursor cursor, int offset) {
        // The offset lets rows be read when this table's columns don't start at cursor index 0; a
        // NULL NAME or SUB_CATE_LIST becomes Java null, and the converter is skipped.
        CategoryGroup entity = new CategoryGroup(
            cursor.getInt(offset + 0), // sortId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : subCateListConverter.convertToEntityProperty(cursor.getString(offset + 2)) // subCateList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CategoryGroup entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // form above.
        entity.setSortId(cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubCateList(cursor.isNull(offset + 2) ? null : subCateListConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    public final Void updateKeyAfterInsert(CategoryGroup entity, long rowId) {
        // The row id from the insert is dropped because there is no key property to store it in.
        return null;
    }
    
    @Override
    public Void getKey(CategoryGroup entity) {
        return null;
    }

    @Override
    public boolean hasKey(CategoryGroup entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
