package org.simple.cylavex.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A teacher; linked to students through Teacher_Student. Its id column is teacher_id, the name
 * the join queries use.
 */
@DatabaseTable(tableName = "tb_teacher")
public class Teacher {

    @DatabaseField(generatedId = true, columnName = "teacher_id")
    private int teacher_id;
}
