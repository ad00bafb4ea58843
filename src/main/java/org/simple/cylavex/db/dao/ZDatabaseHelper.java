/*
 * Owns the single SQLite database behind the app's ORM layer. A process-wide instance is created
 * lazily from the first Context passed in, and callers get DAOs from a map keyed by entity simple
 * name. onCreate creates the five entity tables if they are absent. onUpgrade drops only the
 * client user table and reruns onCreate, so the other tables keep their rows. deleteDB removes the
 * database file itself.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.simple.cylavex.db.entity.Article;
import org.simple.cylavex.db.entity.Student;
import org.simple.cylavex.db.entity.Teacher;
import org.simple.cylavex.db.entity.Teacher_Student;
import org.simple.cylavex.db.entity.ZClientUserBean;

public class ZDatabaseHelper extends OrmLiteSqliteOpenHelper{

    private static final String DATABASE_NAME = "zqiyun.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Set once by getHelper and never reset, so Context arguments passed on later calls are
     * ignored.
     */
    private static ZDatabaseHelper heplerInstance= null;
    /**
     * Cache of DAOs keyed by Class.getSimpleName(), filled only through getDaos.
     */
    private Map<String,Dao> daos = new HashMap<String, Dao>();

    private Context context;


    private ZDatabaseHelper(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context = context;

    }


    /**
     * As a static synchronized method this locks on the class, so only one thread can create the
     * instance; the Context from the first call is the one kept.
     */
    public static synchronized ZDatabaseHelper getHelper(Context context){
        if (heplerInstance == null) {
            synchronized (ZDatabaseHelper.class){
                if(heplerInstance == null){
                    heplerInstance = new ZDatabaseHelper(context);
                }
            }
        }
        return heplerInstance;
    }

    public synchronized Dao getDaos(Class clas) throws SQLException{
        Dao dao = null;
        String className = clas.getSimpleName();

        // On a miss, the library lookup runs and its result is cached; e.g. Article.class is
        // stored under "Article".
        if(daos.containsKey(className)){
            dao = daos.get(className);
        }
        if(dao == null){
            dao = super.getDao(clas);
            daos.put(className,dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key:daos.keySet()){
            Dao dao = daos.get(key);
        }
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets onUpgrade rerun this method without touching tables that
            // already exist.
            TableUtils.createTableIfNotExists(connectionSource, Student.class);
            TableUtils.createTableIfNotExists(connectionSource, Teacher.class);
            TableUtils.createTableIfNotExists(connectionSource, Teacher_Student.class);
            TableUtils.createTableIfNotExists(connectionSource, ZClientUserBean.class);
            TableUtils.createTableIfNotExists(connectionSource, Article.class);
            Log.i("1756", "创建数据库oncreate");
            Log.i("数据库位置",context.getDatabasePath("zqiyun.db").toString());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i("1756", "更新数据库onupgrade");
            // The final true ignores errors such as the table not existing, so the rebuild still
            // proceeds.
            TableUtils.dropTable(connectionSource,ZClientUserBean.class,true);

            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Relies on the Context kept at construction; if it is null, nothing happens.
     */
    public void deleteDB(){
         if (context!=null){
             File f = context.getDatabasePath(DATABASE_NAME);
             // If the file exists it is deleted directly; otherwise the platform's deleteDatabase
             // is asked to remove the database by name.
             if (f.exists()) {
                 f.delete();
                 Log.e("本地数据库"+DATABASE_NAME, "--delete DB数据库--");
             }else{
                 Log.e("本地数据库"+DATABASE_NAME, "--delete APP DB数据库--");
                 context.deleteDatabase(DATABASE_NAME);
             }
         }
    }
}
