package org.simple.cylavex.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Join row of the many-to-many link: teacher_id and student_id are foreign keys, so a Teacher or
 * Student can be given as the query argument.
 */
@DatabaseTable(tableName = "tb_teacher_student")
public class Teacher_Student {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(foreign = true, columnName = "teacher_id")
    private Teacher teacher;

    @DatabaseField(foreign = true, columnName = "student_id")
    private Student student;
}
