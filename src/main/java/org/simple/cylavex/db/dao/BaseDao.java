package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

/**
 * Base of the entity DAOs: holds the shared helper; each subclass hands out its ORMLite DAO.
 */
public abstract class BaseDao<T, ID> {

    protected ZDatabaseHelper zDatabaseHelper;

    public BaseDao(Context context) {
        zDatabaseHelper = ZDatabaseHelper.getHelper(context);
    }

    public abstract Dao<T, ID> getDao();
}
