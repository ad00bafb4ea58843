/*
 * Resolves the many-to-many link between teachers and students through the Teacher_Student join
 * table. Each lookup builds a prepared query with two parts. The inner select reads one id column
 * from the join table, filtered by a single placeholder, and the outer select fetches the entities
 * whose id is in that set. The lookup binds the given object to the placeholder and runs the query
 * through a newly made StudentDao or TeacherDao. Failures are printed and come back as a null
 * result.
 */
package org.simple.cylavex.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

import org.simple.cylavex.db.entity.Student;
import org.simple.cylavex.db.entity.Teacher;
import org.simple.cylavex.db.entity.Teacher_Student;

public class Teacher_student_dao extends BaseDao<Teacher_Student, Integer>{

    /**
     * Kept so the lookups can construct StudentDao and TeacherDao on demand.
     */
    private Context context;

    public Teacher_student_dao(Context context) {
        super(context);
        this.context = context;
    }



    @Override
    public Dao<Teacher_Student, Integer> getDao() {

       Dao<Teacher_Student, Integer> teacher_student_dao = null;
        try {
            teacher_student_dao = zDatabaseHelper.getDaos(Teacher_Student.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return teacher_student_dao;
    }


    public List<Student> lookupStudentForTeacher(Teacher teacher){

        List<Student> studentList = null;

        // The query is built once here to check that preparation succeeded, then built again for
        // use below; a null result skips the query and returns null.
        if (makeStudentForTeacherQuery()!=null){

            try {
                PreparedQuery<Student> preparedQuery = makeStudentForTeacherQuery();
                // Index 0 is the only argument holder, which is the teacher_id placeholder inside
                // the subquery.
                preparedQuery.setArgumentHolderValue(0,teacher);
                studentList = new StudentDao(context).getDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // Null if preparation or the query failed; an empty list if the teacher has no link rows.
        return studentList;
    }

    public List<Teacher> lookupTeacherForStudent(Student student){
        List<Teacher> teacherList = null;
        if (makeTeacherForStudent()!=null){
            try {
                PreparedQuery<Teacher> preparedQuery = makeTeacherForStudent();
                preparedQuery.setArgumentHolderValue(0,student);
                teacherList = new TeacherDao(context).getDao().query(preparedQuery);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return teacherList;
    }

    public PreparedQuery<Student> makeStudentForTeacherQuery(){
        QueryBuilder<Teacher_Student, Integer> teacher_studentIntegerQueryBuilder = getDao().queryBuilder();
        PreparedQuery<Student> studentPreparedQuery = null;
        // The inner select returns only student_id so it can feed the outer IN clause; e.g. link
        // rows teacher 1/student 4 and teacher 1/student 7 give the set {4, 7} when teacher 1 is
        // bound.
        teacher_studentIntegerQueryBuilder.selectColumns("student_id");
        SelectArg teacherSelectArg = new SelectArg();
        try {
            teacher_studentIntegerQueryBuilder.where().eq("teacher_id",teacherSelectArg);
            QueryBuilder<Student, Integer> studentQueryBuilder = new StudentDao(context).getDao().queryBuilder();
            studentQueryBuilder.where().in("student_id",teacher_studentIntegerQueryBuilder);
            studentPreparedQuery = studentQueryBuilder.prepare();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return studentPreparedQuery;
    }

    public PreparedQuery<Teacher> makeTeacherForStudent(){
        QueryBuilder<Teacher_Student, Integer> teacher_studentIntegerQueryBuilder = getDao().queryBuilder();
        PreparedQuery<Teacher> teacherPreparedQuery = null;
        teacher_studentIntegerQueryBuilder.selectColumns("teacher_id");
        SelectArg teacherSelectArg = new SelectArg();
        try {
            // Despite its name, this placeholder is compared with student_id and receives the
            // student bound at index 0 in lookupTeacherForStudent.
            teacher_studentIntegerQueryBuilder.where().eq("student_id",teacherSelectArg);
            QueryBuilder<Teacher, Integer> teacherQueryBuilder = new TeacherDao(context).getDao().queryBuilder();
            teacherQueryBuilder.where().in("teacher_id",teacher_studentIntegerQueryBuilder);
            teacherPreparedQuery = teacherQueryBuilder.prepare();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return teacherPreparedQuery;
    }
}
