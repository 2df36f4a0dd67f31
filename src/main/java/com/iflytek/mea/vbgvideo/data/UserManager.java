/*
 * Combines a process-wide singleton with two stores: a SharedPreferences entry holding the
 * signed-in User as JSON, and a SQLite database with the draftbox and material tables. User
 * methods take the instance lock and report sign-in (1) and sign-out (0) to the one registered
 * RefreshListener. Draft methods open the database through DbHelper on each call. A draft is
 * inserted first so that its generated id can be set as the draftBoxId of each material. Deleting
 * a draft takes one deleteRows call per table, since the schema does not link the two tables.
 */
package com.iflytek.mea.vbgvideo.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.mea.vbgvideo.bean.DraftBoxItem;
import com.iflytek.mea.vbgvideo.bean.TemplateTextBean;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.listener.RefreshListener;
import com.iflytek.mea.vbgvideo.util.JsonUtils;

import java.util.ArrayList;

/**
 * The signed-in user (kept in preferences across restarts) and the local draft tables: draftbox
 * (one row per saved draft) and material (the texts and images of a draft, by draftBoxId).
 */
public class UserManager {

    private static final String PREFS = "user";
    private static final String KEY_USER = "user";
    private static final String TABLE_DRAFTBOX = "draftbox";
    private static final String TABLE_MATERIAL = "material";

    /**
     * Created once from the application context and kept for the life of the process.
     */
    private static UserManager instance;

    private final SharedPreferences prefs;
    private final DbHelper dbHelper;
    private RefreshListener refreshListener;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        dbHelper = new DbHelper(context);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the static instance from holding on to an
            // Activity that was passed in.
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    // ---- signed-in user ----

    /** Keeps user as the signed-in user and tells the refresh listener (type 1). */
    public synchronized void saveUser(User user) {
        // commit writes synchronously on the calling thread before the listener is told.
        prefs.edit().putString(KEY_USER, JsonUtils.toJson(user)).commit();
        if (refreshListener != null) {
            refreshListener.onUserRefresh(1);
        }
    }

    /** Forgets the signed-in user and tells the refresh listener (type 0). */
    public synchronized void clearUser() {
        prefs.edit().remove(KEY_USER).commit();
        if (refreshListener != null) {
            refreshListener.onUserRefresh(0);
        }
    }

    /** The signed-in user, or null. */
    public synchronized User getCurrentUser() {
        // Reads and parses the stored JSON on every call; no User is cached in memory.
        return JsonUtils.fromJson(prefs.getString(KEY_USER, null), User.class);
    }

    /**
     * Same result as getCurrentUser, as is getLoginUser below.
     */
    public User getUser() {
        return getCurrentUser();
    }

    public User getLoginUser() {
        return getCurrentUser();
    }

    public String getUserId() {
        User user = getCurrentUser();
        // Null when no user is stored, and the same holds for getUserName.
        return user == null ? null : user.getUserId();
    }

    public String getUserName() {
        User user = getCurrentUser();
        return user == null ? null : user.getNickName();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        // Only one listener is kept; a second call replaces the first, and passing null stops the
        // notices.
        this.refreshListener = refreshListener;
    }

    // ---- drafts ----

    /** Saves a draft and sets its id (-1 when the insert failed). */
    public void insertDraftBox(DraftBoxItem item) {
        ContentValues values = new ContentValues();
        values.put("isDone", item.getIsDone());
        values.put("videoUrl", item.getVideoUrl());
        values.put("tmPath", item.getTmPath());
        values.put("userId", item.getUserId());
        values.put("price", item.getPrice());
        values.put("templateId", item.getTemplateId());
        values.put("composeTime", item.getComposeTime());
        values.put("cover", item.getCover());
        values.put("duration", item.getDuration());
        values.put("tags", item.getTags());
        values.put("dubbingpath", item.getDubbingpath());
        values.put("dubIndex", item.getDubIndex());
        values.put("dubbing", item.getDubbing());
        values.put("max", item.getMax());
        values.put("min", item.getMin());
        values.put("tilte", item.getTilte());
        // The column is customizeLevel while the item's accessor is getMCustomizeLlevel;
        // queryDraftBoxes reads the value back from the same column.
        values.put("customizeLevel", item.getMCustomizeLlevel());
        // insert returns the new row id from AUTOINCREMENT, so ids grow with each saved draft.
        long id = dbHelper.getWritableDatabase().insert(TABLE_DRAFTBOX, null, values);
        item.setId(id);
    }

    /** The user's drafts, newest first. */
    public ArrayList<DraftBoxItem> queryDraftBoxes(String userId) {
        ArrayList<DraftBoxItem> items = new ArrayList<>();
        // A null userId becomes the text "null" here, which does not match rows saved with a null
        // userId. id DESC lists the highest id, the latest insert, first.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE_DRAFTBOX, null, "userId = ?",
                new String[]{String.valueOf(userId)}, null, null, "id DESC");
        try {
            while (c.moveToNext()) {
                DraftBoxItem item = new DraftBoxItem();
                // Columns are looked up by name, so getColumnIndexOrThrow throws if a column is
                // renamed in onCreate.
                item.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                item.setIsDone(c.getInt(c.getColumnIndexOrThrow("isDone")));
                item.setVideoUrl(c.getString(c.getColumnIndexOrThrow("videoUrl")));
                item.setTmPath(c.getString(c.getColumnIndexOrThrow("tmPath")));
                item.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                item.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
                item.setTemplateId(c.getString(c.getColumnIndexOrThrow("templateId")));
                item.setComposeTime(c.getString(c.getColumnIndexOrThrow("composeTime")));
                item.setCover(c.getString(c.getColumnIndexOrThrow("cover")));
                item.setDuration(c.getString(c.getColumnIndexOrThrow("duration")));
                item.setTags(c.getString(c.getColumnIndexOrThrow("tags")));
                item.setDubbingpath(c.getString(c.getColumnIndexOrThrow("dubbingpath")));
                item.setDubIndex(c.getString(c.getColumnIndexOrThrow("dubIndex")));
                item.setDubbing(c.getString(c.getColumnIndexOrThrow("dubbing")));
                item.setMax(c.getString(c.getColumnIndexOrThrow("max")));
                item.setMin(c.getString(c.getColumnIndexOrThrow("min")));
                item.setTilte(c.getString(c.getColumnIndexOrThrow("tilte")));
                item.setMCustomizeLlevel(c.getInt(c.getColumnIndexOrThrow("customizeLevel")));
                items.add(item);
            }
        } finally {
            // The finally closes the cursor even when a column lookup throws.
            c.close();
        }
        return items;
    }

    public int getDraftCount(String userId) {
        // Counts without loading any rows and follows the same null userId rule as
        // queryDraftBoxes.
        Cursor c = dbHelper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE_DRAFTBOX + " WHERE userId = ?", new String[]{String.valueOf(userId)});
        try {
            // COUNT(*) returns one row even when nothing matches, so an empty result reads as 0.
            // The 0 fallback covers a cursor that has no rows.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * bean.getDraftBoxId must already hold the id of its draft, since that is the only link to the
     * draftbox row; the new material id is written back to the bean.
     */
    public void insertMaterial(TemplateTextBean bean) {
        long id = dbHelper.getWritableDatabase().insert(TABLE_MATERIAL, null, materialValues(bean));
        bean.setId(id);
    }

    /**
     * Rewrites all four columns of the row whose id the bean carries, so the bean needs an id from
     * insertMaterial or queryMaterials; if no row matches, nothing changes.
     */
    public void updateMaterial(TemplateTextBean bean) {
        dbHelper.getWritableDatabase().update(TABLE_MATERIAL, materialValues(bean), "id = ?",
                new String[]{String.valueOf(bean.getId())});
    }

    /** The materials of one draft, in the order they were saved. */
    public ArrayList<TemplateTextBean> queryMaterials(long draftBoxId) {
        ArrayList<TemplateTextBean> beans = new ArrayList<>();
        // Ascending ids give insertion order, because AUTOINCREMENT ids only grow.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE_MATERIAL, null, "draftBoxId = ?",
                new String[]{String.valueOf(draftBoxId)}, null, null, "id ASC");
        try {
            while (c.moveToNext()) {
                TemplateTextBean bean = new TemplateTextBean();
                bean.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                bean.setDraftBoxId(c.getLong(c.getColumnIndexOrThrow("draftBoxId")));
                bean.setSource(c.getString(c.getColumnIndexOrThrow("source")));
                bean.setType(c.getString(c.getColumnIndexOrThrow("type")));
                bean.setResource(c.getString(c.getColumnIndexOrThrow("resource")));
                beans.add(bean);
            }
        } finally {
            c.close();
        }
        return beans;
    }

    /**
     * Deletes the rows of a draft: in "draftbox" the draft itself, in "material" its materials.
     */
    public void deleteRows(String table, long draftBoxId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Any other table name deletes nothing; to clear a whole draft, call this once with each
        // table.
        if (TABLE_DRAFTBOX.equals(table)) {
            db.delete(TABLE_DRAFTBOX, "id = ?", new String[]{String.valueOf(draftBoxId)});
        } else if (TABLE_MATERIAL.equals(table)) {
            // Materials are matched on draftBoxId, not id, so all of the draft's materials are
            // deleted at once.
            db.delete(TABLE_MATERIAL, "draftBoxId = ?", new String[]{String.valueOf(draftBoxId)});
        }
    }

    /**
     * The row id is left out, so insert gets a new one and update keeps the existing one.
     */
    private static ContentValues materialValues(TemplateTextBean bean) {
        ContentValues values = new ContentValues();
        values.put("draftBoxId", bean.getDraftBoxId());
        values.put("source", bean.getSource());
        values.put("type", bean.getType());
        values.put("resource", bean.getResource());
        return values;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // SQLiteOpenHelper runs onCreate only when it first creates the database file, and
            // runs onUpgrade only when this version number is higher than the stored one.
            super(context, "vbgvideo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_DRAFTBOX + " (id INTEGER PRIMARY KEY AUTOINCREMENT, isDone INTEGER,"
                    + " videoUrl TEXT, tmPath TEXT, userId TEXT, price TEXT, templateId TEXT, composeTime TEXT,"
                    + " cover TEXT, duration TEXT, tags TEXT, dubbingpath TEXT, dubIndex TEXT, dubbing TEXT,"
                    + " max TEXT, min TEXT, tilte TEXT, customizeLevel INTEGER)");
            // material has no foreign key to draftbox, so deleting a draft leaves its materials in
            // place until they are deleted too.
            db.execSQL("CREATE TABLE " + TABLE_MATERIAL + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " draftBoxId INTEGER, source TEXT, type TEXT, resource TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
