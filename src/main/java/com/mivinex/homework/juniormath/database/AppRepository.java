/*
 * Static data-access layer for locally stored homework questions and the book page catalogue.
 * Every public method builds its own DatabaseAccess, opens it, runs raw SQL or that class's query
 * helpers, maps cursor rows into model objects and closes the database before returning. Reading a
 * question fans out: readQuestion loads its options and, through getChildQuestions, its
 * sub-questions, each on a further connection, and then assigns a score. saveQuestion writes the
 * same four tables that deleteDownloadedQuestions clears, while the Login and User tables hold the
 * saved key and the user's name and password.
 */
package com.mivinex.homework.juniormath.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.homework.juniormath.model.BookCatalog;
import com.mivinex.homework.juniormath.model.ChildQuestion;
import com.mivinex.homework.juniormath.model.PointRecord;
import com.mivinex.homework.juniormath.model.Question;
import com.mivinex.homework.juniormath.model.UserAccount;
import com.mivinex.homework.juniormath.util.CryptoUtil;

import java.io.File;
import java.util.ArrayList;

public final class AppRepository {

    /**
     * Maps the current row of a Question cursor into a Question and then completes it from other
     * tables. The caller owns the cursor and its position, which this method never moves, and the
     * column names must match the Question table.
     */
    private static Question readQuestion(Context context, Cursor cursor){
        Question item = new Question();

        item.id = cursor.getInt(cursor.getColumnIndex("Id"));
        item.bookQuestionId = cursor.getInt(cursor.getColumnIndex("BookQuestionId"));
        item.type = cursor.getInt(cursor.getColumnIndex("Type"));
        item.course = cursor.getInt(cursor.getColumnIndex("Course"));
        item.difficult = cursor.getInt(cursor.getColumnIndex("Difficult"));
        item.contents = cursor.getString(cursor.getColumnIndex("Contents"));
        item.answer = cursor.getString(cursor.getColumnIndex("Answer"));
        item.analysis = cursor.getString(cursor.getColumnIndex("Analysis"));
        item.prompt = cursor.getString(cursor.getColumnIndex("Prompt"));
        item.order = cursor.getInt(cursor.getColumnIndex("Order"));
        item.label = cursor.getString(cursor.getColumnIndex("Label"));
        item.fullScore = cursor.getFloat(cursor.getColumnIndex("FullScore"));
        // Buyed is stored as an integer flag, and only the value 1 counts as bought, so 0 or any
        // other number gives false.
        item.buyed = cursor.getInt(cursor.getColumnIndex("Buyed")) == 1;
        //下载url
        item.audioUrl = cursor.getString(cursor.getColumnIndex("AudioUrl"));

        //选项
        ArrayList options = new ArrayList();

        int id = item.id;
        // Options are read over a second connection opened here while the caller's connection and
        // cursor are still open; each option becomes a PointRecord carrying its label and
        // contents.
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        // Sorting option rows by Label gives a stable order such as A, B, C, D.
        String sql = "select * from QuestionOption where Question = " + id + " order by Label";
        Cursor options_cursor = access.db.rawQuery(sql, null);

        while (options_cursor.moveToNext()) {
            PointRecord option = new PointRecord();

            option.id = options_cursor.getInt(options_cursor.getColumnIndex("Id"));
            option.questionId = options_cursor.getInt(options_cursor.getColumnIndex("Question"));
            option.label = options_cursor.getString(options_cursor.getColumnIndex("Label"));
            option.content = options_cursor.getString(options_cursor.getColumnIndex("Contents"));

            options.add(option);
        }

        options_cursor.close();
        access.db.close();
        item.options = options;

        //子小题
        item.childQuestions = getChildQuestions(context, item.id);

        //试题分值
        if (item.course == 25){
            // Course 25 always scores 5, whatever its type or analysis.
            item.score = 5;
        }else{
            // Otherwise an analysis of 30 characters or fewer scores 0, and only a longer one
            // earns points by type.
            if (item.analysis.length() <= 30){
                item.score = 0;
            }else{
                // Type 1 scores 10, type 2 scores 20 and any other type 30; for example course 3,
                // type 2 with a 45-character analysis gives 20.
                if (item.type == 1){
                    item.score = 10;
                }else if (item.type == 2){
                    item.score = 20;
                }else{
                    item.score = 30;
                }
            }
        }

        return item;
    }

    /**
     * Loads every ChildQuestion row whose Question column equals id, ordered by Label, on its own
     * connection; it returns an empty list, never null, when the question has none.
     */
    private static ArrayList getChildQuestions(Context context, int id){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String sql = "select * from ChildQuestion where Question = " + id + " order by Label";
        Cursor cursor = access.db.rawQuery(sql, null);

        ArrayList child_questions = new ArrayList();

        while (cursor.moveToNext()) {
            ChildQuestion item = new ChildQuestion();
            item.id = cursor.getInt(cursor.getColumnIndex("Id"));
            item.questionId = cursor.getInt(cursor.getColumnIndex("Question"));
            item.label = cursor.getString(cursor.getColumnIndex("Label"));
            item.contents = cursor.getString(cursor.getColumnIndex("Contents"));
            item.answer = cursor.getString(cursor.getColumnIndex("Answer"));
            item.prompt = cursor.getString(cursor.getColumnIndex("Prompt"));
            item.analysis = cursor.getString(cursor.getColumnIndex("Analysis"));
            //下载url
            item.audioUrl = cursor.getString(cursor.getColumnIndex("AudioUrl"));

            child_questions.add(item);
        }

        cursor.close();
        access.db.close();

        return child_questions;
    }

    /**
     * Returns the Question with this Id, fully expanded by readQuestion, or null when no row
     * matches; only the first row is read since Id is the primary key.
     */
    public static Question getQuestion(Context context, int id) {
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        Question item = null;
        Cursor cursor = access.queryQuestion(id);

        if (cursor.moveToNext()) {
            item = AppRepository.readQuestion(context, cursor);
        }

        cursor.close();
        access.db.close();

        return item;
    }

    /**
     * Returns the Key of the first Login row, or the empty string when the table is empty; the
     * loop exits after one row.
     */
    public static String getLoginKey(Context context){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String result = "";
        String sql = "select * from Login";
        Cursor cursor = access.db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("Key"));
            break;
        }

        cursor.close();
        access.db.close();

        return result;
    }

    /**
     * Lists one level of named pages under parentId in a book (queryPages skips rows with an empty
     * Name), with a flag for deeper levels and a count of stored questions for leaf pages.
     */
    public static ArrayList getPageSummaries(Context context, int bookId, int parentId){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        Cursor cursor = access.queryPages(bookId, parentId);

        ArrayList pages = new ArrayList();

        while(cursor.moveToNext()){
            final BookCatalog item = new BookCatalog();

            item.id = cursor.getInt(cursor.getColumnIndex("Id"));
            item.number = cursor.getString(cursor.getColumnIndex("Number"));
            item.parent = cursor.getInt(cursor.getColumnIndex("Parent"));
            item.title = cursor.getString(cursor.getColumnIndex("Name"));
            item.questionCount = cursor.getInt(cursor.getColumnIndex("QuestionCount"));

            // hasSub is true only when at least one named page has this page as its Parent.
            Cursor cursor_tmp = access.queryPages(bookId, item.id);
            item.hasSub = cursor_tmp.getCount() > 0;
            cursor_tmp.close();

            if (item.hasSub == false) {
                // A page with no named children can still have unnamed child pages, and
                // queryQuestions counts questions linked through QuestionPage to any page whose
                // Parent is this page. For pages with sub-pages downloadedCount keeps its default.
                cursor_tmp = access.queryQuestions(item.id);
                item.downloadedCount = cursor_tmp.getCount();
                cursor_tmp.close();
            }

            pages.add(item);
        }

        cursor.close();
        access.db.close();

        return pages;
    }

    /**
     * Writes one question with its page link, options and sub-questions as separate inserts, not
     * in one transaction. SQLiteDatabase.insert reports a failure such as a duplicate Id by
     * returning -1, and the results are ignored here, so an already stored row stays unchanged
     * while the remaining inserts still run.
     */
    public static void saveQuestion(Context context, Question question){
        final DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        ContentValues values = new ContentValues();

        values.put("Id", question.id);
        values.put("BookQuestionId", question.bookQuestionId);
        values.put("Type", question.type);
        values.put("Course", question.course);
        values.put("Difficult", question.difficult);
        values.put("Contents", question.contents);
        values.put("Answer", question.answer);
        values.put("Analysis", question.analysis);
        values.put("Prompt", question.prompt);
        // Order is an SQL keyword, so the column name is bracket-quoted, matching the table
        // definition.
        values.put("[Order]", question.order);
        values.put("Label", question.label);
        values.put("State", question.state);

        values.put("FullScore", question.fullScore);
        values.put("Buyed", question.buyed ? 1 : 0);

        values.put("AudioUrl", question.audioUrl);

        access.insert("Question", values);

        values = new ContentValues();
        values.put("Question", question.id);
        values.put("Page", question.pageId);

        // queryQuestions later finds questions through this QuestionPage link, so a question saved
        // without it is not listed under any page.
        access.insert("QuestionPage", values);

        if (question.options != null) {
            for (PointRecord option : (ArrayList<PointRecord>) question.options) {
                values = new ContentValues();
                values.put("Id", option.id);
                values.put("Question", option.questionId);
                values.put("Label", option.label);
                values.put("Contents", option.content);
                // Options written here belong to the whole question, so ChildQuestion is 0.
                values.put("ChildQuestion", 0);

                access.insert("QuestionOption", values);
            }
        }

        if (question.childQuestions != null) {
            for (ChildQuestion child_question : (ArrayList<ChildQuestion>) question.childQuestions) {
                values = new ContentValues();
                values.put("Id", child_question.id);
                values.put("Question", child_question.questionId);
                values.put("Label", child_question.label);
                values.put("Contents", child_question.contents);
                values.put("Answer", child_question.answer);
                values.put("Prompt", child_question.prompt);
                values.put("Analysis", child_question.analysis);
                //下载url
                values.put("AudioUrl", child_question.audioUrl);

                access.insert("ChildQuestion", values);
            }
        }

        access.db.close();
    }

    /**
     * Overwrites Name and Pass on every User row, because there is no WHERE clause; onCreate seeds
     * a single row, so normally exactly that row changes.
     */
    public static void updateUser(Context context, UserAccount user){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String sql = "update User set Name = ?, Pass = ?";
        access.db.execSQL(sql, new Object[]{user.name, user.password});

        access.db.close();
    }

    /**
     * Removes every question with State 3: first the folder under root_path named after its Id,
     * then its database rows.
     */
    public static void deleteDownloadedQuestions(Context context, String root_path){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String sql = "select * from Question where State = 3";
        Cursor questions_cursor = access.db.rawQuery(sql, null);
        while (questions_cursor.moveToNext()){
            // Column 0 is Id because Id is the first column of the Question table.
            int id = questions_cursor.getInt(0);

            String path = root_path + "/" + id;

            File file = new File(path);
            if (file.exists()){
                deleteRecursively(file);
            }
        }

        // Dependent rows go first because each delete finds its targets by selecting State 3
        // questions; deleting the Question rows first would leave options, sub-questions and page
        // links behind.
        sql = "delete from QuestionOption where Question in (select Id from Question where State = 3)";
        access.db.execSQL(sql);

        sql = "delete from ChildQuestion where Question in (select Id from Question where State = 3)";
        access.db.execSQL(sql);

        sql = "delete from QuestionPage where Question in (select Id from Question where State = 3)";
        access.db.execSQL(sql);

        sql = "delete from Question where State = 3";
        access.db.execSQL(sql);

        questions_cursor.close();
        access.db.close();
    }

    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty.
     */
    private static void deleteRecursively(File f) {
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                for (File c : f.listFiles()) {
                    deleteRecursively(c);
                }
            }
            f.delete();
        }
    }

    /**
     * Returns fully expanded questions, ordered by [Order], that are linked to child pages of
     * page_id. Each readQuestion call opens two more connections, so a page of n questions opens
     * 2n+1 in total.
     */
    public static ArrayList getQuestionsByPage(Context context, int page_id){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        Cursor cursor = access.queryQuestions(page_id);
        ArrayList questions = new ArrayList();

        while (cursor.moveToNext()) {
            final Question item = readQuestion(context, cursor);

            questions.add(item);
        }

        cursor.close();
        access.db.close();

        return questions;
    }

    /**
     * Builds the whole page tree under parent_id by recursion, one query per page, with each call
     * opening its own connection while its caller's stays open. Unlike getPageSummaries it
     * includes pages whose Name is empty.
     */
    public static ArrayList getPageTree(Context context, int book_id, int parent_id){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String sql = "select * from Page where Book = " + book_id + " and Parent = " + parent_id;

        Cursor cursor = access.db.rawQuery(sql, null);
        ArrayList pages = new ArrayList();

        while(cursor.moveToNext()){
            BookCatalog item = new BookCatalog();

            item.id = cursor.getInt(cursor.getColumnIndex("Id"));
            item.number = cursor.getString(cursor.getColumnIndex("Number"));
            item.parent = cursor.getInt(cursor.getColumnIndex("Parent"));
            item.title = cursor.getString(cursor.getColumnIndex("Name"));
            item.questionCount = cursor.getInt(cursor.getColumnIndex("QuestionCount"));

            item.children = getPageTree(context, book_id, item.id);
            // An empty child list marks a leaf, so hasSub is false there.
            item.hasSub = item.children.size() > 0;

            pages.add(item);
        }

        cursor.close();
        access.db.close();

        return pages;
    }

    /**
     * Marks the question bought and replaces its non-empty answer, analysis and prompt, and those
     * of each sub-question, with the result of CryptoUtil.desDecryptHex under a fixed key; empty
     * strings are left as they are. These fields and childQuestions must be non-null, as
     * readQuestion provides.
     */
    public static void unlockQuestion(Context context, Question question) {
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        question.buyed = true;

        if (!question.answer.equals("")) {
            question.answer = CryptoUtil.desDecryptHex(question.answer, "CHANGEME");
        }

        if (!question.analysis.equals("")) {
            question.analysis = CryptoUtil.desDecryptHex(question.analysis, "CHANGEME");
        }

        if (!question.prompt.equals("")) {
            question.prompt = CryptoUtil.desDecryptHex(question.prompt, "CHANGEME");
        }

        int id = question.id;

        // Only Buyed, Answer and Analysis are stored; the decrypted prompt changes just the
        // in-memory object.
        String sql = "update Question set Buyed = 1, Answer = ?, Analysis = ? where Id = " + id;
        access.db.execSQL(sql, new Object[]{question.answer, question.analysis});

        for (final ChildQuestion child_question : (ArrayList<ChildQuestion>) question.childQuestions) {
            if (!child_question.answer.equals("")) {
                child_question.answer = CryptoUtil.desDecryptHex(child_question.answer, "CHANGEME");
            }

            if (!child_question.analysis.equals("")) {
                child_question.analysis = CryptoUtil.desDecryptHex(child_question.analysis, "CHANGEME");
            }

            if (!child_question.prompt.equals("")) {
                child_question.prompt = CryptoUtil.desDecryptHex(child_question.prompt, "CHANGEME");
            }

            id = child_question.id;

            // Sub-questions likewise store Answer and Analysis, while their prompts change only in
            // memory.
            sql = "update ChildQuestion set Answer = ?, Analysis = ? where Id = " + id;
            access.db.execSQL(sql, new Object[]{child_question.answer, child_question.analysis});
        }

        access.db.close();
    }

    /**
     * Keeps Login to one key that getLoginKey reads back: it updates all existing rows when there
     * are any, otherwise it inserts the first row.
     */
    public static void saveLoginKey(Context context, String key){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        String sql = "select * from Login";
        Cursor key_cursor = access.db.rawQuery(sql, null);

        if (key_cursor.getCount() > 0){
            sql = "update Login set Key = ?";
        }else{
            sql = "insert into Login values (?)";
        }
        key_cursor.close();

        access.db.execSQL(sql, new Object[]{key});
        access.db.close();
    }

    /**
     * A fresh cursor reports isAfterLast as true only when it has no rows, so res is true exactly
     * when a question with this Id is stored.
     */
    public static boolean hasQuestion(Context context, int question_id){
        DatabaseAccess access = new DatabaseAccess(context);
        access.open();

        Cursor cursor = access.queryQuestion(question_id);
        boolean res = !cursor.isAfterLast();

        cursor.close();
        access.db.close();

        return res;
    }
}
