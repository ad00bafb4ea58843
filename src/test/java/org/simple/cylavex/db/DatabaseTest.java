/*
 * Checks the app's DAOs against the local database under Robolectric. Client users are added and
 * listed back. An article is saved with its user and read back, together with that user's article
 * collection. Teacher–student links are written straight into the join table and looked up in both
 * directions. The first test measures growth from the existing row count instead of assuming an
 * empty table.
 */
package org.simple.cylavex.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.cylavex.db.dao.ArtcleDao;
import org.simple.cylavex.db.dao.StudentDao;
import org.simple.cylavex.db.dao.TeacherDao;
import org.simple.cylavex.db.dao.Teacher_student_dao;
import org.simple.cylavex.db.dao.ZClientUserDao;
import org.simple.cylavex.db.entity.Article;
import org.simple.cylavex.db.entity.Student;
import org.simple.cylavex.db.entity.Teacher;
import org.simple.cylavex.db.entity.ZClientUserBean;

/** The local database zqiyun.db through the app's own DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved user whose sign code comes from the name, so "王五" gives "code-王五". The
     * fixed timestamp lets the date read back be compared exactly.
     */
    private static ZClientUserBean user(String name) {
        ZClientUserBean u = new ZClientUserBean();
        u.setUserName(name);
        u.setSignCode("code-" + name);
        u.setLastTime(new Date(1700000000000L));
        return u;
    }

    @Test
    public void clientUsersAreAddedAndListed() {
        ZClientUserDao dao = new ZClientUserDao(context);
        // Rows left by earlier tests are counted first, so the size check holds whatever the table
        // already contains.
        int before = dao.getAllUser().size();
        // add returns the number of rows written, so 1 means each insert stored exactly one user.
        assertEquals(1, dao.add(user("张三")));
        assertEquals(1, dao.add(user("李四")));

        List<ZClientUserBean> all = dao.getAllUser();
        assertEquals(before + 2, all.size());
        // Relies on getAllUser returning rows in insertion order, which makes the last row the
        // second user added here.
        ZClientUserBean last = all.get(all.size() - 1);
        assertEquals("李四", last.getUserName());
        assertEquals("code-李四", last.getSignCode());
        assertEquals(new Date(1700000000000L), last.getLastTime());
    }

    @Test
    public void articleIsStoredWithItsUserAndReadBack() throws Exception {
        Dao<Article, Integer> dao = new ArtcleDao(context).getDao();
        Article article = new Article();
        article.setTitle("煤价上涨");
        article.setUserBean(user("王五"));
        assertEquals(1, dao.create(article));

        // create fills in the generated id on the article object, and that id is then used to read
        // the row back.
        Article read = dao.queryForId(article.getArt_id());
        assertEquals("煤价上涨", read.getTitle());
        assertEquals("王五", read.getUserBean().getUserName());
        // the user saved with the article lists it among its articles
        ZClientUserBean owner = null;
        // Finds the stored user by the id the article refers to. If none matches, owner stays null
        // and the last assertion throws a NullPointerException.
        for (ZClientUserBean u : new ZClientUserDao(context).getAllUser()) {
            if (u.getClientUser_id() == read.getUserBean().getClientUser_id()) owner = u;
        }
        assertEquals("煤价上涨", owner.getArticles().iterator().next().getTitle());
    }

    @Test
    public void teachersAndStudentsAreLinkedBothWays() throws Exception {
        Dao<Teacher, Integer> teachers = new TeacherDao(context).getDao();
        Dao<Student, Integer> students = new StudentDao(context).getDao();
        Teacher_student_dao links = new Teacher_student_dao(context);
        Teacher t1 = new Teacher(), t2 = new Teacher();
        Student s1 = new Student(), s2 = new Student(), s3 = new Student();
        for (Teacher t : Arrays.asList(t1, t2)) teachers.create(t);
        for (Student s : Arrays.asList(s1, s2, s3)) students.create(s);
        // t1 teaches s1 and s2; t2 teaches s2
        int[][] pairs = {{teachers.extractId(t1), students.extractId(s1)},
                {teachers.extractId(t1), students.extractId(s2)}, {teachers.extractId(t2), students.extractId(s2)}};
        for (int[] p : pairs) {
            // The links go in as raw SQL, so the lookups are tested only against the teacher_id
            // and student_id columns of tb_teacher_student.
            links.getDao().executeRaw("INSERT INTO tb_teacher_student (teacher_id, student_id) VALUES (?, ?)",
                    String.valueOf(p[0]), String.valueOf(p[1]));
        }

        // List equality is order-sensitive, so t1's students must come back as s1 then s2.
        assertEquals(Arrays.asList(students.extractId(s1), students.extractId(s2)),
                studentIds(students, links.lookupStudentForTeacher(t1)));
        assertEquals(Arrays.asList(students.extractId(s2)), studentIds(students, links.lookupStudentForTeacher(t2)));
        assertEquals(Arrays.asList(teachers.extractId(t1), teachers.extractId(t2)),
                teacherIds(teachers, links.lookupTeacherForStudent(s2)));
        assertEquals(Arrays.asList(teachers.extractId(t1)), teacherIds(teachers, links.lookupTeacherForStudent(s1)));
        // s3 has no link, so its lookup must yield an empty list rather than null.
        assertEquals(0, links.lookupTeacherForStudent(s3).size());
    }

    /**
     * Reduces each entity to its id through the DAO, so the lookups can be compared with expected
     * id lists in order.
     */
    private static List<Integer> studentIds(Dao<Student, Integer> dao, List<Student> list) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Student s : list) ids.add(dao.extractId(s));
        return ids;
    }

    private static List<Integer> teacherIds(Dao<Teacher, Integer> dao, List<Teacher> list) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (Teacher t : list) ids.add(dao.extractId(t));
        return ids;
    }
}
