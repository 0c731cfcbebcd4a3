/*
 * Holds the Room schema steps for the app's local SQLite database, from version 33 up to 84. Each
 * step is a Migration object that moves the schema exactly one version forward. When Room is given
 * these objects, it chains them by their start and end versions to bring an older database up to
 * date, running each migrate in ascending order, so a step can rely on every table and column that
 * earlier steps made. Most steps create a table or append columns; one resets a column's values,
 * one renames a column, and one rebuilds a table to change its primary key. The steps share only
 * the log tag.
 */
package de.belsara.common_libs.db;

import android.util.Log;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Package-private holder with no instance state. Every member is a static final Migration, and
 * nothing here runs until Room calls migrate during an upgrade.
 */
class Migrations {
    /**
     * Log tag for the start message and the completion message of every step, so a log filtered on
     * it shows how far an upgrade got.
     */
    private static final String TAG = "Migrations";
    /**
     * Creates order_alarm and order_alarm_reaction from scratch. Both declare id INTEGER PRIMARY
     * KEY, which in SQLite makes id an alias of the rowid, so an insert with a null id gets the
     * next free number. Room checks each table after migrating and fails the upgrade on any
     * difference from the entity in type, nullability or key, so these definitions must match
     * exactly.
     */
    static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // startVersion and endVersion come from the Migration constructor, so for this step
            // the text is "33 -> 34". Every step below builds its log label the same way.
            String versions = startVersion + " -> " + endVersion;
            // The start is logged before any SQL runs and completion only after the last
            // statement. When execSQL throws, the log therefore shows a start line with no
            // matching applied line, which names the step that failed.
            Log.i(TAG, "executing Migration: " + versions);
            // Plain CREATE TABLE without IF NOT EXISTS throws if order_alarm is already there, so
            // the step expects a version 33 database that lacks it.
            database.execSQL("CREATE TABLE 'order_alarm'(id INTEGER PRIMARY KEY, lastmodified INTEGER, source TEXT, externId INTEGER, portaId INTEGER, mustAccept INTEGER, reactionTimeout INTEGER)");
            // alarmId is an ordinary INTEGER with no foreign key, so SQLite does not stop a
            // reaction row from holding an alarm id that has no order_alarm row.
            database.execSQL("CREATE TABLE 'order_alarm_reaction'(id INTEGER PRIMARY KEY, alarmId INTEGER, userId INTEGER, reactionType TEXT, reactionDetails TEXT, reactionTime INTEGER, reactionResult TEXT)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * Adds auftrag_alarmierung as one wide table with its own id key and a plain alarmId column,
     * with no declared link to other tables.
     */
    static final Migration MIGRATION_34_35 = new Migration(34, 35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Every column besides id is nullable and has no default. Later steps (74 to 75, 75 to
            // 76, 78 to 79, 79 to 80) append more columns after alarmId, and step 80 to 81 renames
            // one of them.
            database.execSQL("CREATE TABLE 'auftrag_alarmierung'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, partnernr INTEGER, kfzArt TEXT, kfzHersteller TEXT, kfzTyp TEXT, kfzlaenge INTEGER, kfzbreite INTEGER, kfzhoehe INTEGER, kfzGewicht INTEGER, anhArt TEXT, anhTyp TEXT, anhGewicht INTEGER, anhLaenge INTEGER, anhBreite INTEGER, anhHoehe INTEGER, anhRollfaehig TEXT, anhKnz TEXT, auftragsLA TEXT, hilfeart TEXT, freigabe300DM TEXT, zusatzQualifikation TEXT, gepaeckWert TEXT, abholKostenvorlage TEXT, rollfaehig TEXT, transportKM INTEGER, kostentraeger INTEGER, personen TEXT, terminAuftKNZ TEXT, terminDatZeit INTEGER, pannenortstr TEXT, pannenortland TEXT, pannenortort TEXT, pannenortnamezus TEXT, pannenorterg TEXT, pannenortx TEXT, pannenorty TEXT, schleppzielstr TEXT, schleppzielland TEXT, schleppzielort TEXT, schleppzielortsteil TEXT, schleppzielzusatz TEXT, schleppzielx TEXT, schleppziely TEXT, kfzautomatik TEXT, schadendatum INTEGER, schadenursache TEXT, naechte INTEGER, maxbetraganspruch TEXT, zustellung TEXT, mwueberndatum TEXT, mwkategorie TEXT, mwpartnernr TEXT, mwanhkupplung INTEGER, mwanhlast INTEGER, mwkfzkombi INTEGER, status INTEGER, szenario TEXT, alarmierung INTEGER, alarmId INTEGER)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * ALTER TABLE ADD COLUMN only appends. SQLite does not rewrite existing rows; they read the
     * declared default when the column is read.
     */
    static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Rows already in order_alarm take the DEFAULT given here as their type, and so do
            // later inserts that leave type out.
            database.execSQL("ALTER TABLE 'order_alarm' ADD COLUMN type TEXT DEFAULT \"NEW\"");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * Adds a nullable resultContainer to assignment. The table must already exist at version 36,
     * or ALTER TABLE throws and the upgrade stops; existing rows read NULL.
     */
    static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN resultContainer TEXT ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * Creates attachment_upload_status keyed on filename alone; step 82 to 83 later replaces that
     * key with a composite one.
     */
    static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // filename is marked NOT NULL explicitly because, unlike an INTEGER PRIMARY KEY, a
            // TEXT primary key in SQLite would otherwise accept NULL. uploaded is NOT NULL with no
            // default, so every insert must supply it.
            database.execSQL("CREATE TABLE 'attachment_upload_status'(filename TEXT PRIMARY KEY NOT NULL, orderId INTEGER, entryId INTEGER, formId INTEGER, uploaded INTEGER NOT NULL)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_38_39 = new Migration(38, 39) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // tour keeps assignmentIds and steps in single TEXT columns, so SQLite cannot index or
            // join on their contents; currentStep and clearance are plain integers.
            database.execSQL("CREATE TABLE 'tour'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, workorderNumber TEXT, targetDate INTEGER, rescuevehicleId INTEGER, operatorId INTEGER, branchId INTEGER, creationDate INTEGER, assignmentIds TEXT, steps TEXT, currentStep INTEGER, clearance INTEGER)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * Two columns added to assignment in one step. Android's SQLiteOpenHelper runs an upgrade
     * inside one transaction, so if the second statement throws, the first is undone with it.
     */
    static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN timeConstraints TEXT ");
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN contractorId INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_40_41 = new Migration(40, 41) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // currentTourId is a plain INTEGER with no foreign key to tour, so removing a tour row
            // leaves the id in place here.
            database.execSQL("ALTER TABLE 'operator_user' ADD COLUMN currentTourId INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_41_42 = new Migration(41, 42) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Each log entry stores a position in flat columns. geolocation_id,
            // geolocation_company_id, geolocation_lastmodified and geolocation_timestamp carry a
            // prefix so they do not collide with the entry's own id, companyId, lastmodified and
            // timestamp. latitude through speed have no counterpart, so they keep bare names.
            database.execSQL("CREATE TABLE 'tour_status_log'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, tourId INTEGER, stepId INTEGER, userId INTEGER, timestamp INTEGER, geolocation_id INTEGER, geolocation_company_id INTEGER, geolocation_lastmodified INTEGER, latitude REAL, longitude REAL, provider TEXT, accuracy REAL, altitude REAL, bearing REAL, speed REAL, geolocation_timestamp INTEGER)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_42_43 = new Migration(42, 43) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Steps 42 to 43, 43 to 44 and 45 to 46 each add one id column to free_form_entry in
            // snake_case (tour_id, assignment_id, tour_step_id), while attachment_upload_status
            // uses camelCase. The names must stay exactly as written because Room maps columns by
            // exact name.
            database.execSQL("ALTER TABLE 'free_form_entry' ADD COLUMN tour_id INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_43_44 = new Migration(43, 44) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Existing entries read NULL for assignment_id until they are written again.
            database.execSQL("ALTER TABLE 'free_form_entry' ADD COLUMN assignment_id INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_44_45 = new Migration(44, 45) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // These two columns land after uploaded in the stored column order. The old table's
            // order thus becomes filename, orderId, entryId, formId, uploaded, assignmentId,
            // tourId, and localId follows in step 72 to 73.
            database.execSQL("ALTER TABLE 'attachment_upload_status' ADD COLUMN assignmentId INTEGER ");
            database.execSQL("ALTER TABLE 'attachment_upload_status' ADD COLUMN tourId INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_45_46 = new Migration(45, 46) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds tour_step_id to free_form_entry; existing rows read NULL.
            database.execSQL("ALTER TABLE 'free_form_entry' ADD COLUMN tour_step_id INTEGER ");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_46_47 = new Migration(46, 47) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // extern_order uses snake_case names except companyId and lastmodified, which are
            // spelled as in the other tables. Every column besides id is nullable with no default,
            // so each target and end date bound can be absent on its own.
            database.execSQL("CREATE TABLE 'extern_order'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, contractor_customer_name TEXT, contractor_order_number TEXT, contractor_customer_number TEXT, contractor_customer_phone TEXT, email_status_update TEXT, branch TEXT, order_type TEXT, source TEXT, user_id INTEGER, target_date INTEGER, min_target_date INTEGER, max_target_date INTEGER, end_date INTEGER, min_end_date INTEGER, max_end_date INTEGER, order_id INTEGER, contractor_id INTEGER, created_date INTEGER, status_details TEXT, status TEXT, vehicle TEXT, targets TEXT, remarks TEXT, clearance INTEGER, result_container TEXT, source_metadata TEXT, accept_status TEXT, accept_status_details TEXT, must_accept INTEGER, accept_timeout INTEGER)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_47_48 = new Migration(47, 48) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds type to contractor with no default, so existing contractors read NULL for it.
            database.execSQL("ALTER TABLE 'contractor' ADD COLUMN type TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_48_49 = new Migration(48, 49) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Appends contractor_name to extern_order after accept_timeout, in that table's
            // snake_case style.
            database.execSQL("ALTER TABLE 'extern_order' ADD COLUMN contractor_name TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_49_50 = new Migration(49, 50) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds metadata to assignment; existing rows read NULL.
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN metadata TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_50_51 = new Migration(50, 51) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // With DEFAULT 0, every tour present at upgrade time reads deleted as 0 rather than
            // NULL.
            database.execSQL("ALTER TABLE 'tour' ADD COLUMN deleted INTEGER DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_51_52 = new Migration(51, 52) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Existing assignments all read 'PANNE' for orderType after this step, and so do later
            // inserts that leave the column out. The single quotes make SQLite treat the value as
            // a string literal.
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN orderType TEXT DEFAULT 'PANNE'");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_52_53 = new Migration(52, 53) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // DEFAULT NULL states explicitly what a column without a default already gets, so
            // operator_user rows read NULL for orderTypes.
            database.execSQL("ALTER TABLE 'operator_user' ADD COLUMN orderTypes TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_53_54 = new Migration(53, 54) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Changes two tables in one step: tour gains free, which reads 0 for existing rows.
            database.execSQL("ALTER TABLE 'tour' ADD COLUMN free INTEGER DEFAULT 0");
            // confirmed starts as NULL for existing log entries; step 58 to 59 later clears it
            // again on every row.
            database.execSQL("ALTER TABLE 'tour_status_log' ADD COLUMN confirmed TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_54_55 = new Migration(54, 55) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds extraData to assignment; existing rows read NULL.
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN extraData TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_55_56 = new Migration(55, 56) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds name to tour; existing tours read NULL.
            database.execSQL("ALTER TABLE 'tour' ADD COLUMN name TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_56_57 = new Migration(56, 57) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // tour_status_log gains its own deleted column, reading 0 for existing entries, to
            // match the one tour received in step 50 to 51.
            database.execSQL("ALTER TABLE 'tour_status_log' ADD COLUMN deleted INTEGER DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_57_58 = new Migration(57, 58) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // location must exist at version 57 for this ALTER to succeed; existing rows read NULL
            // for additionalInfo.
            database.execSQL("ALTER TABLE 'location' ADD COLUMN additionalInfo TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * The only step that changes data rather than schema, so Room's check after migrating sees the
     * same tables as at version 58.
     */
    static final Migration MIGRATION_58_59 = new Migration(58, 59) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // With no WHERE clause, this sets confirmed to NULL on every tour_status_log row,
            // including any written since step 53 to 54 added the column.
            database.execSQL("UPDATE 'tour_status_log' SET confirmed = NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_59_60 = new Migration(59, 60) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds vehicles to assignment; existing rows read NULL.
            database.execSQL("ALTER TABLE 'assignment' ADD COLUMN vehicles TEXT DEFAULT NULL");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_60_61 = new Migration(60, 61) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // order is a reserved word in SQL, so the table name must be quoted; SQLite accepts
            // the single-quoted form as a table name. Existing orders read hidden as 0.
            database.execSQL("ALTER TABLE 'order' ADD COLUMN hidden INTEGER DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_61_62 = new Migration(61, 62) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // In file_data, synced defaults to 0, so a row inserted without it counts as 0. Every
            // other column besides id is nullable with no default.
            database.execSQL("CREATE TABLE 'file_data'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, orderId INTEGER, tourId INTEGER, assignmentId INTEGER, userId INTEGER, timestamp INTEGER, position TEXT, filePath TEXT, fileName TEXT, type TEXT, isPreWork INTEGER, synced INTEGER DEFAULT 0)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };
    static final Migration MIGRATION_62_63 = new Migration(62, 63) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // operator_status_log stores statusId as TEXT but operatorId as INTEGER; position and
            // cargo are TEXT columns.
            database.execSQL("CREATE TABLE 'operator_status_log'(id INTEGER PRIMARY KEY, companyId INTEGER, lastmodified INTEGER, statusId TEXT, operatorId INTEGER, timestamp INTEGER, position TEXT, cargo TEXT)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };


    static final Migration MIGRATION_63_64 = new Migration(63, 64) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Two nullable id columns are added to order in separate statements, since SQLite adds
            // one column per ALTER. The doubled space and the lowercase null are accepted by
            // SQLite and change nothing.
            database.execSQL("ALTER TABLE 'order'  ADD COLUMN foreignOrderId INTEGER DEFAULT null");
            database.execSQL("ALTER TABLE 'order'  ADD COLUMN foreignCompanyId INTEGER DEFAULT null");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_64_65 = new Migration(64, 65) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds allRoles to operator_user; existing rows read NULL.
            database.execSQL("ALTER TABLE 'operator_user'  ADD COLUMN allRoles TEXT DEFAULT null");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_65_66 = new Migration(65, 66) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is given, because
            // existing rows need a value. DEFAULT 0 meets that rule and gives every existing
            // contractor display = 0.
            database.execSQL("ALTER TABLE 'contractor'  ADD COLUMN display INTEGER  NOT NULL DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_66_67 = new Migration(66, 67) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Here companyId is NOT NULL, unlike in the earlier tables of this file, so inserting
            // a service_item without a companyId throws a constraint error.
            database.execSQL("CREATE TABLE 'service_item'(id INTEGER PRIMARY KEY, companyId INTEGER NOT NULL, lastmodified INTEGER, name TEXT, description TEXT, type TEXT)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_67_68 = new Migration(67, 68) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // itemId and orderId are plain INTEGER columns with no foreign key. quantity is REAL,
            // so fractional amounts keep their decimals, and performed defaults to 0.
            database.execSQL("CREATE TABLE 'performed_service_item'(id INTEGER PRIMARY KEY, companyId INTEGER NOT NULL, lastmodified INTEGER, itemId INTEGER, orderId INTEGER, quantity REAL, userId INTEGER, timestamp INTEGER, performed INTEGER DEFAULT 0)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_68_69 = new Migration(68, 69) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // unit is added to performed_service_item here and to service_item two steps later, in
            // 70 to 71; each row keeps NULL until it is written.
            database.execSQL("ALTER TABLE 'performed_service_item'  ADD COLUMN unit TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_69_70 = new Migration(69, 70) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Touches order_status_log and workflow_status, both of which must exist at version
            // 69; each new column reads NULL on existing rows.
            database.execSQL("ALTER TABLE 'order_status_log'  ADD COLUMN cargo TEXT");
            database.execSQL("ALTER TABLE 'workflow_status'  ADD COLUMN extras TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_70_71 = new Migration(70, 71) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds unit to service_item, matching the column that performed_service_item received
            // in step 68 to 69.
            database.execSQL("ALTER TABLE 'service_item'  ADD COLUMN unit TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_71_72 = new Migration(71, 72) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // lastInspection is a nullable INTEGER on assignment; existing rows read NULL.
            database.execSQL("ALTER TABLE 'assignment'  ADD COLUMN lastInspection INTEGER");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_72_73 = new Migration(72, 73) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds a local id to two tables under different spellings, local_id and localId. The
            // localId column added next is the one that step 82 to 83 makes part of the primary
            // key of attachment_upload_status.
            database.execSQL("ALTER TABLE 'free_form_entry'  ADD COLUMN local_id TEXT");
            database.execSQL("ALTER TABLE 'attachment_upload_status'  ADD COLUMN localId TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_73_74 = new Migration(73, 74) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Existing alarms read mustAlarm as 0.
            database.execSQL("ALTER TABLE 'order_alarm'  ADD COLUMN mustAlarm INTEGER DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_74_75 = new Migration(74, 75) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Existing rows of auftrag_alarmierung read prio as 0.
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN prio INTEGER DEFAULT 0");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_75_76 = new Migration(75, 76) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds fehlerCode with no default, so existing rows read NULL.
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN fehlerCode TEXT");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_76_77 = new Migration(76, 77) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds max_attachment_size to free_form; existing rows read NULL.
            database.execSQL("ALTER TABLE 'free_form'  ADD COLUMN max_attachment_size INTEGER DEFAULT null");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_77_78 = new Migration(77, 78) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds recipient_list to free_form_entry; existing rows read NULL.
            database.execSQL("ALTER TABLE 'free_form_entry'  ADD COLUMN recipient_list TEXT DEFAULT null");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * Appends 29 nullable columns to auftrag_alarmierung, one statement each, because SQLite's
     * ALTER TABLE adds one column at a time; reifenBreite is the only INTEGER among them. If any
     * statement throws, the upgrade transaction undoes the earlier ones, so the table never keeps
     * only some of these columns.
     */
    static final Migration MIGRATION_78_79 = new Migration(78, 79) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN kfzTreibstoffart TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN kfzGepaeckladung TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortPlz TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortFax TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortEmail TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortOeffnungszeiten TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortDisclaimer TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN pannenortOffeneKosten TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN schleppzielPlz TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN schleppzielFax TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN schleppzielEmail TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN schleppzielOeffnungszeiten TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN anhBodenfreiheit TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN anhSpezialUmbauten TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN bodenfreiheit TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN spezialUmbauten TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN abschleppOese TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN zuendschlossBlockiert TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN lenkradschlossEingerastet TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN raederSchraeg TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN reifenBreite INTEGER DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN tieferlegung TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN fluessigkeitsverlust TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN abholortKostenInfoText TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN rechnungsEmpf TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN leistungsPacketKnz TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN festpreis TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN daFahrerKnz TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN schwierigkeitsgrad TEXT DEFAULT null");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    static final Migration MIGRATION_79_80 = new Migration(79, 80) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Adds tueroeffnung to auftrag_alarmierung; existing rows read NULL.
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  ADD COLUMN tueroeffnung TEXT DEFAULT null");
        }
    };

    static final Migration MIGRATION_80_81 = new Migration(80, 81) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // Renames leistungsPacketKnz, added in step 78 to 79, to leistungsPaketKnz. Stored
            // values stay in place, and from version 81 on anything reading the column must use
            // the new name.
            database.execSQL("ALTER TABLE 'auftrag_alarmierung'  RENAME COLUMN leistungsPacketKnz TO leistungsPaketKnz");
        }
    };

    static final Migration MIGRATION_81_82 = new Migration(81, 82) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            Log.i(TAG, "executing Migration: " + versions);
            // parknotruf_extras is keyed on a TEXT id and parknotruf_ablehngrund on an INTEGER id.
            // For the TEXT key, the NOT NULL is what keeps SQLite from accepting NULL keys.
            database.execSQL("CREATE TABLE 'parknotruf_extras'(id TEXT NOT NULL PRIMARY KEY, title TEXT)");
            database.execSQL("CREATE TABLE 'parknotruf_ablehngrund'(id INTEGER NOT NULL PRIMARY KEY, title TEXT)");
            Log.i(TAG, "Migration " + versions + " applied!");
        }
    };

    /**
     * In the old table filename alone was the key and therefore unique, so each (filename,
     * localId) pair copied from it is unique too. For example, rows 'a.jpg' with NULL localId and
     * 'b.jpg' with 'x1' become keys ('a.jpg', '') and ('b.jpg', 'x1').
     */
    final static Migration MIGRATION_82_83 = new Migration(82, 83) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            // SQLite cannot change a primary key in place. This step therefore builds a copy with
            // the composite key (filename, localId), moves the rows into it, and swaps it in under
            // the old name. Because localId is now NOT NULL and part of the key, a null localId of
            // an old row is copied as an empty string. The copy fails if two old rows share the
            // same filename and localId, which aborts the step.
            database.execSQL("CREATE TABLE 'attachment_upload_status_copy'(filename TEXT NOT NULL, orderId INTEGER, entryId INTEGER, tourId INTEGER, assignmentId INTEGER, formId INTEGER, localId TEXT NOT NULL, uploaded INTEGER NOT NULL, PRIMARY KEY(filename, localId))");
            // columns are named because the old table's column order differs from the copy's
            database.execSQL("INSERT INTO attachment_upload_status_copy (filename, orderId, entryId, tourId, assignmentId, formId, localId, uploaded) SELECT filename, orderId, entryId, tourId, assignmentId, formId, COALESCE(localId, ''), uploaded FROM attachment_upload_status");
            // The old table must be dropped before the rename, because SQLite cannot give the copy
            // a name that is still in use.
            database.execSQL("DROP TABLE attachment_upload_status");
            // After the rename, the copy's columns and composite key sit under the original name,
            // so statements that name attachment_upload_status keep working.
            database.execSQL("ALTER TABLE attachment_upload_status_copy RENAME TO attachment_upload_status");
            Log.i(TAG, "executing Migration: " + versions);
        }
    };

    static final Migration MIGRATION_83_84 = new Migration(83, 84) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String versions = startVersion + " -> " + endVersion;
            // workflow_status must exist at version 83, as step 69 to 70 also requires; both new
            // columns read NULL on existing rows.
            database.execSQL("ALTER TABLE 'workflow_status'  ADD COLUMN formInfo TEXT DEFAULT null");
            database.execSQL("ALTER TABLE 'workflow_status'  ADD COLUMN trackMode TEXT DEFAULT null");
            Log.i(TAG, "executing Migration: " + versions);
        }
    };

}
