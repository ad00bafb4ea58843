/*
 * Supplies the base class with the ORM data-access object for Article rows, taken from the
 * helper's per-class cache.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.simple.cylavex.db.entity.Article;

public class ArtcleDao extends BaseDao<Article, Integer>{

    public ArtcleDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Article, Integer> getDao() {
        Dao<Article, Integer> articleIntegerDao =null;
        try {
            articleIntegerDao = zDatabaseHelper.getDaos(Article.class);
        } catch (SQLException e) {
            // When the lookup fails, the trace is printed and null is returned, so callers must
            // cope with a null DAO.
            e.printStackTrace();
        }
        return articleIntegerDao;
    }
}
