package org.simple.cylavex.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A student; linked to teachers through Teacher_Student. Its id column is student_id, the name
 * the join queries use.
 */
@DatabaseTable(tableName = "tb_student")
public class Student {

    @DatabaseField(generatedId = true, columnName = "student_id")
    private int student_id;
}
