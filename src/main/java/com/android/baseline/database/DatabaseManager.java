/*
 * Process-wide facade over one DatabaseConnection. Instance methods fetch the writable or readable
 * database on each call and run single statements or a transaction block. The static helpers act
 * on whatever database the caller passes in. Instance methods that write lock the manager object,
 * while the static ones lock the class instead, so the two groups do not exclude each other.
 */
package com.android.baseline.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private DatabaseConnection connection = new DatabaseConnection();

    private DatabaseManager(){}

    public interface TransactionBlock {
        void run();
    }

    public synchronized void close() {
        connection.close();
    }

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, when the holder class is initialised; the
         * connection it creates needs the application to exist already.
         */
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns false when the block throws, and the changes are rolled back because endTransaction
     * runs without setTransactionSuccessful. The block runs on the caller's thread while that
     * thread holds this lock. It can therefore call the other synchronized methods here, which get
     * back the same open writable database.
     */
    public synchronized boolean runInTransaction(TransactionBlock transaction) {
        boolean result = true;
        try {
            connection.getWritableDatabase().beginTransaction();
            if (transaction != null) {
                transaction.run();
            }
            connection.getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            connection.getWritableDatabase().endTransaction();
        }
        return result;
    }

    public synchronized void executeSql(String sql) {
        connection.getWritableDatabase().execSQL(sql);
    }

    public synchronized void executeSqlWithArgs(String sql, Object[] bindArgs) {
        connection.getWritableDatabase().execSQL(sql, bindArgs);
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return connection.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return connection.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public synchronized long insert(String table, ContentValues values) {
        return connection.getWritableDatabase().insert(table, null, values);
    }

    /**
     * The read methods take no lock, so they can run while a write method holds it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return connection.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having, String orderBy) {
        return connection.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * These static methods lock DatabaseManager.class, not the singleton, and work on whatever
     * database the caller supplies.
     */
    public synchronized static int deleteRows(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public synchronized static long insertRow(SQLiteDatabase db, String table, ContentValues value) {
        return db.insert(table, null, value);
    }



    public static Cursor queryTable(SQLiteDatabase db, String table, String[] columns,
                             String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static synchronized int updateRows(SQLiteDatabase db, String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }


    public static synchronized void execSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static synchronized void execSqlWithArgs(SQLiteDatabase db, String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
