/*
 * Keeps one process-wide Room database for the app, built on first use by getInstance and reused
 * afterwards. Building registers a creation callback and the chain of schema migrations. After the
 * first build, getInstance also checks whether the database file is already on disk. Either path
 * ends in setDatabaseCreated, which publishes true through the LiveData from getDatabaseCreated so
 * observers can wait for the database. getDaoForClass maps a model class to the DAO for its table.
 */
package de.belsara.common_libs.db;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.belsara.common_libs.AppExecutors;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.FormData;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.Region;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.TourStatusLog;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.models.porta.UserPorta;

/**
 * The Room database.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static final String TAG = "AppDatabase";

    /**
     * Schema version the migration chain must reach; the last registered step is MIGRATION_83_84,
     * so raising this number needs a matching migration added in buildDatabase or upgraded
     * installs get a destructive rebuild.
     */
    static final int DATABASE_VERSION = 84;
    /**
     * File name of the SQLite database, used both by Room and by the existence check in
     * updateDatabaseCreated, so both look at the same file.
     */
    private static final String DATABASE_NAME = "cargo-db";

    /**
     * Singleton set once under the class lock in getInstance and never cleared.
     */
    private static AppDatabase sInstance;

    /**
     * Holds no value until the database is known to exist, then true; nothing in this class posts
     * false.
     */
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    /**
     * Room generates the body of each abstract DAO accessor below.
     */
    public abstract AssignmentDao assignmentModel();

    public abstract BranchDao branchModel();

    public abstract ContactDao contactModel();

    public abstract ContractorDao contractorModel();

    public abstract ConversationDao conversationModel();

    public abstract FormDataDao formDataModel();

    public abstract LocationDao locationModel();

    public abstract OrderDao orderModel();

    public abstract RegionDao regionModel();

    public abstract OperatorUserDao operatorUserModel();

    public abstract RescueVehicleDao rescueVehicleModel();

    public abstract MessageDao messageModel();

    public abstract UserPortaDao userPortaModel();

    public abstract PerformedServiceItemDao performedServiceItemDao();

    public abstract ServiceItemDao serviceItemDao();

    public abstract ResultStatusDao resultStatusModel();

    public abstract ExternOrderDao externOrderDao();

    public abstract AuftragAlarmierungDao auftragAlarmierungModel();

    public abstract FileDataDao fileDataDao();

    public abstract FreeFormDao freeFormModel();

    public abstract FreeFormEntryDao freeFormEntryModel();

    public abstract ParknotrufDao parknotrufDao();

    public abstract OrderAlarmDao orderAlarmModel();

    public abstract OrderAlarmReactionDao orderAlarmReactionModel();

    public abstract AttachmentUploadStatusDao attachmentUploadStatusDao();

    public abstract TourDao tourDao();

    public abstract TourStatusLogDao tourStatusLogDao();

    public abstract OperatorStatusLogDao operatorStatusLogDao();

    // Workflow
    public abstract WorkflowDao workflowModel();


    /**
     * Get an instance of the database.
     * If none is available it will be created.
     */
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        // Double-checked: the unlocked test skips the lock on later calls, and the second test
        // inside the lock stops two threads that both saw null from building twice.
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton does not keep a
                    // shorter-lived context, such as an activity, alive.
                    sInstance = buildDatabase(context.getApplicationContext(), executors);
                    // Covers installs where the file already exists: Room's onCreate callback runs
                    // only when it first creates the database, so without this check observers
                    // would never see true.
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }


    /**
     * Build the database instance.
     */
    private static AppDatabase buildDatabase(final Context appContext, final AppExecutors executors) {
        // Each migration steps one version, from 33 up to 84, and Room chains them, so an install
        // at version 50 runs 50_51 through 83_84 in order. fallbackToDestructiveMigration makes
        // Room drop and recreate the tables, losing stored data, when no path exists, as for
        // versions below 33.
        Builder<AppDatabase> builder = Room.databaseBuilder(appContext,
                AppDatabase.class, DATABASE_NAME)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // The work runs on the disk executor and fetches the singleton through
                        // getInstance, since the instance being built here cannot be captured
                        // inside its own builder.
                        executors.diskIO().execute(() -> {
                            Log.i(TAG, "Roomdatabase Callback onCreate");
                            AppDatabase.getInstance(appContext, executors).setDatabaseCreated();
                        });
                    }
                })
                .addMigrations(Migrations.MIGRATION_33_34, Migrations.MIGRATION_34_35,
                        Migrations.MIGRATION_35_36, Migrations.MIGRATION_36_37, Migrations.MIGRATION_37_38,
                        Migrations.MIGRATION_38_39, Migrations.MIGRATION_39_40, Migrations.MIGRATION_40_41,
                        Migrations.MIGRATION_41_42, Migrations.MIGRATION_42_43, Migrations.MIGRATION_43_44,
                        Migrations.MIGRATION_44_45, Migrations.MIGRATION_45_46, Migrations.MIGRATION_46_47,
                        Migrations.MIGRATION_47_48, Migrations.MIGRATION_48_49, Migrations.MIGRATION_49_50,
                        Migrations.MIGRATION_50_51, Migrations.MIGRATION_51_52, Migrations.MIGRATION_52_53,
                        Migrations.MIGRATION_53_54, Migrations.MIGRATION_54_55, Migrations.MIGRATION_55_56,
                        Migrations.MIGRATION_56_57, Migrations.MIGRATION_57_58, Migrations.MIGRATION_58_59,
                        Migrations.MIGRATION_59_60, Migrations.MIGRATION_60_61, Migrations.MIGRATION_61_62,
                        Migrations.MIGRATION_62_63, Migrations.MIGRATION_63_64, Migrations.MIGRATION_64_65,
                        Migrations.MIGRATION_65_66, Migrations.MIGRATION_66_67, Migrations.MIGRATION_67_68, Migrations.MIGRATION_68_69,
                        Migrations.MIGRATION_69_70, Migrations.MIGRATION_70_71, Migrations.MIGRATION_71_72, Migrations.MIGRATION_72_73,
                        Migrations.MIGRATION_73_74, Migrations.MIGRATION_74_75, Migrations.MIGRATION_75_76, Migrations.MIGRATION_76_77,
                        Migrations.MIGRATION_77_78, Migrations.MIGRATION_78_79, Migrations.MIGRATION_79_80, Migrations.MIGRATION_80_81,
                        Migrations.MIGRATION_81_82, Migrations.MIGRATION_82_83, Migrations.MIGRATION_83_84
                )
                .fallbackToDestructiveMigration();

        Log.i(TAG, "Database build!");
        return builder.build();
    }

    /**
     * Check whether the database already exists and expose it via {@link #getDatabaseCreated()}
     */
    private void updateDatabaseCreated(final Context context) {
        // getDatabasePath only builds the path; exists() tells whether the file is actually there.
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
    }

    private void setDatabaseCreated() {
        // postValue may be called from the disk executor thread. The value reaches observers on
        // the main thread, and repeated posts before delivery collapse into one.
        mIsDatabaseCreated.postValue(true);
    }

    public LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

    /**
     * Compares with ==, so only the exact classes listed match. A subclass, or any model without a
     * branch here, gets null after the error log, so callers must handle null. For example,
     * passing Tour.class returns tourDao().
     */
    public BaseDao getDaoForClass(final Class clazz) {
        if (clazz == Assignment.class) {
            return assignmentModel();
        }

        if (clazz == Branch.class) {
            return branchModel();
        }

        if (clazz == Contact.class) {
            return contactModel();
        }

        if (clazz == Contractor.class) {
            return contractorModel();
        }

        if (clazz == Conversation.class) {
            return conversationModel();
        }

        if (clazz == FormData.class) {
            return formDataModel();
        }

        if (clazz == Location.class) {
            return locationModel();
        }

        if (clazz == Order.class) {
            return orderModel();
        }

        if (clazz == Region.class) {
            return regionModel();
        }

        if (clazz == OperatorUser.class) {
            return operatorUserModel();
        }

        if (clazz == RescueVehicle.class) {
            return rescueVehicleModel();
        }

        if (clazz == Message.class) {
            return messageModel();
        }

        if (clazz == UserPorta.class) {
            return userPortaModel();
        }

        if (clazz == OrderAlarm.class) {
            return orderAlarmModel();
        }

        if (clazz == OrderAlarmReaction.class) {
            return orderAlarmReactionModel();
        }

        if (clazz == AuftragAlarmierung.class) {
            return auftragAlarmierungModel();
        }

        if (clazz == Tour.class) {
            return tourDao();
        }
        if (clazz == TourStatusLog.class) {
            return tourStatusLogDao();
        }

        Log.e(TAG, "no Dao for " + clazz.getSimpleName() + " found!");
        return null;
    }

}
