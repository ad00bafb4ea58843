/*
 * Hands out the ORMLite DAO for Student rows, taken from the shared database helper.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.simple.cylavex.db.entity.Student;

public class StudentDao extends BaseDao<Student, Integer>{

    public StudentDao(Context context) {
        super(context);
    }

    @Override
    public Dao<Student, Integer> getDao() {
        Dao<Student, Integer> studentIntegerDao = null;
        // If the helper throws SQLException, the trace is printed and getDao returns null, so
        // callers must check the result.
        try {
            studentIntegerDao = zDatabaseHelper.getDaos(Student.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return studentIntegerDao;
    }
}
