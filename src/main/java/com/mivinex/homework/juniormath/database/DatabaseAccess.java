/*
 * Thin wrapper over one SQLite connection, created anew by AppRepository for each operation. open
 * must be called first: it builds a DatabaseHelper and stores the database in the package-visible
 * db field, which callers use directly for raw SQL and close themselves. The query methods return
 * open cursors that the caller must close.
 */
package com.mivinex.homework.juniormath.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DatabaseAccess {

    private Context context;
    SQLiteDatabase db;
    private DatabaseHelper helper;

    public DatabaseAccess(Context context) {
        this.context = context;
    }

    public final long insert(String tableName, ContentValues values){
        return this.db.insert(tableName, null, values);
    }

    public final Cursor queryPage(int pageId){
        String sql = "select * from Page where Id = " + pageId;

        return this.db.rawQuery(sql, null);
    }

    /**
     * Only pages with a non-empty Name are returned.
     */
    public final Cursor queryPages(int bookId, int parentId){
        String sql = "select * from Page where Parent = " + parentId + " and Name != '' and Book = " + bookId;

        return this.db.rawQuery(sql, null);
    }

    /**
     * Asks for a writable database and, if that throws, logs the error and falls back to a
     * readable one, after which only reads can succeed.
     */
    public final void open() {
        this.helper = new DatabaseHelper(this.context);
        try {
            this.db = this.helper.getWritableDatabase();
        }catch (Exception e){
            this.db = this.helper.getReadableDatabase();

            Log.i("open-->", e.toString());
        }
    }

    public final void updateAudioUrl(int id, String url){
        String sql = "update Question set AudioUrl = ? where Id = " + id;

        this.db.execSQL(sql, new Object[]{url});
    }

    /**
     * The nested subqueries go from pages whose Parent is pageId, through their QuestionPage
     * links, to those questions, which are sorted by the bracket-quoted [Order] column.
     */
    public final Cursor queryQuestions(int pageId){
        String sql = "select * from Question where Id in (select Question from QuestionPage where Page in (select Id from Page where Parent  = " + pageId + ")) order by [Order]";

        return this.db.rawQuery(sql, null);
    }

    public final void close() {
        this.db.close();
    }

    public final Cursor queryUser() {
        String sql = "select * from User";

        return this.db.rawQuery(sql, null);
    }

    public final Cursor queryQuestion(int id){
        String sql = "select * from Question where Id = " + id;

        return this.db.rawQuery(sql, null);
    }
}
