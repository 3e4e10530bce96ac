/*
 * Stores alarms as rows of one SQLite table, alarm, in the alarmclock.db file. populateContent
 * turns an AlarmModel into column values for createAlarm and updateAlarm. populateModel turns the
 * cursor's current row back into an AlarmModel for getAlarm and getAlarms. Booleans are written as
 * ContentValues booleans and read back with getInt != 0. The seven repeat days share one
 * comma-separated text column, and a missing tone is kept as an empty string.
 */
package prirolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * APIs for manipulating the Alarm Database.
 */

public class AlarmDBHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * SQLiteOpenHelper runs onCreate when this file does not exist yet, and onUpgrade when the
     * stored version is lower than DATABASE_VERSION.
     */
    public static final String DATABASE_NAME = "alarmclock.db";

    public AlarmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ALARM);
    }
    /**
     * Drops and recreates the table, so every stored alarm is lost when DATABASE_VERSION is
     * raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ALARM);
        onCreate(db);
    }

    // Create Alarm Table
    private static final String SQL_CREATE_ALARM = "CREATE TABLE alarm (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "hour INTEGER," +
            "minute INTEGER," +
            "days TEXT," +
            "weekly BOOLEAN," +
            "tone TEXT," +
            "enabled BOOLEAN," +
            "dia INTEGER," +
            "mes INTEGER," +
            "anio INTEGER," +
            "enabled1h BOOLEAN," +
            "enabled1d BOOLEAN," +
            "enabled1s BOOLEAN" +
            " )";

    // Delete Alarm Table
    private static final String SQL_DELETE_ALARM = "DROP TABLE IF EXISTS alarm";

    /**
     * Reads columns by name from the row the cursor is on, so the caller must have moved the
     * cursor onto a row first; the column order in SQL_CREATE_ALARM does not matter here.
     */
    private AlarmModel populateModel(Cursor c){
        AlarmModel model = new AlarmModel();

        model.id = c.getLong(c.getColumnIndex("_id"));
        model.name = c.getString(c.getColumnIndex("name"));
        model.timeHour = c.getInt(c.getColumnIndex("hour"));
        model.timeMinute = c.getInt(c.getColumnIndex("minute"));
        model.repeatWeekly = c.getInt(c.getColumnIndex("weekly")) != 0;
        // Reverses populateContent: an empty tone string becomes null, and anything else is parsed
        // as a Uri.
        model.alarmTone = "".equals(c.getString(c.getColumnIndex("tone"))) ?
                null : Uri.parse(c.getString(c.getColumnIndex("tone")) );
        model.isEnabled = c.getInt(c.getColumnIndex("enabled")) != 0;
        // String.split drops trailing empty pieces, so the stored text with its final comma yields
        // seven entries; any entry other than "false" marks that day as set.
        String[] modelDays = c.getString(c.getColumnIndex("days")).split(",");
        for (int d = 0; d < modelDays.length; d++) {
            model.setRepeatingDay(d, !modelDays[d].equals("false"));
        }
        model.dia = c.getInt(c.getColumnIndex("dia"));
        model.mes = c.getInt(c.getColumnIndex("mes"));
        model.anio = c.getInt(c.getColumnIndex("anio"));
        model.a1hIsEnabled = c.getInt(c.getColumnIndex("enabled1h")) != 0;
        model.a1dIsEnabled = c.getInt(c.getColumnIndex("enabled1d")) != 0;
        model.a1sIsEnabled = c.getInt(c.getColumnIndex("enabled1s")) != 0;

        return model;
    }

    private ContentValues populateContent(AlarmModel model){
        ContentValues values = new ContentValues();
        values.put("name", model.name);
        values.put("hour", model.timeHour);
        values.put("minute", model.timeMinute);
        values.put("weekly", model.repeatWeekly);
        // A null tone is stored as "" so that populateModel can recognise it and restore null.
        values.put("tone", (model.alarmTone != null) ?
                model.alarmTone.toString() : "");
        values.put("enabled", model.isEnabled);
        // Each of the seven getRepeatingDay(d) values is appended as text followed by a comma,
        // giving seven comma-terminated entries that populateModel splits again.
        String days = "";
        for (int d = 0; d < 7; d++) {
            days += model.getRepeatingDay(d)+",";
        }
        values.put("days",days);
        values.put("dia",model.dia);
        values.put("mes",model.mes);
        values.put("anio",model.anio);
        values.put("enabled1h",model.a1hIsEnabled);
        values.put("enabled1d",model.a1dIsEnabled);
        values.put("enabled1s",model.a1sIsEnabled);

        return values;
    }

    public long createAlarm(AlarmModel model){
        ContentValues values = populateContent(model);
        // Insert the new row, returning the primary key value of the new row
        return getWritableDatabase().insert("alarm", null, values);
    }

    /**
     * Rewrites every column of the row whose _id equals model.id and returns how many rows
     * changed, 0 when no such row exists; the id itself is not among the values.
     */
    public long updateAlarm(AlarmModel model){
        ContentValues values = populateContent(model);
        String[] selectionArgs = { String.valueOf(model.id) };
        return getWritableDatabase().update("alarm",values,"_id = ?",selectionArgs);
    }

    /**
     * Looks up one row by primary key and returns null when none matches; the finally block closes
     * the cursor on both return paths.
     */
    public AlarmModel getAlarm(long id){
        SQLiteDatabase db = this.getReadableDatabase();

        // Build query Select with String
        String selectQuery = "SELECT * FROM alarm WHERE _id = " + id;

        Cursor c = db.rawQuery(selectQuery, null);

        // Build AlarmModel from found alarm
        try {
            if (c.moveToNext()) {
                return populateModel(c);
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    /**
     * Returns null, not an empty list, when the table has no rows, so callers must check for null
     * as AlarmaGestor.updateAlarmas does.
     */
    public List<AlarmModel> getAlarms(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM alarm";
        Cursor c = db.rawQuery(selectQuery, null);
        List<AlarmModel> alarmList = new ArrayList<AlarmModel>();

        while (c.moveToNext()) {
            AlarmModel model = populateModel(c);
            alarmList.add(model);
        }
        c.close();
        if (alarmList.isEmpty()) {
            return null;
        } else {
            return alarmList;
        }
    }


    /**
     * Returns the number of rows removed: 1 when the id exists, otherwise 0.
     */
    public int deleteAlarm(long id){
        String[] selectionArgs = { String.valueOf(id) };
        return getWritableDatabase().delete( "alarm", "_id = ?",selectionArgs );
    }

    //	Borra todas las alarmas
    public void deleteAllAlarms(){
        // A DELETE with no WHERE clause empties the table but keeps it; because _id is
        // AUTOINCREMENT, new rows still get ids above any used before.
        getReadableDatabase().execSQL("delete from alarm");
        Log.d("ALARMA","Borradas todas las alarmas de la BD");
    }
}
