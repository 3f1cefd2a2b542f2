/*
 * Stores notification texts in a local SQLite database with a single table of an auto-incrementing
 * id and a description column. Adding saves a model's body as a new row, reading turns every row
 * back into a model built from id and description, and rows can be deleted singly by id or all at
 * once. Changing the schema version drops the table and creates it again, so stored rows do not
 * survive an upgrade.
 */
package com.app.golden.shield.sphere.andr.insurance.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.golden.shield.sphere.andr.insurance.models.MyNotificationModel;

import java.util.ArrayList;

public class NotificationDatabase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "notificationDB";

    // Notifications table name
    private static final String TABLE_NOTIFICATIONS = "notifications";

    // Notifications table column names
    private static final String KEY_ID = "id";
    private static final String KEY_DESCRIPTION = "description";

    public NotificationDatabase(Context context) {
        // The null factory selects the default cursor factory, and the version passed here decides
        // when onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // With AUTOINCREMENT, SQLite never hands out again the id of a row that was deleted.
        String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_DESCRIPTION + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All stored notifications are discarded here, and onCreate then rebuilds an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);

        // Creating tables again
        onCreate(sqLiteDatabase);
    }

    public boolean addNewNotification(MyNotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the body is saved; the row's id comes from the table itself.
        values.put(KEY_DESCRIPTION, notification.getBody());

        boolean isInserted = false;
        // insert returns -1 on failure and the new row id otherwise, so any id at all counts as
        // success.
        if (db.insert(TABLE_NOTIFICATIONS, null, values) != -1) {
            isInserted = true;
        }
        db.close();
        return isInserted;

    }

    public ArrayList<MyNotificationModel> getAllNotifications() {
        ArrayList<MyNotificationModel> notificationList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATIONS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Columns are found by name, so the order of columns from SELECT * does not
                // matter. An empty table makes moveToFirst false and returns an empty list.
                int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                String description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                MyNotificationModel noti = new MyNotificationModel(id ,description);
                notificationList.add(noti);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return notificationList;
    }

    public boolean deletNotifications(String id){
        SQLiteDatabase db = this.getWritableDatabase();

        boolean isDeleted = false;
        // The id is bound as a query argument, and delete returns how many rows it removed, so an
        // id that matches nothing gives false.
        if (db.delete(TABLE_NOTIFICATIONS, "id=?", new String[]{id}) > 0) {
            isDeleted = true;
        }
        db.close();
        return isDeleted;
    }

    public void clearNotifications(){
        SQLiteDatabase db = this.getWritableDatabase();

        // The AUTOINCREMENT counter is kept, so new ids keep rising after the table is cleared.
        db.execSQL("delete from " + TABLE_NOTIFICATIONS);

    }
}
