/*
 * Keeps the app's local SQLite data (live channels, their schedules and schedule records,
 * categories, VOD files, downloads and a settings table) behind one shared SQLiteOpenHelper
 * obtained through getInstance. The record types other than settings follow one pattern: a
 * cursorTo* method maps the cursor's current row to an object, get* methods run a query and feed
 * rows to that mapper, and most save methods look the object up by a natural key, inserting when
 * it is absent and updating it otherwise. Several key lookups also delete extra rows sharing the
 * key, so a read can write; the schedule, channel, category and VOD save methods rely on this to
 * keep their keys unique. onCreate builds the seven tables and their indexes and seeds live
 * channels from string-array resources, while onUpgrade and onDowngrade drop every table and
 * rebuild it, discarding all stored rows.
 */
package com.android.livechannel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * As a SQLiteOpenHelper subclass it lets the framework open the file named DATABASE_NAME and call
 * onCreate, onUpgrade or onDowngrade by comparing the file's stored version with DATABASE_VERSION.
 * The first getReadableDatabase or getWritableDatabase call triggers this, not construction.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // DatabaseHelper singleton instance
    private static DatabaseHelper instance = null;
    
    // Database creation sql statement - livechannels pop list
    private static final String DATABASE_CREATE_LIVECHANNELS = "CREATE TABLE "
            + DatabaseHelper.TABLE_LIVECHANNELS + "(" + DatabaseHelper.ID_COLUMN
            + " INTEGER PRIMARY KEY," + DatabaseHelper.SCHEDULE_NAME_COLUMN + " TEXT,"
            + DatabaseHelper.LIVE_ID_COLUMN + " TEXT," + DatabaseHelper.NAME_COLUMN + " TEXT,"
            + DatabaseHelper.QUALITY_COLUMN + " TEXT," + DatabaseHelper.DESCRIPTION_COLUMN
            + " TEXT" + ")";

    // Database creation sql statement - settings pop list
    private static final String DATABASE_CREATE_SETTINGS = "CREATE TABLE "
            + DatabaseHelper.TABLE_SETTINGS + "(" + DatabaseHelper.KEY_COLUMN
            + " TEXT PRIMARY KEY," + DatabaseHelper.VALUE_COLUMN + " TEXT" + ")";

    // Database creation sql statement - schedule pop list
    private static final String DATABASE_CREATE_LIVECHANNEL_SCHEDULES = "CREATE TABLE "
            + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES + "(" + DatabaseHelper.SCHEDULE_ID_COLUMN
            + " INTEGER PRIMARY KEY," + DatabaseHelper.SCHEDULE_NAME_COLUMN + " TEXT,"
            + DatabaseHelper.TIMEZONE_ID_COLUMN + " TEXT" + ")";

    // Database creation sql statement - schedule record pop list
    private static final String DATABASE_CREATE_LIVECHANNEL_SCHEDULE_RECORDS = "CREATE TABLE "
            + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS + "("
            + DatabaseHelper.RECORD_ID_COLUMN + " INTEGER PRIMARY KEY,"
            + DatabaseHelper.SCHEDULE_ID_COLUMN + " INTEGER," + DatabaseHelper.TIMEA_COLUMN
            + " TEXT," + DatabaseHelper.TITLE_COLUMN + " TEXT" + ")";

    // Database creation sql statement - category pop list
    private static final String DATABASE_CREATE_CATEGORIES = "CREATE TABLE "
            + DatabaseHelper.TABLE_CATEGORIES + "(" + DatabaseHelper.CATEGORY_ID_COLUMN
            + " INTEGER PRIMARY KEY," + DatabaseHelper.CATEGORY_NAME_COLUMN + " TEXT,"
            + DatabaseHelper.PARENT_CATEGORY_ID_COLUMN + " INTEGER,"
            + DatabaseHelper.CATEGORY_INTRO_COLUMN + " TEXT," + DatabaseHelper.CATEGORY_LIST_COLUMN
            + " TEXT," + DatabaseHelper.CATEGORY_SD_POSTER_COLUMN + " TEXT,"
            + DatabaseHelper.CATEGORY_HD_POSTER_COLUMN + " TEXT,"
            + DatabaseHelper.CATEGORY_ORDER_COLUMN + " INTEGER" + ")";

    // Database creation sql statement - vodfiles pop list
    private static final String DATABASE_CREATE_VODFILES = "CREATE TABLE "
            + DatabaseHelper.TABLE_VODFILES + "(" + DatabaseHelper.VODFILE_ID_COLUMN
            + " INTEGER PRIMARY KEY," + DatabaseHelper.VOD_ID_COLUMN + " TEXT,"
            + DatabaseHelper.CATEGORY_ID_COLUMN + " INTEGER,"
            + DatabaseHelper.VODFILE_TITLE_COLUMN + " TEXT,"
            + DatabaseHelper.VODFILE_TIME_CREATED_COLUMN + " INTEGER,"
            + DatabaseHelper.VODFILE_TIME_UPDATED_COLUMN + " INTEGER,"
            + DatabaseHelper.VODFILE_SD_POSTER_COLUMN + " TEXT,"
            + DatabaseHelper.VODFILE_HD_POSTER_COLUMN + " TEXT" + ")";

    // Database creation sql statement - downloads pop list
    private static final String DATABASE_CREATE_DOWNLOADS = "CREATE TABLE "
            + DatabaseHelper.TABLE_DOWNLOADS + "(" + DatabaseHelper.DOWNLOAD_ID_COLUMN
            + " INTEGER PRIMARY KEY," + DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN + " TEXT,"
            + DatabaseHelper.DOWNLOAD_TYPE_COLUMN + " INTEGER,"
            + DatabaseHelper.DOWNLOAD_STATE_COLUMN + " INTEGER,"
            + DatabaseHelper.DOWNLOAD_PROGRESS_COLUMN + " REAL,"
            + DatabaseHelper.DOWNLOAD_SAVEPATH_COLUMN + " TEXT,"
            + DatabaseHelper.DOWNLOAD_FILESIZE_COLUMN + " INTEGER,"
            + DatabaseHelper.DOWNLOAD_TIME_LAST_UPDATED_COLUMN + " INTEGER,"
            + DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN + " INTEGER,"
            + DatabaseHelper.DOWNLOAD_TIME_COMPLETE_COLUMN + " INTEGER" + ")";

    // Database creation sql statement - create index
    private static final String SQL_CREATE_INDEX_SCHEDULE_ID = "CREATE INDEX "
            + DatabaseHelper.SCHEDULE_ID_COLUMN + " ON "
            + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS + " ("
            + DatabaseHelper.SCHEDULE_ID_COLUMN + ")";
    
    /**
     * Each index is named after the column it covers. SQLite index names must be unique within one
     * database, so a new index on a column whose name is already used for another index would need
     * its own name, or onCreate would fail partway.
     */
    private static final String SQL_CREATE_INDEX_VOD_ID = "CREATE INDEX "
            + DatabaseHelper.VOD_ID_COLUMN + " ON " + DatabaseHelper.TABLE_VODFILES + " ("
            + DatabaseHelper.VOD_ID_COLUMN + ")";
    
    /**
     * This index on vodfiles.category_id backs the WHERE clause in getVodFilesByCategoryId.
     */
    private static final String SQL_CREATE_INDEX_CATEGORY_ID = "CREATE INDEX "
            + DatabaseHelper.CATEGORY_ID_COLUMN + " ON " + DatabaseHelper.TABLE_VODFILES + " ("
            + DatabaseHelper.CATEGORY_ID_COLUMN + ")";
    
    private static final String SQL_CREATE_INDEX_CATEGORY_LIST = "CREATE INDEX "
            + DatabaseHelper.CATEGORY_LIST_COLUMN + " ON " + DatabaseHelper.TABLE_CATEGORIES + " ("
            + DatabaseHelper.CATEGORY_LIST_COLUMN + ")";
    
    /**
     * Both getCategoriesByParentId and getChildCategoryList filter on parent_category_id, which
     * this index covers.
     */
    private static final String SQL_CREATE_INDEX_PARENT_CATEGORY_ID = "CREATE INDEX "
            + DatabaseHelper.PARENT_CATEGORY_ID_COLUMN + " ON " + DatabaseHelper.TABLE_CATEGORIES + " ("
            + DatabaseHelper.PARENT_CATEGORY_ID_COLUMN + ")";
    
    private static final String SQL_CREATE_INDEX_VODFILE_TIME_CREATED = "CREATE INDEX "
            + DatabaseHelper.VODFILE_TIME_CREATED_COLUMN + " ON " + DatabaseHelper.TABLE_VODFILES + " ("
            + DatabaseHelper.VODFILE_TIME_CREATED_COLUMN + ")";
    
    /**
     * saveDownload runs getDownloadByChannelId before every write, and that lookup filters on the
     * column indexed here.
     */
    private static final String SQL_CREATE_INDEX_DOWNLOAD_CHANNEL_ID = "CREATE INDEX "
            + DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN + " ON " + DatabaseHelper.TABLE_DOWNLOADS + " ("
            + DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN + ")";
    
    private static final String SQL_CREATE_INDEX_DOWNLOAD_STATE = "CREATE INDEX "
            + DatabaseHelper.DOWNLOAD_STATE_COLUMN + " ON " + DatabaseHelper.TABLE_DOWNLOADS + " ("
            + DatabaseHelper.DOWNLOAD_STATE_COLUMN + ")";

    private static final String SQL_CREATE_INDEX_DOWNLOAD_TIME_CREATED = "CREATE INDEX "
            + DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN + " ON " + DatabaseHelper.TABLE_DOWNLOADS + " ("
            + DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN + ")";
    
    /**
     * Tag for the Log.e lines written when an insert returns -1.
     */
    private static final String LOG_TAG = "DatabaseHelper";
    private static final boolean DEBUG = false;
    
    /**
     * Needed only to read the default channel string arrays during onCreate; when built through
     * getInstance it holds the application context.
     */
    private Context context;
    
    // DatabaseHelper class constructor
    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors. No file is opened here; opening,
        // creating or migrating happens lazily on the first database access.
        super(context, DatabaseHelper.DATABASE_NAME, null, DatabaseHelper.DATABASE_VERSION);
        this.context = context;
    }
    
    /**
     * synchronized so two threads racing on the first call still end up with one instance. After
     * that the context argument is ignored and the stored instance comes back unchanged.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        
        // The shared instance is created lazily on the application context.
        if (DatabaseHelper.instance == null) {
            // Storing the application context keeps the static instance from holding on to
            // whatever Activity or Service made the first call.
            DatabaseHelper.instance = new DatabaseHelper(context.getApplicationContext());
        }
        return DatabaseHelper.instance;
    }

    // Schedule operations code block -- start
    public LiveChannelSchedule getScheduleById(int scheduleId) {
        // Returns null both when no row matches and when the query throws, so callers cannot tell
        // the two apart.
        LiveChannelSchedule liveChannelSchedule = null;
        // getReadableDatabase may be the call that first opens the file and so runs onCreate or
        // onUpgrade.
        SQLiteDatabase db = this.getReadableDatabase();
        
        // The id is put inside quotes, e.g. id 7 gives WHERE `schedule_id` = '7'. SQLite applies
        // the INTEGER column's affinity to the text literal, so '7' still matches the integer 7.
        // Backtick-quoted identifiers are accepted by SQLite.
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES
                + "` WHERE `" + DatabaseHelper.SCHEDULE_ID_COLUMN + "` = '" + scheduleId + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // A fresh cursor sits before its first row; the mapper reads the current row,
                    // so the cursor must be moved first.
                    cursor.moveToFirst();

                    liveChannelSchedule = cursorToSchedule(cursor);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the method then returns whatever was assigned
            // before the failure.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on the normal, empty and exception paths
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return liveChannelSchedule;
    }
    
    /**
     * Upsert keyed on schedule name. It returns the new row id (or -1 if the insert fails) when
     * the name is new, or the existing row's id otherwise. The lookup below also purges other rows
     * with the same name, together with their records.
     */
    public long saveSchedule(LiveChannelSchedule newObject) {
        // Both this lookup and the insert or update that follows run as separate statements, with
        // no enclosing transaction.
        LiveChannelSchedule dbObject = this.getScheduleByName(newObject.getName());
        if (dbObject == null)
        {
            // No schedule_id is supplied, so SQLite assigns it; an INTEGER PRIMARY KEY column
            // aliases the rowid.
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.SCHEDULE_NAME_COLUMN, newObject.getName());
            values.put(DatabaseHelper.TIMEZONE_ID_COLUMN, newObject.getTimezoneId());

            // Inserting Row
            long id = db.insert(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES, null, values);
            // SQLiteDatabase.insert reports failure as -1 rather than throwing; that value is
            // logged and handed back to the caller.
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES + "] table failed.");
            }
            return id;
        }
        else
        {//update
            // The name already matches, so only the timezone decides whether to write. Both
            // timezone values must be non-null, since String.compareTo throws on a null argument
            // and a null receiver cannot be dereferenced.
            if (newObject.getTimezoneId().compareTo(dbObject.getTimezoneId()) != 0)
            {
                dbObject.setTimezoneId(newObject.getTimezoneId());
                // Writes happen only on an actual change; an identical save costs one read and no
                // write.
                this.updateSchedule(dbObject);
            }
            // The id returned is the one read from the database, not any id the caller's object
            // may carry.
            return dbObject.getId();
        }
    }
    
    /**
     * Returns the number of rows changed: 1 when the object's id exists, 0 when it does not.
     */
    public int updateSchedule(LiveChannelSchedule object)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.SCHEDULE_NAME_COLUMN, object.getName());
        values.put(DatabaseHelper.TIMEZONE_ID_COLUMN, object.getTimezoneId());
        
        // The WHERE uses the stored id, so the name column can be rewritten too; renaming through
        // this method changes the key saveSchedule matches on.
        return db.update(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES, values, DatabaseHelper.SCHEDULE_ID_COLUMN + " = " + object.getId(), null);
    }
    
    /**
     * Maps the cursor's current row; the caller must already have positioned it. It returns null
     * only for a null or empty cursor, and any column absent from the result set is skipped,
     * leaving that field at its default.
     */
    public LiveChannelSchedule cursorToSchedule(Cursor cursor)
    {
        LiveChannelSchedule liveChannelSchedule = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                liveChannelSchedule = new LiveChannelSchedule();
                
                int iIndex = 0;
                iIndex = cursor.getColumnIndex(DatabaseHelper.SCHEDULE_ID_COLUMN);
                if (iIndex >= 0) {
                    // The id is read with getInt and widened to long for the setter.
                    liveChannelSchedule.setId((long) cursor.getInt(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.SCHEDULE_NAME_COLUMN);
                if (iIndex >= 0) {
                    liveChannelSchedule.setName(cursor.getString(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.TIMEZONE_ID_COLUMN);
                if (iIndex >= 0) {
                    liveChannelSchedule.setTimezoneId(cursor.getString(iIndex));
                }
            }
        }
        return liveChannelSchedule;
    }
    
    /**
     * Returns the first row with this name and deletes every other row sharing it, along with
     * those rows' schedule records. With rows 2, 5 and 9 all named "News" and no ORDER BY,
     * whichever row the cursor yields first is kept and the other two are removed.
     */
    public LiveChannelSchedule getScheduleByName(String name) {
        LiveChannelSchedule liveChannelSchedule = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES
                + "` WHERE `" + DatabaseHelper.SCHEDULE_NAME_COLUMN + "` = ?";

        Cursor cursor = null;
        try {
            // The name travels as a bind argument, so quotes inside it need no escaping. Android
            // rejects a null bind value with an exception, which the catch below turns into a null
            // result.
            cursor = db.rawQuery(selectQuery, new String[] { name });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    // The first row is mapped before the loop, so the loop below visits only the
                    // surplus rows.
                    liveChannelSchedule = this.cursorToSchedule(cursor);
                    
                    //remove duplicates
                    int iIndex = 0;
                    // moveToNext continues from the first row, so each duplicate is visited
                    // exactly once.
                    while (cursor.moveToNext())
                    {
                        iIndex = cursor.getColumnIndex(DatabaseHelper.SCHEDULE_ID_COLUMN);
                        if (iIndex >=0)
                        {
                            // Read as a long here, while cursorToSchedule reads the same column
                            // with getInt.
                            long scheduleId = cursor.getLong(iIndex);
                            //remove all schedule records by scheduleId
                            this.deleteScheduleRecordsByScheduleId(scheduleId);
                            //remove schedule
                            this.deleteSchedule(scheduleId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return liveChannelSchedule;
    }
    
    /**
     * Returns a raw List of LiveChannelSchedule in cursor order, or an empty list when the table
     * is empty. Unlike getScheduleByName, no duplicate names are removed here.
     */
    public List getAllSchedules(boolean includeRecords)
    {
        List list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES + "`";
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        LiveChannelSchedule object = null;
                        do {
                            object = this.cursorToSchedule(cursor);
                            if (object != null)
                            {
                                list.add(object);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // Records are loaded only after the schedule cursor is closed, with one extra query per
        // schedule; ten schedules mean eleven queries in total.
        if (includeRecords)
        {
            Iterator it = list.iterator();
            while (it.hasNext())
            {
                LiveChannelSchedule schedule = (LiveChannelSchedule)it.next();
                schedule.setRecords(this.getScheduleRecordsByScheduleId(schedule.getId()));
            }
        }
        
        return list;
    }
    
    /**
     * Removes only the schedule row. Its records stay until deleteScheduleRecordsByScheduleId is
     * also called, which is why getScheduleByName calls that first.
     */
    public void deleteSchedule(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES,
                DatabaseHelper.SCHEDULE_ID_COLUMN + " = " + id, null);
    }
 // Schedule operations code block -- end
    
    // Schedule Record operations code block -- start
    public ScheduleRecord cursorToScheduleRecord(Cursor cursor)
    {
        // Same mapping rules as cursorToSchedule: null only for a null or empty cursor, and
        // missing columns are skipped.
        ScheduleRecord scheduleRecord = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                scheduleRecord = new ScheduleRecord();

                int iIndex = 0;
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.RECORD_ID_COLUMN);
                if (iIndex >= 0) {
                    scheduleRecord.setRecordId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.SCHEDULE_ID_COLUMN);
                if (iIndex >= 0) {
                    scheduleRecord.setScheduleId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.TIMEA_COLUMN);
                if (iIndex >= 0) {
                    scheduleRecord.setTime(cursor.getString(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.TITLE_COLUMN);
                if (iIndex >= 0) {
                    scheduleRecord.setTitle(cursor.getString(iIndex));
                }
            }
        }
        return scheduleRecord;
    }
    
    /**
     * Inserts unconditionally with no lookup, so saving the same record twice stores two rows.
     * Returns the assigned record_id, or -1 on failure.
     */
    public long saveScheduleRecord(ScheduleRecord object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // schedule_id is the only link back to the owning schedule; getScheduleRecordsByScheduleId
        // and deleteScheduleRecordsByScheduleId both select on it.
        values.put(DatabaseHelper.SCHEDULE_ID_COLUMN, object.getScheduleId());
        values.put(DatabaseHelper.TIMEA_COLUMN, object.getTime());
        values.put(DatabaseHelper.TITLE_COLUMN, object.getTitle());
        
        // Inserting Row
        long id = db.insert(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS, null, values);
        if (id == -1) {
            Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS + "] table failed.");
        }
        
        return id;
    }
    
    /**
     * Returns the records of one schedule sorted by record_id ascending, e.g. schedule 4 gives
     * WHERE `schedule_id` = '4' ORDER BY record_id ASC. An unknown id yields an empty list.
     */
    public List getScheduleRecordsByScheduleId(long scheduleId) {
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS
                + "` WHERE `" + DatabaseHelper.SCHEDULE_ID_COLUMN + "` = '"
                + scheduleId + "' ORDER BY " + DatabaseHelper.RECORD_ID_COLUMN + " ASC";
        
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        List list = new ArrayList();
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        ScheduleRecord object = null;
                        do {
                            object = this.cursorToScheduleRecord(cursor);
                            
                            if (object != null)
                            {
                                list.add(object);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Deletes the single record with this record_id; a missing id deletes nothing and reports
     * nothing.
     */
    public void deleteScheduleRecord(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS,
                DatabaseHelper.RECORD_ID_COLUMN + " = " + id, null);
    }
    
    /**
     * Deletes every record of the schedule. getScheduleByName calls it before deleteSchedule when
     * purging duplicates.
     */
    public void deleteScheduleRecordsByScheduleId(long scheduleId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS,
                DatabaseHelper.SCHEDULE_ID_COLUMN + " = " + scheduleId, null);
    }
    // Schedule Record operations code block -- end
    
    // LiveChannel operations code block -- start
    public LiveChannel cursorToLiveChannel(Cursor cursor)
    {
        // Maps all six channel columns, including schedule_name, which holds a schedule name that
        // getScheduleByName can look up.
        LiveChannel liveChannel = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                liveChannel = new LiveChannel();

                int iIndex = 0;
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.ID_COLUMN);
                if (iIndex >= 0) {
                    // The primary key is read with getInt.
                    liveChannel.setId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.LIVE_ID_COLUMN);
                if (iIndex >= 0) {
                    liveChannel.setLiveId(cursor.getString(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.NAME_COLUMN);
                if (iIndex >= 0) {
                    liveChannel.setName(cursor.getString(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.QUALITY_COLUMN);
                if (iIndex >= 0) {
                    liveChannel.setQuality(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DESCRIPTION_COLUMN);
                if (iIndex >= 0) {
                    liveChannel.setDescription(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.SCHEDULE_NAME_COLUMN);
                if (iIndex >= 0) {
                    liveChannel.setScheduleName(cursor.getString(iIndex));
                }
            }
        }
        return liveChannel;
    }
    
    /**
     * Upsert keyed on live_id. Returns the new id (or -1) for an unknown live_id, else the
     * existing row's id. The lookup first purges other rows with the same live_id.
     */
    public long saveLiveChannel(LiveChannel newObject) {
        LiveChannel dbObject = this.getLiveChannelByLiveId(newObject.getLiveId());
        if (dbObject == null)
        {
            SQLiteDatabase db = this.getWritableDatabase();
    
            ContentValues values = new ContentValues();
            // The id column is omitted so SQLite assigns it.
            values.put(DatabaseHelper.LIVE_ID_COLUMN, newObject.getLiveId());
            values.put(DatabaseHelper.NAME_COLUMN, newObject.getName());
            values.put(DatabaseHelper.QUALITY_COLUMN, newObject.getQuality());
            values.put(DatabaseHelper.DESCRIPTION_COLUMN, newObject.getDescription());
            values.put(DatabaseHelper.SCHEDULE_NAME_COLUMN, newObject.getScheduleName());
            
            // Inserting Row
            long id = db.insert(DatabaseHelper.TABLE_LIVECHANNELS, null, values);
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_LIVECHANNELS + "] table failed.");
            }
            return id;
        }
        else
        {
            //update
            if (newObject.getName().compareTo(dbObject.getName()) != 0 || 
                newObject.getQuality().compareTo(dbObject.getQuality()) != 0 ||
                newObject.getDescription().compareTo(dbObject.getDescription()) != 0 ||
                newObject.getScheduleName().compareTo(dbObject.getScheduleName()) != 0)
            {
                // The new values are copied onto the stored object so its id and live_id are kept.
                // The comparison above needs all four new and stored strings to be non-null, or
                // compareTo throws.
                dbObject.setName(newObject.getName());
                dbObject.setQuality(newObject.getQuality());
                dbObject.setDescription(newObject.getDescription());
                dbObject.setScheduleName(newObject.getScheduleName());
                // The update runs only when at least one of the four fields differs.
                this.updateLiveChannel(dbObject);
            }
            
            // Returns the stored row's id whether or not an update ran.
            return dbObject.getId();
        }
    }
    
    /**
     * Rewrites all five data columns of the row whose id matches, live_id included, and returns
     * the number of rows changed (0 if the id is absent).
     */
    public int updateLiveChannel(LiveChannel object)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.LIVE_ID_COLUMN, object.getLiveId());
        values.put(DatabaseHelper.NAME_COLUMN, object.getName());
        values.put(DatabaseHelper.QUALITY_COLUMN, object.getQuality());
        values.put(DatabaseHelper.DESCRIPTION_COLUMN, object.getDescription());
        values.put(DatabaseHelper.SCHEDULE_NAME_COLUMN, object.getScheduleName());
        
        return db.update(DatabaseHelper.TABLE_LIVECHANNELS, values, DatabaseHelper.ID_COLUMN + " = " + object.getId(), null);
    }
    
    /**
     * Returns the channel with this primary key, or null when there is none or the query fails.
     */
    public LiveChannel getLiveChannelById(long id) {
        LiveChannel object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        
        // The long id is quoted as in getScheduleById, e.g. 12 gives WHERE `id` = '12', and
        // INTEGER affinity makes it match.
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNELS
                + "` WHERE `" + DatabaseHelper.ID_COLUMN + "` = '" + id + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    object = this.cursorToLiveChannel(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return object;
    }
    
    /**
     * Names are not unique here: the first matching row is returned and any others are left in
     * place, unlike the live_id lookup.
     */
    public LiveChannel getLiveChannelByName(String name) {
        LiveChannel object = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNELS
                + "` WHERE `" + DatabaseHelper.NAME_COLUMN + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { name });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    object = this.cursorToLiveChannel(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return object;
    }
    
    /**
     * Returns the first row with this live_id and deletes every other row sharing it.
     * saveLiveChannel depends on this to keep live_id unique.
     */
    public LiveChannel getLiveChannelByLiveId(String liveId) {
        LiveChannel object = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNELS
                + "` WHERE `" + DatabaseHelper.LIVE_ID_COLUMN + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { liveId });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    object = this.cursorToLiveChannel(cursor);
                    
                    //remove duplicates
                    int iIndex = 0;
                    while (cursor.moveToNext())
                    {
                        iIndex = cursor.getColumnIndex(DatabaseHelper.ID_COLUMN);
                        if (iIndex >=0)
                        {
                            // Each surplus row is removed by its primary key, read with getInt.
                            this.deleteLiveChannel(cursor.getInt(iIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return object;
    }
    
    /**
     * Returns one channel per live_id and deletes later rows from the table. With rows (1,"a"),
     * (2,"b"), (3,"a") the list holds ids 1 and 2, and row 3 is deleted. Each row is checked
     * against everything kept so far, so the cost grows with the square of the row count.
     */
    public List getAllLiveChannels()
    {
        List list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNELS + "`";
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        LiveChannel object = null;
                        Iterator it;
                        boolean bHasDuplicate = false;
                        do {
                            object = this.cursorToLiveChannel(cursor);
                            //check duplicate, remove if found duplicates by liveId
                            it = list.iterator();
                            bHasDuplicate = false;
                            while (it.hasNext()) {
                                LiveChannel bean = (LiveChannel) it.next();
                                // A null live_id on either side makes compareTo throw. The catch
                                // then ends the scan, and the rows gathered before it are
                                // returned.
                                if (object.getLiveId().compareTo(bean.getLiveId()) == 0) {
                                    bHasDuplicate = true;
                                    break;
                                }
                            }
                            
                            if (bHasDuplicate) {
                                this.deleteLiveChannel(object.getId());
                                // Nulling the object is what keeps the deleted duplicate out of
                                // the list via the check below.
                                object = null;//don't add to list
                            }
                            
                            if (object != null)
                            {
                                list.add(object);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Returns every channel with this exact name, duplicates included, in cursor order; an unknown
     * name gives an empty list.
     */
    public List getLiveChannelsByName(String strLiveChannelName) {
        List list = new ArrayList();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_LIVECHANNELS
        + "` WHERE `" + DatabaseHelper.NAME_COLUMN + "` = ?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { strLiveChannelName });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        LiveChannel object = null;
                        do {
                            object = this.cursorToLiveChannel(cursor);
                            
                            if (object != null)
                            {
                                list.add(object);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Returns each distinct non-empty channel name once, as Strings.
     */
    public List getDistinctLiveChannelNames() {
        List list = new ArrayList();
        
        String selectQuery = "SELECT DISTINCT `" + DatabaseHelper.NAME_COLUMN
        + "` FROM `" + DatabaseHelper.TABLE_LIVECHANNELS + "`";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        String strChannelName = null;
                        do {
                            int iIndex = cursor.getColumnIndex(DatabaseHelper.NAME_COLUMN);
                            if (iIndex >= 0) {
                                strChannelName = cursor.getString(iIndex);
                            }
                            
                            // DISTINCT can still return one null and one empty name; both are
                            // filtered out here.
                            if (strChannelName != null && strChannelName.compareTo("") != 0)
                            {
                                list.add(strChannelName);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Deletes by primary key. Channels are not tied to schedules by id, so no other table is
     * touched.
     */
    public void deleteLiveChannel(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_LIVECHANNELS,
                DatabaseHelper.ID_COLUMN + " = " + id, null);
    }
    // LiveChannel operations code block -- end

    // Category operations code block -- start
    public ChannelCategory cursorToCategory(Cursor cursor)
    {
        // Maps all eight category columns from the current row; null only for a null or empty
        // cursor.
        ChannelCategory category = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                category = new ChannelCategory();
                
                int iIndex = 0;
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_ID_COLUMN);
                if (iIndex >= 0) {
                    // The category id is read with getInt and widened to long, while the parent id
                    // below is read as a plain int.
                    category.setCategoryId((long) cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_NAME_COLUMN);
                if (iIndex >= 0) {
                    category.setCategoryName(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.PARENT_CATEGORY_ID_COLUMN);
                if (iIndex >= 0) {
                    category.setParentCategoryId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_INTRO_COLUMN);
                if (iIndex >= 0) {
                    category.setCategoryIntro(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_LIST_COLUMN);
                if (iIndex >= 0) {
                    category.setCategoryList(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_SD_POSTER_COLUMN);
                if (iIndex >= 0) {
                    category.setSdposter(cursor.getString(iIndex));
                }

                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_HD_POSTER_COLUMN);
                if (iIndex >= 0) {
                    category.setHdposter(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_ORDER_COLUMN);
                if (iIndex >= 0) {
                    category.setCategoryOrder(cursor.getInt(iIndex));
                }
            }
        }
        return category;
    }
    
    /**
     * Upsert keyed on category name. Unlike schedules and channels, an existing match is
     * overwritten with all of newObject's fields without comparing them first. The stored id is
     * written into newObject, so the caller's object comes back carrying the database id.
     */
    public long saveCategory(ChannelCategory newObject) {
        ChannelCategory dbObject = this.getCategoryByName(newObject.getCategoryName());
        
        if(dbObject == null)
        {
            SQLiteDatabase db = this.getWritableDatabase();
    
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.CATEGORY_NAME_COLUMN, newObject.getCategoryName());
            values.put(DatabaseHelper.PARENT_CATEGORY_ID_COLUMN, newObject.getParentCategoryId());
            values.put(DatabaseHelper.CATEGORY_INTRO_COLUMN, newObject.getCategoryIntro());
            values.put(DatabaseHelper.CATEGORY_LIST_COLUMN, newObject.getCategoryList());
            values.put(DatabaseHelper.CATEGORY_SD_POSTER_COLUMN, newObject.getSdposter());
            values.put(DatabaseHelper.CATEGORY_HD_POSTER_COLUMN, newObject.getHdposter());
            values.put(DatabaseHelper.CATEGORY_ORDER_COLUMN, newObject.getCategoryOrder());
            
            // Inserting Row
            long id = db.insert(DatabaseHelper.TABLE_CATEGORIES, null, values);
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_CATEGORIES + "] table failed.");
            }
            
            return id;
        }
        else
        {//update
            // Copying the stored id is what lets updateCategory's WHERE clause find the row.
            newObject.setCategoryId(dbObject.getCategoryId());
            this.updateCategory(newObject);
            // Returns the stored id on update; on insert the new id (or -1) is returned and
            // newObject's id is left untouched.
            return newObject.getCategoryId();
        }
    }
    
    /**
     * Writes name, parent, intro, list, posters and order for the row matching the object's id.
     * It returns the number of rows changed.
     */
    public int updateCategory(ChannelCategory object)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.CATEGORY_NAME_COLUMN, object.getCategoryName());
        values.put(DatabaseHelper.PARENT_CATEGORY_ID_COLUMN, object.getParentCategoryId());
        values.put(DatabaseHelper.CATEGORY_INTRO_COLUMN, object.getCategoryIntro());
        values.put(DatabaseHelper.CATEGORY_LIST_COLUMN, object.getCategoryList());
        values.put(DatabaseHelper.CATEGORY_SD_POSTER_COLUMN, object.getSdposter());
        values.put(DatabaseHelper.CATEGORY_HD_POSTER_COLUMN, object.getHdposter());
        values.put(DatabaseHelper.CATEGORY_ORDER_COLUMN, object.getCategoryOrder());
        
        // If the object's id was never set, the WHERE matches no row and 0 is returned.
        return db.update(DatabaseHelper.TABLE_CATEGORIES, values, DatabaseHelper.CATEGORY_ID_COLUMN + " = " + object.getCategoryId(), null);
    }
    
    /**
     * Returns the category with this id, or null when none matches or the query fails.
     */
    public ChannelCategory getCategoryById(long id) {
        ChannelCategory category = null;
        SQLiteDatabase db = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_CATEGORIES
                + "` WHERE `" + DatabaseHelper.CATEGORY_ID_COLUMN + "` = '" + id + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst())
                    {
                       category = this.cursorToCategory(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return category;
    }
    
    /**
     * Returns the first category with this name and deletes every other one sharing it. Files in
     * vodfiles that pointed to a deleted id keep that id.
     */
    public ChannelCategory getCategoryByName(String name) {
        ChannelCategory category = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_CATEGORIES
                + "` WHERE `" + DatabaseHelper.CATEGORY_NAME_COLUMN + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { name });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    category = this.cursorToCategory(cursor);
                    
                    //remove duplicates
                    int iIndex = 0;
                    while (cursor.moveToNext())
                    {
                        iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_ID_COLUMN);
                        if (iIndex >=0)
                        {
                            this.deleteCategory(cursor.getInt(iIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return category;
    }
    
    /**
     * Returns the direct children of one parent in cursor order, e.g. parent 3 gives WHERE
     * `parent_category_id` = '3'. An id with no children gives an empty list.
     */
    public List getCategoriesByParentId(long parentCategoryId) {
        List list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_CATEGORIES
                            + "` WHERE `" + DatabaseHelper.PARENT_CATEGORY_ID_COLUMN
                            + "` = '" + parentCategoryId + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        do {
                            // The mapper cannot return null here because the cursor is known to be
                            // non-null and non-empty.
                            list.add(this.cursorToCategory(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Runs the same query as getCategoriesByParentId, differing only in the whitespace around '=',
     * so both return the same rows.
     */
    public List getChildCategoryList(long parentCategoryId) {
        List list = new ArrayList();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_CATEGORIES
                            + "` WHERE `" + DatabaseHelper.PARENT_CATEGORY_ID_COLUMN
                            + "`='" + parentCategoryId + "'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        ChannelCategory object = null;
                        do {
                            object = this.cursorToCategory(cursor);
                            
                            list.add(object);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Keys every category by its category_list value in a LinkedHashMap, so iteration follows
     * cursor order. If two rows share a category_list, the later row replaces the value but the
     * key keeps its first position; a null category_list becomes the map's single null key.
     */
    public Map getAllCategoriesMap()
    {
        Map map = new LinkedHashMap();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_CATEGORIES + "`";
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        ChannelCategory object = null;
                        do {
                            object = this.cursorToCategory(cursor);

                            map.put(object.getCategoryList(), object);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return map;
    }
    
    /**
     * Deletes one category by id. Child categories and VOD files that reference it are left as
     * they are.
     */
    public void deleteCategory(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_CATEGORIES,
                DatabaseHelper.CATEGORY_ID_COLUMN + " = " + id, null);
    }
    // Category operations code block -- end

    // VodFiles operations code block -- start
    public ChannelItem cursorToVodFile(Cursor cursor)
    {
        // Maps all eight vodfiles columns; the time columns are read with getInt.
        ChannelItem vodFile = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                vodFile = new ChannelItem();
                
                int iIndex = 0;
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_ID_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setFileId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VOD_ID_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setVodId(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.CATEGORY_ID_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setCategoryId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_TITLE_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setTitle(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_TIME_CREATED_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setTimeCreated(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_TIME_UPDATED_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setTimeUpdated(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_SD_POSTER_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setSdPoster(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_HD_POSTER_COLUMN);
                if (iIndex >= 0) {
                    vodFile.setHdPoster(cursor.getString(iIndex));
                }
            }
        }
        return vodFile;
    }
    
    /**
     * Upsert keyed on vod_id: inserts when absent, otherwise overwrites every column of the stored
     * row with newObject's values. The stored file id is copied into newObject first, so the
     * caller sees its own object updated.
     */
    public long saveVodFile(ChannelItem newObject) {
        ChannelItem dbObject = this.getVodFileByVodId(newObject.getVodId());
        if(dbObject == null)
        {
            SQLiteDatabase db = this.getWritableDatabase();
    
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.VOD_ID_COLUMN, newObject.getVodId());
            values.put(DatabaseHelper.CATEGORY_ID_COLUMN, newObject.getCategoryId());
            values.put(DatabaseHelper.VODFILE_TITLE_COLUMN, newObject.getTitle());
            values.put(DatabaseHelper.VODFILE_TIME_CREATED_COLUMN, newObject.getTimeCreated());
            values.put(DatabaseHelper.VODFILE_TIME_UPDATED_COLUMN, newObject.getTimeUpdated());
            values.put(DatabaseHelper.VODFILE_SD_POSTER_COLUMN, newObject.getSdPoster());
            values.put(DatabaseHelper.VODFILE_HD_POSTER_COLUMN, newObject.getHdPoster());

            // Inserting Row
            long id = db.insert(DatabaseHelper.TABLE_VODFILES, null, values);
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_VODFILES + "] table failed.");
            }
            
            return id;
        }
        else
        {//update
            // Without this copy, updateVodFile would target whatever file id newObject already
            // held.
            newObject.setFileId(dbObject.getFileId());
            this.updateVodFile(newObject);
            // Returns the stored id on update, or the insert result (new id or -1) on insert.
            return newObject.getFileId();
        }
    }
    
    public int updateVodFile(ChannelItem object)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.VOD_ID_COLUMN, object.getVodId());
        values.put(DatabaseHelper.CATEGORY_ID_COLUMN, object.getCategoryId());
        values.put(DatabaseHelper.VODFILE_TITLE_COLUMN, object.getTitle());
        values.put(DatabaseHelper.VODFILE_TIME_CREATED_COLUMN, object.getTimeCreated());
        values.put(DatabaseHelper.VODFILE_TIME_UPDATED_COLUMN, object.getTimeUpdated());
        values.put(DatabaseHelper.VODFILE_SD_POSTER_COLUMN, object.getSdPoster());
        values.put(DatabaseHelper.VODFILE_HD_POSTER_COLUMN, object.getHdPoster());
        
        // The WHERE targets vodfile_id, so vod_id itself is rewritten as well.
        return db.update(DatabaseHelper.TABLE_VODFILES, values, DatabaseHelper.VODFILE_ID_COLUMN + " = " + object.getFileId(), null);
    }
    
    /**
     * Returns the file with this primary key, or null.
     */
    public ChannelItem getVodFileById(long id) {
        ChannelItem vodFile = null;
        SQLiteDatabase db = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_VODFILES
                + "` WHERE `" + DatabaseHelper.VODFILE_ID_COLUMN + "` = '" + id + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    vodFile = this.cursorToVodFile(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return vodFile;
    }
    
    /**
     * Returns every file in one category in cursor order; an unknown category gives an empty list.
     */
    public List getVodFilesByCategoryId(long categoryId) {
        List list = new ArrayList();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_VODFILES
                            + "` WHERE `" + DatabaseHelper.CATEGORY_ID_COLUMN
                            + "` = '" + categoryId + "'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        ChannelItem object = null;
                        do {
                            object = this.cursorToVodFile(cursor);
                            
                            list.add(object);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
    
    /**
     * Returns the first file with this vod_id and deletes every other row sharing it, which keeps
     * vod_id unique for saveVodFile.
     */
    public ChannelItem getVodFileByVodId(String vodId) {
        ChannelItem vodFile = null;
        SQLiteDatabase db = this.getReadableDatabase();
        
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_VODFILES
                        + "` WHERE `" + DatabaseHelper.VOD_ID_COLUMN
                        + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { vodId });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    vodFile = this.cursorToVodFile(cursor);
                    
                    //delete duplicates
                    int iIndex = 0;
                    while (cursor.moveToNext())
                    {
                        iIndex = cursor.getColumnIndex(DatabaseHelper.VODFILE_ID_COLUMN);
                        if (iIndex >=0)
                        {
                            this.deleteVodFile(cursor.getInt(iIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return vodFile;
    }
    
    /**
     * Returns a LinkedHashMap from vod_id to file for the ids found, in cursor order rather than
     * argument order. Ids that are not stored are simply absent, and an empty array returns an
     * empty map without running a query.
     */
    public Map getVodFilesByVodIds(String[] vodIds)
    {
        Map mapVodFiles = new LinkedHashMap();
        
        // quotes are doubled so that ids cannot break out of the SQL literals
        String[] escapedVodIds = new String[vodIds.length];
        for (int i = 0; i < vodIds.length; i++) {
            // With an id like O'Brien the doubled quote gives 'O''Brien', which SQLite reads back
            // as the original text. Null entries stay null.
            escapedVodIds[i] = vodIds[i] == null ? null : vodIds[i].replace("'", "''");
        }
        
        SQLiteDatabase db = this.getReadableDatabase();
        // The separator "', '" closes one quoted literal and opens the next, while the outer "('"
        // and "')" open the first literal and close the last.
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_VODFILES + "` WHERE `"
                    + DatabaseHelper.VOD_ID_COLUMN + "` IN ('"
                    + AppUtils.join("', '", escapedVodIds) + "')";
        
        // The query string is built even for an empty array, but it is only executed when there is
        // at least one id.
        if (vodIds.length > 0)
        {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst())
                        {
                            do {
                                ChannelItem vodFile = this.cursorToVodFile(cursor);
                                
                                // Should two rows share a vod_id, the later one replaces the
                                // earlier under that key.
                                mapVodFiles.put(vodFile.getVodId(), vodFile);
                            } while (cursor.moveToNext());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return mapVodFiles;
    }

    /**
     * Returns one file per vod_id and deletes later duplicates from the table, scanning the kept
     * list for each row as getAllLiveChannels does. A null vod_id ends the scan through the catch,
     * and the files gathered so far are returned.
     */
    public List getAllVodFiles() {
        List list = new ArrayList();
        ChannelItem vodFile = null;
        ChannelItem vodFileExisted = null;
        boolean bHasDuplicate = false;
        
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_VODFILES + "`";
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst())
                    {
                        do {
                            vodFile = this.cursorToVodFile(cursor);
                            bHasDuplicate = false;
                            //check duplicate, remove duplicate vodfile by checking vod id.
                            for(Iterator it = list.iterator(); it.hasNext();)
                            {
                                vodFileExisted = (ChannelItem)it.next();
                                
                                if (vodFileExisted.getVodId().compareTo(vodFile.getVodId()) == 0)
                                {
                                    bHasDuplicate = true;
                                    break;
                                }
                            }
                            if (bHasDuplicate)
                            {
                                // The duplicate row is removed from the database immediately,
                                // while the cursor keeps iterating its already-read result.
                                this.deleteVodFile(vodFile.getFileId());
                                vodFileExisted = null;
                            }

                            // Only rows whose vod_id was not seen earlier reach the list, so the
                            // first occurrence wins.
                            if (bHasDuplicate == false)
                            {
                                list.add(vodFile);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Deletes one file by its primary key.
     */
    public void deleteVodFile(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_VODFILES,
                DatabaseHelper.VODFILE_ID_COLUMN + " = " + id, null);
    }
    
    /**
     * The long is appended unquoted, so it is compared as a number against the TEXT column vod_id.
     * SQLite then applies TEXT affinity to it, e.g. 42 matches a stored '42' but not '042'.
     */
    public void deleteVodFilesByVodId(long vodId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_VODFILES,
                DatabaseHelper.VOD_ID_COLUMN + " = " + vodId, null);
    }
    // VodFiles operations code block -- end

    // Download operations code block -- start
    public DownloadItem cursorToDownload(Cursor cursor)
    {
        // Maps the ten download columns; progress is read as a double from the REAL column.
        DownloadItem download = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                download = new DownloadItem();
                
                int iIndex = 0;
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_ID_COLUMN);
                if (iIndex >= 0) {
                    download.setDownloadId(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN);
                if (iIndex >= 0) {
                    download.setChannelId(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_TYPE_COLUMN);
                if (iIndex >= 0) {
                    download.setType(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_STATE_COLUMN);
                if (iIndex >= 0) {
                    download.setState(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_PROGRESS_COLUMN);
                if (iIndex >= 0) {
                    download.setProgress(cursor.getDouble(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_SAVEPATH_COLUMN);
                if (iIndex >= 0) {
                    download.setSavePath(cursor.getString(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_FILESIZE_COLUMN);
                if (iIndex >= 0) {
                    // File size is read as a long, the three times below as ints.
                    download.setFileSize(cursor.getLong(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_TIME_LAST_UPDATED_COLUMN);
                if (iIndex >= 0) {
                    download.setTimeLastUpdated(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN);
                if (iIndex >= 0) {
                    download.setTimeCreated(cursor.getInt(iIndex));
                }
                
                iIndex = cursor.getColumnIndex(DatabaseHelper.DOWNLOAD_TIME_COMPLETE_COLUMN);
                if (iIndex >= 0) {
                    download.setTimeComplete(cursor.getInt(iIndex));
                }
            }
        }
        return download;
    }
    
    /**
     * Upsert keyed on channel id. getDownloadByChannelId returns the first match without purging
     * duplicates, so any extra rows stay. On update, the stored download id is copied into
     * newObject before every column is rewritten.
     */
    public long saveDownload(DownloadItem newObject) {
        DownloadItem dbObject = this.getDownloadByChannelId(newObject.getChannelId());
        if(dbObject == null)
        {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN, newObject.getChannelId());
            values.put(DatabaseHelper.DOWNLOAD_TYPE_COLUMN, newObject.getType());
            values.put(DatabaseHelper.DOWNLOAD_STATE_COLUMN, newObject.getState());
            values.put(DatabaseHelper.DOWNLOAD_PROGRESS_COLUMN, newObject.getProgress());
            values.put(DatabaseHelper.DOWNLOAD_SAVEPATH_COLUMN, newObject.getSavePath());
            values.put(DatabaseHelper.DOWNLOAD_FILESIZE_COLUMN, newObject.getFileSize());
            values.put(DatabaseHelper.DOWNLOAD_TIME_LAST_UPDATED_COLUMN, newObject.getTimeLastUpdated());
            values.put(DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN, newObject.getTimeCreated());
            values.put(DatabaseHelper.DOWNLOAD_TIME_COMPLETE_COLUMN, newObject.getTimeComplete());

            // Inserting Row
            long id = db.insert(DatabaseHelper.TABLE_DOWNLOADS, null, values);
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert data into [" + DatabaseHelper.TABLE_DOWNLOADS + "] table failed.");
            }
            return id;
        }
        else
        {//update
            newObject.setDownloadId(dbObject.getDownloadId());
            this.updateDownload(newObject);
            // Returns the stored id on update, or the insert result (new id or -1) on insert.
            return newObject.getDownloadId();
        }
    }
    
    public int updateDownload(DownloadItem object)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        // download_id is written with the same value the WHERE below matches on, so the key itself
        // does not change.
        values.put(DatabaseHelper.DOWNLOAD_ID_COLUMN, object.getDownloadId());
        values.put(DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN, object.getChannelId());
        values.put(DatabaseHelper.DOWNLOAD_TYPE_COLUMN, object.getType());
        values.put(DatabaseHelper.DOWNLOAD_STATE_COLUMN, object.getState());
        values.put(DatabaseHelper.DOWNLOAD_PROGRESS_COLUMN, object.getProgress());
        values.put(DatabaseHelper.DOWNLOAD_SAVEPATH_COLUMN, object.getSavePath());
        values.put(DatabaseHelper.DOWNLOAD_FILESIZE_COLUMN, object.getFileSize());
        values.put(DatabaseHelper.DOWNLOAD_TIME_LAST_UPDATED_COLUMN, object.getTimeLastUpdated());
        values.put(DatabaseHelper.DOWNLOAD_TIME_CREATED_COLUMN, object.getTimeCreated());
        values.put(DatabaseHelper.DOWNLOAD_TIME_COMPLETE_COLUMN, object.getTimeComplete());
        
        // Returns the number of rows changed, 0 if the download id is not stored.
        return db.update(DatabaseHelper.TABLE_DOWNLOADS, values, DatabaseHelper.DOWNLOAD_ID_COLUMN + " = " + object.getDownloadId(), null);
    }
    
    /**
     * Returns every download sorted by download_id ascending, or an empty list.
     */
    public List getAllDownloads()
    {
        List list = new ArrayList();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_DOWNLOADS + "` ORDER BY " + DatabaseHelper.DOWNLOAD_ID_COLUMN + " ASC";
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) 
                    {
                        do {
                            list.add(this.cursorToDownload(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }
    
    /**
     * Returns the download with this id, or null when none matches or the query fails.
     */
    public DownloadItem getDownloadById(long id) {
        DownloadItem download = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_DOWNLOADS
                            + "` WHERE `" + DatabaseHelper.DOWNLOAD_ID_COLUMN
                            + "` = '" + id + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    
                    download = this.cursorToDownload(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return download;
    }

    /**
     * Returns the first download for this channel id, or null; duplicates are neither reported nor
     * removed.
     */
    public DownloadItem getDownloadByChannelId(String strChannelId) {
        DownloadItem download = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_DOWNLOADS
                            + "` WHERE `" + DatabaseHelper.DOWNLOAD_CHANNEL_ID_COLUMN
                            + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { strChannelId });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst())
                    {
                        download = this.cursorToDownload(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return download;
    }

    /**
     * Returns the first download stored at this path, or null. The path is a bind argument, so
     * characters such as quotes need no escaping.
     */
    public DownloadItem getDownloadBySavePath(String strSavePath) {
        DownloadItem download = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM `" + DatabaseHelper.TABLE_DOWNLOADS
                            + "` WHERE `" + DatabaseHelper.DOWNLOAD_SAVEPATH_COLUMN
                            + "` = ?";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[] { strSavePath });
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst())
                    {
                        download = this.cursorToDownload(cursor);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return download;
    }

    /**
     * Deletes the download row only; any file at its save path is not touched here.
     */
    public void deleteDownload(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_DOWNLOADS,
                DatabaseHelper.DOWNLOAD_ID_COLUMN + " = " + id, null);
    }
    // Download operations code block -- end
    
    //called when installing db at the first time.
    public void insertDefaultLiveChannels(SQLiteDatabase db)
    {
        // It uses the db passed in by onCreate instead of getWritableDatabase, since reopening the
        // database from inside onCreate makes SQLiteOpenHelper throw because the open is already
        // in progress.
        String[] saLiveIds = this.context.getResources().getStringArray(R.array.default_livechannel_live_ids);
        String[] saNames = this.context.getResources().getStringArray(R.array.default_livechannel_names);
        String[] saQualities = this.context.getResources().getStringArray(R.array.default_livechannel_qualities);

        int iLiveIds = saLiveIds.length;
        int iNames = saNames.length;
        int iQualities = saQualities.length;

        // Only as many rows as the shortest array are inserted, e.g. 10 ids, 8 names and 9
        // qualities give 8 channels, and the surplus entries are ignored.
        int iMin = Math.min(iLiveIds, iNames);
        iMin = Math.min(iMin, iQualities);

        // One ContentValues is reused across the loop; each pass puts the same five keys, so no
        // value carries over from the previous row.
        ContentValues values = new ContentValues();

        for (int i = 0; i < iMin; i++) {
            values.put(DatabaseHelper.LIVE_ID_COLUMN, saLiveIds[i]);
            values.put(DatabaseHelper.NAME_COLUMN, saNames[i]);
            values.put(DatabaseHelper.QUALITY_COLUMN, saQualities[i]);
            // Empty strings rather than null are stored, so later compareTo calls in
            // saveLiveChannel receive non-null stored values for these two fields.
            values.put(DatabaseHelper.DESCRIPTION_COLUMN, "");
            values.put(DatabaseHelper.SCHEDULE_NAME_COLUMN, "");

            // No id is put, so SQLite assigns consecutive ids to the seeded rows in array order.
            long id = db.insert(DatabaseHelper.TABLE_LIVECHANNELS, null, values);
            if (id == -1) {
                Log.e(DatabaseHelper.LOG_TAG, "Insert default data into [" + DatabaseHelper.TABLE_LIVECHANNELS + "] table failed.");
            }
        }
    }
    
    /**
     * Called by SQLiteOpenHelper when the database file has no schema yet, and by onUpgrade after
     * it drops the tables. The tables must be created before the indexes that reference them, and
     * seeding comes last so the live-channel table exists.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        //LiveChannels pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_LIVECHANNELS);
        
        // settings pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_SETTINGS);

        //schedule pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_LIVECHANNEL_SCHEDULES);

        //schedule record pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_LIVECHANNEL_SCHEDULE_RECORDS);
        
        //categories pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_CATEGORIES);

        //vodfiles pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_VODFILES);
        
        //downloads pop list
        database.execSQL(DatabaseHelper.DATABASE_CREATE_DOWNLOADS);
        
        // create indexes
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_SCHEDULE_ID);
        // The index order is free, as long as it follows the table statements above.
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_CATEGORY_LIST);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_PARENT_CATEGORY_ID);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_VOD_ID);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_CATEGORY_ID);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_VODFILE_TIME_CREATED);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_DOWNLOAD_CHANNEL_ID);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_DOWNLOAD_STATE);
        database.execSQL(DatabaseHelper.SQL_CREATE_INDEX_DOWNLOAD_TIME_CREATED);

        // insert default data
        this.insertDefaultLiveChannels(database);
    }
    
    public void emptyHook() {
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database
     * .sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades into onUpgrade means a lower DATABASE_VERSION also drops and rebuilds
        // everything; SQLiteOpenHelper's default onDowngrade throws instead.
        this.onUpgrade(db, oldVersion, newVersion);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
     * sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //LiveChannels pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_LIVECHANNELS);

        // settings pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_SETTINGS);

        //schedule pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULES);

        //schedule record pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_LIVECHANNEL_SCHEDULE_RECORDS);

        //categories pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_CATEGORIES);

        //vodfiles pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_VODFILES);
        
        //downloads pop list
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_DOWNLOADS);
        
        // Dropping a table also drops its indexes, so onCreate can recreate both without name
        // clashes and then reseed the default channels. Every other row is lost.
        onCreate(db);
    }
    
    // Table Names
    private static final String TABLE_LIVECHANNELS = "tbl_livechannels";
    /**
     * These table and column names are compile-time String constants, so the SQL strings at the
     * top of the class see their values even though they are declared first. Turning one into a
     * non-constant expression would make those earlier strings read null during class
     * initialization.
     */
    private static final String TABLE_SETTINGS = "tbl_settings";
    private static final String TABLE_LIVECHANNEL_SCHEDULES = "tbl_livechannelschedules";
    private static final String TABLE_LIVECHANNEL_SCHEDULE_RECORDS = "tbl_livechannelschedulerecords";
    private static final String TABLE_CATEGORIES = "tbl_categories";
    private static final String TABLE_VODFILES = "tbl_vodfiles";
    private static final String TABLE_DOWNLOADS = "tbl_downloads";

    // Common column names
    private static final String ID_COLUMN = "id";
    
    // LiveChannels Table - column names
    private static final String LIVE_ID_COLUMN = "live_id";
    private static final String NAME_COLUMN = "name";
    private static final String QUALITY_COLUMN = "quality";
    private static final String DESCRIPTION_COLUMN = "description";
            
    // Settings Table - column names
    private static final String KEY_COLUMN = "key";
    private static final String VALUE_COLUMN = "value";
    
    // LiveChannel Schedules Table - column names
    private static final String SCHEDULE_ID_COLUMN = "schedule_id";
    /**
     * schedule_name is used both here and as a column of the live-channel table; a channel's value
     * there is the same name saveSchedule and getScheduleByName key on.
     */
    private static final String SCHEDULE_NAME_COLUMN = "schedule_name";
    private static final String TIMEZONE_ID_COLUMN = "timezone_id";

    // Schedule records Table - column names
    private static final String RECORD_ID_COLUMN = "record_id";
    // SCHEDULE_ID_COLUMN
    private static final String TIMEA_COLUMN = "timea";
    private static final String TITLE_COLUMN = "title";
    
    // Category Table - column names
    private static final String CATEGORY_ID_COLUMN = "category_id";
    /**
     * category_id names both the category key and the link column in vodfiles, so cursorToCategory
     * and cursorToVodFile read it under the same name.
     */
    private static final String CATEGORY_NAME_COLUMN = "category_name";
    private static final String PARENT_CATEGORY_ID_COLUMN = "parent_category_id";
    private static final String CATEGORY_INTRO_COLUMN = "category_intro";
    private static final String CATEGORY_LIST_COLUMN = "category_list";
    private static final String CATEGORY_SD_POSTER_COLUMN = "category_sdposter";
    private static final String CATEGORY_HD_POSTER_COLUMN = "category_hdposter";
    private static final String CATEGORY_ORDER_COLUMN = "category_order";
    
    // Vodfiles Table - column names
    private static final String VODFILE_ID_COLUMN = "vodfile_id";
    private static final String VOD_ID_COLUMN = "vod_id";
    // CATEGORY_ID_COLUMN
    private static final String VODFILE_TITLE_COLUMN = "vodfile_title";
    /**
     * These time columns are INTEGER in SQL but read back with getInt, so only values within the
     * 32-bit int range come back unchanged.
     */
    private static final String VODFILE_TIME_CREATED_COLUMN = "vodfile_time_created";
    private static final String VODFILE_TIME_UPDATED_COLUMN = "vodfile_time_updated";
    private static final String VODFILE_SD_POSTER_COLUMN = "vodfile_sdposter";
    private static final String VODFILE_HD_POSTER_COLUMN = "vodfile_hdposter";
    
    // Downloads Table - column names
    private static final String DOWNLOAD_ID_COLUMN = "download_id";
    private static final String DOWNLOAD_CHANNEL_ID_COLUMN = "download_channel_id";
    private static final String DOWNLOAD_TYPE_COLUMN = "download_type";
    private static final String DOWNLOAD_STATE_COLUMN = "download_state";
    private static final String DOWNLOAD_PROGRESS_COLUMN = "download_progress";
    private static final String DOWNLOAD_SAVEPATH_COLUMN = "download_savepath";
    private static final String DOWNLOAD_FILESIZE_COLUMN = "download_filesize";
    /**
     * Like the VOD times, the three download time columns are read with getInt, while the file
     * size is read with getLong.
     */
    private static final String DOWNLOAD_TIME_LAST_UPDATED_COLUMN = "download_time_last_updated";
    private static final String DOWNLOAD_TIME_CREATED_COLUMN = "download_time_created";
    private static final String DOWNLOAD_TIME_COMPLETE_COLUMN = "download_time_complete";
    
    // Database Name
    private static final String DATABASE_NAME = "intdtvdb";
    
    // Database Version -- change version when update table!
    private static final int DATABASE_VERSION = 5;
}
