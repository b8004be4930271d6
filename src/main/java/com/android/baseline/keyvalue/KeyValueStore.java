/*
 * Stores typed values under string keys in a two-column SQLite table. Each type has a blocking put
 * or get and an Async wrapper that reports its result on the main thread. Writes first look the
 * key up, then update the matching row if one exists or insert a new row if none does. Static
 * methods work on a database passed in, while instance methods go through the DatabaseManager
 * fetched at construction; reads exist only as instance methods. Both kinds build the stored key
 * through prefixedKey, so they share the single static prefix set by the most recent constructor
 * call.
 */
package com.android.baseline.keyvalue;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.baseline.database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Each instance holds only its database handle. The key prefix is static, so creating a store
 * changes how keys are written and read by every other store and by all static methods.
 */
public class KeyValueStore {

    /**
     * Receives the single value an Async method produces, always on the Android main thread; it is
     * not called when the operation throws.
     */
    public interface ResultCallback<T> {
        void onResult(T value);
    }

    private static final String KEY_COLUMN = "key";
    private static final String VALUE_COLUMN = "value";

    public static final String TABLE_NAME = "key_value";

    /**
     * Neither column is declared unique or primary, so one key per row holds only because every
     * put checks for the key before inserting; rows added any other way could duplicate a key.
     * Values of every type go into a TEXT column and rely on SQLite converting them when the
     * getters read them back.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE "
            + TABLE_NAME + "("
            + KEY_COLUMN + " TEXT,"
            + VALUE_COLUMN + " TEXT"
            + ")";

    /**
     * Set once in the constructor; it backs exists, every instance put and every getter.
     */
    private DatabaseManager helper;

    // Shared by all instances; set by the most recently created store.
    private static String keyPrefix;

    /**
     * Delegates with a null prefix, which the other constructor turns into "", leaving keys
     * unprefixed for every store.
     */
    public KeyValueStore() {
        this(null);
    }

    /**
     * Overwrites the shared static prefix even when prefix is null, so an unprefixed store created
     * later will also make earlier prefixed stores drop their prefix.
     */
    public KeyValueStore(String prefix) {
        keyPrefix = prefix == null ? "" : prefix;
        helper = DatabaseManager.getInstance();
    }

    /**
     * Runs putFloat on the io scheduler and passes its success flag to callback on the main
     * thread; if it throws, the error is only logged.
     */
    public static void putFloatAsync(final SQLiteDatabase database,
                               final String key, final float value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putFloat(database, key, value));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Upserts by hand: existsInDb decides between update and insert, and both branches prefix the
     * key the same way, so an existing row is found again on the next call. Returns true when at
     * least one row changed or the insert id is not -1.
     */
    public static boolean putFloat(final SQLiteDatabase database,
                                          final String key, final float value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            // Updates every row whose key matches, so rowAffected can be above 1 if duplicates
            // exist; any count above 0 counts as success.
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            // The key column gets the prefixed form, matching what existsInDb and the getters
            // search for.
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the static putInt, with the same io-then-main-thread delivery and logged-only
     * errors.
     */
    public static void putIntAsync(final SQLiteDatabase database,
                                  final String key, final int value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putInt(database, key, value));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Same check-then-update-or-insert path as putFloat, storing an int.
     */
    public static boolean putInt(final SQLiteDatabase database,
                                 final String key, final int value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the static putLong; the callback gets the boolean result of putLong.
     */
    public static void putLongAsync(final SQLiteDatabase database,
                              final String key, final long value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putLong(database, key, value));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Same upsert path as the other static puts, storing a long in the TEXT value column.
     */
    public static boolean putLong(final SQLiteDatabase database,
                                  final String key, final long value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the static putString, delivering its success flag on the main thread.
     */
    public static void putStringAsync(final SQLiteDatabase database,
                                    final String key, final String value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putString(database, key, value));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Same upsert path; a null value is passed straight into ContentValues, so the row is written
     * with a NULL value.
     */
    public static boolean putString(final SQLiteDatabase database,
                                    final String key, final String value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    // Prepends the store's prefix to the key when a prefix is set.
    private static String prefixedKey(final String key) {
        // With prefix "user" and key "theme" this yields "user_theme"; with a null or empty prefix
        // the key is returned unchanged.
        return !TextUtils.isEmpty(keyPrefix) ? keyPrefix  + "_" + key : key;
    }


    /**
     * Posts whether the prefixed key has a row in the given database to callback on the main
     * thread.
     */
    public static void existsInDbAsync(final SQLiteDatabase database,
                                       final String key, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(existsInDb(database, key));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Static counterpart of exists, used by every static put to choose between update and insert.
     * A count of one or more means the key is present.
     */
    private static boolean existsInDb(final SQLiteDatabase database, final String key) {
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.queryTable(database, TABLE_NAME, null, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);

            return cursor.getCount() > 0;
        } finally {
            // Closing in finally releases the cursor even if getCount throws; the null check
            // covers queryTable failing before a cursor exists.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the same key lookup through helper; the instance puts rely on it to decide between
     * update and insert.
     */
    private boolean exists(final String key) {
        Cursor cursor = null;
        try {
            cursor = helper.query(TABLE_NAME, null, KEY_COLUMN + "=?", new String[]{prefixedKey(key)}, null, null, null);

            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    // Runs the block through Rx and hands each emitted value to the callback.
    @SuppressLint("CheckResult")
    private static <T> void runAsync(ObservableOnSubscribe<T> block, final ResultCallback<T> callback) {
        // Observable.create emits whatever the block passes to onNext; every caller emits exactly
        // one value and then completes.
        Observable.create(block)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override public void accept(T value) {
                        callback.onResult(value);
                    }
                }, new Consumer<Throwable>() {
                    // A failure inside the block ends up here, is logged, and never reaches
                    // callback, so a caller waiting for a result gets nothing.
                    @Override public void accept(Throwable error) {
                        Log.e("KeyValueStore", "Async key/value operation failed", error);
                    }
                });
    }


    /**
     * Async form of the static putBoolean, delivering its success flag on the main thread.
     */
    public static void putBooleanAsync(final SQLiteDatabase database,
                                     final String key, final boolean value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(putBoolean(database, key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same static upsert path, storing the boolean through ContentValues; getBoolean later treats
     * only a stored integer 1 as true.
     */
    public static boolean putBoolean(final SQLiteDatabase database,
                                     final String key, final boolean value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the static putDouble, delivering its success flag on the main thread.
     */
    public static void putDoubleAsync(final SQLiteDatabase database,
                                     final String key, final double value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putDouble(database, key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same static upsert path as the other types, storing a double.
     */
    public static boolean putDouble(final SQLiteDatabase database,
                                     final String key, final double value) {
        if (existsInDb(database, key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = DatabaseManager.updateRows(database, TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = DatabaseManager.insertRow(database, TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Instance upsert: exists picks update or insert through helper, with the key prefixed the
     * same way in both branches. The insert branch compares the new id with 0.
     */
    public boolean putDouble(final String key, final double value) {
        if (exists(key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != 0;
        }
    }



    /**
     * Async form of the instance putFloat; the callback receives whether the write changed or
     * added a row.
     */
    public void putFloatAsync(final String key, final float value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putFloat(key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Instance upsert through helper; success is at least one updated row or an insert id other
     * than -1.
     */
    public boolean putFloat(final String key, final float value) {
        if (exists(key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the instance putInt, with the same main-thread delivery.
     */
    public void putIntAsync(final String key, final int value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putInt(key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same instance upsert as putFloat, storing an int under the prefixed key.
     */
    public boolean putInt(final String key, final int value) {
        if (exists(key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the instance putLong.
     */
    public void putLongAsync(final String key, final long value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putLong(key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same instance upsert path, storing a long.
     */
    public boolean putLong(final String key, final long value) {
        if (exists(key)) {

            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {

            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the instance putString.
     */
    public void putStringAsync(final String key, final String value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putString(key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same instance upsert path; a null value becomes a NULL in the value column.
     */
    public boolean putString(final String key, final String value) {
        if (exists(key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Posts the result of exists to callback on the main thread; the key is prefixed with whatever
     * the shared prefix is when the block runs.
     */
    public void existsAsync(final String key, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) {
                e.onNext(exists(key));
                e.onComplete();
            }
        }, callback);
    }

    /**
     * Runs getBoolean on the io scheduler and delivers its result, or the default when the key is
     * absent, on the main thread.
     */
    public void getBooleanAsync(final String key, final boolean defaultValue
            , ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(getBoolean(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Starts from defaultValue and replaces it only when a row is found, so a missing key returns
     * the default unchanged.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        boolean value = defaultValue;
        Cursor cursor = null;
        try {

            // Passing null as the projection selects every column, which keeps the value column in
            // the cursor for getColumnIndex.
            cursor = helper.query(TABLE_NAME, null, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            // On a fresh cursor moveToNext lands on the first row; if duplicates of a key exist,
            // only that first row is read.
            if (cursor.moveToNext()) {
                // Only an integer 1 reads as true; 0, or any other number stored under the key,
                // reads as false.
                value = cursor.getInt(cursor.getColumnIndex(VALUE_COLUMN)) == 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Selects only the value column for the prefixed key and returns the first row's value as a
     * double, or defaultValue when no row matches.
     */
    public double getDouble(final String key, final double defaultValue) {
        double value = defaultValue;
        Cursor cursor = null;
        try {

            // The single-column projection is what getColumnIndex looks up below; the remaining
            // getters follow the same pattern.
            cursor = helper.query(TABLE_NAME, new String[] { VALUE_COLUMN }, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Async form of getDouble, delivering the read value or the default on the main thread.
     */
    public void getDoubleAsync(final String key, final double defaultValue
            , ResultCallback<Double> callback) {
        runAsync(new ObservableOnSubscribe<Double>() {
            @Override public void subscribe(ObservableEmitter<Double> e) throws Exception {
                e.onNext(getDouble(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same lookup as getDouble, reading the value column as a float; defaultValue comes back when
     * the key has no row.
     */
    public float getFloat(final String key, final float defaultValue) {
        float value = defaultValue;
        Cursor cursor = null;
        try {

            cursor = helper.query(TABLE_NAME, new String[] { VALUE_COLUMN }, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getFloat(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Async form of getFloat.
     */
    public void getFloatAsync(final String key, final float defaultValue, ResultCallback<Float> callback) {
        runAsync(new ObservableOnSubscribe<Float>() {
            @Override public void subscribe(ObservableEmitter<Float> e) throws Exception {
                e.onNext(getFloat(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same lookup, reading the value column as an int, so a value written by putInt comes back as
     * that int.
     */
    public int getInt(final String key, final int defaultValue) {
        int value = defaultValue;
        Cursor cursor = null;
        try {

            cursor = helper.query(TABLE_NAME, new String[] { VALUE_COLUMN }, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Async form of getInt, passing the Integer result to callback on the main thread.
     */
    public void getIntAsync(final String key, final int defaultValue, ResultCallback<Integer> callback) {
        runAsync(new ObservableOnSubscribe<Integer>() {
            @Override public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(getInt(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same lookup, reading the value column as a long; a missing key returns defaultValue.
     */
    public long getLong(final String key, final long defaultValue) {
        long value = defaultValue;
        Cursor cursor = null;
        try {

            cursor = helper.query(TABLE_NAME, new String[] { VALUE_COLUMN }, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getLong(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Async form of getLong.
     */
    public void getLongAsync(final String key, final long defaultValue, ResultCallback<Long> callback) {
        runAsync(new ObservableOnSubscribe<Long>() {
            @Override public void subscribe(ObservableEmitter<Long> e) throws Exception {
                e.onNext(getLong(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Same lookup, returning the stored text; a row whose value is NULL yields null rather than
     * defaultValue, since the default applies only when no row matches.
     */
    public String getString(final String key, final String defaultValue) {
        String value = defaultValue;
        Cursor cursor = null;
        try {

            cursor = helper.query(TABLE_NAME, new String[] { VALUE_COLUMN }, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)}, null, null, null);
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }


    /**
     * Async form of getString.
     */
    public void getStringAsync(final String key, final String defaultValue, ResultCallback<String> callback) {
        runAsync(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(getString(key, defaultValue));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Async form of the instance putBoolean.
     */
    public void putBooleanAsync(final String key, final boolean value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putBoolean(key, value));
                e.onComplete();
            }
        }, callback);
    }


    /**
     * Instance upsert for a boolean through helper, with update or insert chosen by exists.
     */
    public boolean putBoolean(final String key, final boolean value) {
        if (exists(key)) {
            ContentValues values = new ContentValues();
            values.put(VALUE_COLUMN, value);
            int rowAffected = helper.update(TABLE_NAME, values, KEY_COLUMN + "=?",
                    new String[]{prefixedKey(key)});
            return rowAffected > 0;
        } else {
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, prefixedKey(key));
            values.put(VALUE_COLUMN, value);
            long newId = helper.insert(TABLE_NAME, values);
            return newId != -1;
        }
    }


    /**
     * Async form of the instance putDouble, so its success flag follows the insert-id check that
     * method makes.
     */
    public void putDoubleAsync(final String key, final double value, ResultCallback<Boolean> callback) {
        runAsync(new ObservableOnSubscribe<Boolean>() {
            @Override public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(putDouble(key, value));
                e.onComplete();
            }
        }, callback);
    }
}
