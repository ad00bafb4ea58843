/*
 * Adds and lists client user rows through a DAO fetched once from the singleton database helper at
 * construction.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.simple.cylavex.db.entity.ZClientUserBean;

public class ZClientUserDao {

    private ZDatabaseHelper zDataBaseHelper;
    private Dao<ZClientUserBean,Integer> userDao;

    public ZClientUserDao(Context context) {
        zDataBaseHelper = ZDatabaseHelper.getHelper(context);
        try {
            userDao = zDataBaseHelper.getDaos(ZClientUserBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public int add(ZClientUserBean userBean){
        int result = 0;
        try {
            // create returns the number of rows inserted; this method returns 0 if the insert
            // throws.
            result = userDao.create(userBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }



    public List<ZClientUserBean> getAllUser(){
        List<ZClientUserBean> beanList = new ArrayList<>();
        try {
            // Replaces the preallocated empty list, which is what callers receive if the query
            // throws.
            beanList = userDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beanList;
    }
}
