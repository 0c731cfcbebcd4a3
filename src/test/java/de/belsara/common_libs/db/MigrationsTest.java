/*
 * Runs two schema migrations against in-memory SQLite databases built from a single CREATE
 * statement, and checks that existing rows survive. One migration adds additionalInfo to location;
 * the other changes the key of attachment_upload_status. The plain Application in the config keeps
 * the app's own application class out of these tests.
 */
package de.belsara.common_libs.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationsTest {

    /**
     * Builds an unnamed, in-memory database whose onCreate runs the given statement. Version 57 is
     * nominal, since migrations are called directly, so onUpgrade never needs to do anything.
     */
    private static SupportSQLiteDatabase open(final String sql) {
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(57) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL(sql);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build();
        // getWritableDatabase opens the database, which runs onCreate and so creates the table.
        return new FrameworkSQLiteOpenHelperFactory().create(config).getWritableDatabase();
    }

    @Test
    public void addingTheAdditionalInfoColumnKeepsTheLocations() {
        SupportSQLiteDatabase db = open("CREATE TABLE location (id INTEGER PRIMARY KEY, city TEXT)");
        db.execSQL("INSERT INTO location (id, city) VALUES (7, 'Berlin')");

        // The migration is called directly on the open database; the helper's version stays 57.
        Migrations.MIGRATION_57_58.migrate(db);

        try (Cursor c = db.query("SELECT id, city, additionalInfo FROM location")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(7, c.getLong(0));
            assertEquals("Berlin", c.getString(1));
            // A row that existed before the migration has null in the new column.
            assertEquals(null, c.getString(2));
        }
    }

    @Test
    public void keyingUploadStatusesByLocalIdKeepsThoseStoredBeforeLocalIds() {
        // the table as steps 44->45 and 72->73 left it; its row is older than the localId column
        SupportSQLiteDatabase db = open("CREATE TABLE attachment_upload_status (filename TEXT PRIMARY KEY NOT NULL, orderId INTEGER,"
                + " entryId INTEGER, formId INTEGER, uploaded INTEGER NOT NULL, assignmentId INTEGER, tourId INTEGER, localId TEXT)");
        // The row leaves localId, assignmentId and tourId null, like a row stored before local ids
        // existed.
        db.execSQL("INSERT INTO attachment_upload_status (filename, orderId, entryId, formId, uploaded) VALUES ('a.JPG', 201, 5, 971, 1)");

        Migrations.MIGRATION_82_83.migrate(db);

        try (Cursor c = db.query("SELECT filename, entryId, uploaded FROM attachment_upload_status")) {
            // Exactly one row must remain, with its filename and entryId unchanged.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("a.JPG", c.getString(0));
            assertEquals(5, c.getLong(1));
        }
    }
}
