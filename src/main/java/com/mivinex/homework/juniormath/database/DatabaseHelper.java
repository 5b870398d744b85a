/*
 * Creates and migrates the local SQLite schema, stored as Mivinex_DB at version 2. onCreate builds
 * every table in its current form, seeds one AppSetting row and one User row, and leaves Login
 * empty so that the first saveLoginKey inserts. onUpgrade brings a version 1 database to the same
 * column set by adding the columns that version lacks.
 */
package com.mivinex.homework.juniormath.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "Mivinex_DB", null, 2);
    }

    /**
     * Runs only for a new database file, so its table definitions must match what onUpgrade
     * produces, or new and upgraded installs would end up with different columns.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        //试题信息表
        String sql = "create table Question (Id integer primary key not null, BookQuestionId integer," +
                "Type integer not null, Course integer not null, Difficult integer not null, " +
                "Contents ntext default (''), Answer ntext default (''), Analysis ntext default (''), " +
                "Prompt ntext default (''), [Order] int, Label varchar default (''), State integer, FullScore float, Buyed integer, AudioUrl varchar default (''));";
        db.execSQL(sql);

        sql = "create table DemoQuestion (Id integer primary key not null);";
        db.execSQL(sql);

        //目录表
        sql = "create table Page (Id integer primary key not null, Book integer, Name text not null, Number varchar, " +
                "Parent integer, QuestionCount integer);";
        db.execSQL(sql);

        //联结表
        sql = "create table QuestionPage (Question integer, Page integer);";
        db.execSQL(sql);

        //选项表
        sql = "create table QuestionOption (Id integer primary key not null," +
                "Question integer not null, Label varchar not null, " +
                "Contents ntext not null, ChildQuestion integer not null);";
        db.execSQL(sql);

        //子小题表
        sql = "create table ChildQuestion (Id integer primary key not null," +
                "Question integer not null, Label varchar not null, " +
                "Contents ntext default (''), Answer ntext default (''), " +
                "Prompt ntext default (''), Analysis ntext default (''), " +
                "AudioUrl varchar default (''), " +
                "[Order] float default (0)" +
                ");";
        db.execSQL(sql);

        //应用参数表
        sql = "create table AppSetting (AutoNext integer, AutoAddMistake integer);";
        db.execSQL(sql);

        // AppSetting starts as a single row with both flags set to 0.
        sql = "insert into AppSetting values (0, 0)";
        db.execSQL(sql);

        //登陆密钥表
        sql = "create table Login (Key varchar);";
        db.execSQL(sql);

        //用户信息表
        sql = "create table User (Name varchar, Pass varchar);";
        db.execSQL(sql);

        // A single blank User row exists so that updateUser, which has no WHERE clause, always has
        // exactly one row to change.
        sql = "insert into User values ('', '')";
        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 has migration steps, so upgrading from any other old version changes
        // nothing.
        switch (oldVersion){
            case 1:
                String sql = "alter table Question add column AudioUrl varchar default('');";
                db.execSQL(sql);

                sql = "alter table ChildQuestion add column AudioUrl varchar default('');";
                db.execSQL(sql);

                sql = "alter table ChildQuestion add column [Order] float default(0);";
                db.execSQL(sql);

                // Existing sub-questions take their Id as Order, so rows with Ids 12 and 15 get
                // Order 12 and 15 and keep their previous relative order.
                sql = "update ChildQuestion set [Order] = Id;";
                db.execSQL(sql);

                break;
        }
    }
}
