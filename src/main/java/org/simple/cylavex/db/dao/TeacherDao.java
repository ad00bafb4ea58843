/*
 * Supplies the base class with the ORM data-access object for Teacher rows.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.simple.cylavex.db.entity.Teacher;

public class TeacherDao extends BaseDao<Teacher, Integer>{


    public TeacherDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Teacher, Integer> getDao() {

        Dao<Teacher, Integer> teacherIntegerDao = null;
        try {
            // Calls the library's getDao directly instead of the helper's name-keyed getDaos, so
            // no Teacher entry is stored in that map; on SQLException, null is returned.
            teacherIntegerDao = zDatabaseHelper.getDao(Teacher.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return teacherIntegerDao;
    }


}
