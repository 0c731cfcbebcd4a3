/*
 * Implements AppDatabase on Room: createOpenHelper hands RoomOpenHelper a delegate that creates,
 * drops, opens and checks the tables, and the rest serves the running app. onOpen keeps the open
 * database and starts the invalidation tracker, whose table list lets LiveData queries such as the
 * order screens' findCompleteAsync refresh after writes. Each DAO getter builds its DAO lazily,
 * once, under a lock on the database object, and hands it this database. clearAllTables empties
 * every table except room_master_table in one transaction and then compacts the file.
 */
package de.belsara.common_libs.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database of schema version 84. Room.databaseBuilder finds this class by the name of
 * AppDatabase plus "_Impl". The tables are created as the DAO implementations bind and read them
 * and as Migrations names them; a database reached through the migrations must match them exactly,
 * or onValidateSchema stops the open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is written only by its getter below; volatile makes the
  // unlocked first read in the getter see either null or a fully built DAO.
  private volatile AssignmentDao _assignmentDao;
  private volatile BranchDao _branchDao;
  private volatile ContactDao _contactDao;
  private volatile ContractorDao _contractorDao;
  private volatile ConversationDao _conversationDao;
  private volatile FormDataDao _formDataDao;
  private volatile LocationDao _locationDao;
  private volatile OrderDao _orderDao;
  private volatile RegionDao _regionDao;
  private volatile OperatorUserDao _operatorUserDao;
  private volatile RescueVehicleDao _rescueVehicleDao;
  private volatile MessageDao _messageDao;
  private volatile UserPortaDao _userPortaDao;
  private volatile PerformedServiceItemDao _performedServiceItemDao;
  private volatile ServiceItemDao _serviceItemDao;
  private volatile ResultStatusDao _resultStatusDao;
  private volatile ExternOrderDao _externOrderDao;
  private volatile AuftragAlarmierungDao _auftragAlarmierungDao;
  private volatile FileDataDao _fileDataDao;
  private volatile FreeFormDao _freeFormDao;
  private volatile FreeFormEntryDao _freeFormEntryDao;
  private volatile ParknotrufDao _parknotrufDao;
  private volatile OrderAlarmDao _orderAlarmDao;
  private volatile OrderAlarmReactionDao _orderAlarmReactionDao;
  private volatile AttachmentUploadStatusDao _attachmentUploadStatusDao;
  private volatile TourDao _tourDao;
  private volatile TourStatusLogDao _tourStatusLogDao;
  private volatile OperatorStatusLogDao _operatorStatusLogDao;
  private volatile WorkflowDao _workflowDao;

  // RoomDatabase.init calls this with the builder's configuration; the returned helper opens the
  // file and routes its create, upgrade and open events through the RoomOpenHelper callback built
  // here.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries DATABASE_VERSION from AppDatabase, and the same hash string is passed
    // as both identity hash and legacy hash, so a file stamped with it passes either comparison.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(DATABASE_VERSION) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a new file and after the destructive drop; IF NOT EXISTS lets it pass over
        // tables that already exist. The vehicle columns sit flat in the assignment row next to
        // the vehicles TEXT column, so one assignment row holds one set of them; every name here
        // must match its entry in onValidateSchema exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `assignment` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `name` TEXT, `type` TEXT, `interruptedType` TEXT, `interruptedReason` TEXT, `targets` TEXT, `resultStatus` TEXT, `remarks` TEXT, `contactReferences` TEXT, `cause` TEXT, `isForwardOrder` INTEGER, `resultContainer` TEXT, `timeConstraints` TEXT, `contractorId` INTEGER, `metadata` TEXT, `orderType` TEXT, `vehicles` TEXT, `vehicle_id` INTEGER, `vehicle_company_id` INTEGER, `vehicle_lastmodified` INTEGER, `brand` TEXT, `chassisNumber` TEXT, `color` TEXT, `comment` TEXT, `description` TEXT, `driver` TEXT, `grossWeightKilograms` REAL, `licensePlate` TEXT, `model` TEXT, `odometerKilometers` INTEGER, `propulsionType` TEXT, `registrationDate` INTEGER, `transmissionType` TEXT, `vehicleType` TEXT, `passengers` INTEGER, `lastInspection` INTEGER, `vehicleStatus` TEXT, `extraData` TEXT, PRIMARY KEY(`id`))");
        // The only composite key: a row is identified by filename and localId together. Both carry
        // NOT NULL because SQLite otherwise accepts NULL in primary key columns that are not an
        // INTEGER rowid alias.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_upload_status` (`filename` TEXT NOT NULL, `orderId` INTEGER, `tourId` INTEGER, `assignmentId` INTEGER, `entryId` INTEGER, `formId` INTEGER, `localId` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`filename`, `localId`))");
        // As in most tables, id is declared INTEGER and is the single primary key, which makes it
        // SQLite's rowid alias: inserting a row with a null id lets SQLite assign the next rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `foreName` TEXT, `lastName` TEXT, `addressId` INTEGER, `communication` TEXT, PRIMARY KEY(`id`))");
        // Column names here are snake_case; the validation keys below repeat them character for
        // character, so renaming a column means changing this statement, its check entry and
        // adding a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `extern_order` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `contractor_name` TEXT, `contractor_customer_name` TEXT, `contractor_order_number` TEXT, `contractor_customer_number` TEXT, `contractor_customer_phone` TEXT, `email_status_update` TEXT, `branch` TEXT, `order_type` TEXT, `source` TEXT, `user_id` INTEGER, `target_date` INTEGER, `min_target_date` INTEGER, `max_target_date` INTEGER, `end_date` INTEGER, `min_end_date` INTEGER, `max_end_date` INTEGER, `order_id` INTEGER, `contractor_id` INTEGER, `created_date` INTEGER, `status_details` TEXT, `status` TEXT, `vehicle` TEXT, `targets` TEXT, `remarks` TEXT, `clearance` INTEGER, `result_container` TEXT, `source_metadata` TEXT, `accept_status` TEXT, `accept_status_details` TEXT, `must_accept` INTEGER, `accept_timeout` INTEGER, PRIMARY KEY(`id`))");
        // version is NOT NULL while every other column accepts null, so an insert without a
        // version value fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `free_form` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `form_name` TEXT, `version` INTEGER NOT NULL, `max_attachment_size` INTEGER, `form_fields` TEXT, `completion_form_fields` TEXT, PRIMARY KEY(`id`))");
        // local_id is nullable here, unlike localId in attachment_upload_status, and no foreign
        // key links the two tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `free_form_entry` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `form_id` INTEGER, `form_name` TEXT, `order_id` INTEGER, `assignment_id` INTEGER, `tour_id` INTEGER, `content` TEXT, `form_state` TEXT, `tour_step_id` INTEGER, `local_id` TEXT, `recipient_list` TEXT, PRIMARY KEY(`id`))");
        // picture keeps the image bytes inline as a BLOB; online is nullable here, whereas
        // user_porta declares its online column NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operator_user` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `currentOrderId` INTEGER, `currentTourId` INTEGER, `statusId` TEXT, `roles` TEXT, `allRoles` TEXT, `branches` TEXT, `trackingMode` TEXT, `picture` BLOB, `orderTypes` TEXT, `user_id` INTEGER, `user_company_id` INTEGER, `user_company_lastmodified` INTEGER, `identity` TEXT, `displayName` TEXT, `lastName` TEXT, `foreName` TEXT, `online` INTEGER, PRIMARY KEY(`id`))");
        // Unlike most tables it has no companyId column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_alarm` (`id` INTEGER, `lastmodified` INTEGER, `source` TEXT, `externId` INTEGER, `portaId` INTEGER, `reactionTimeout` INTEGER, `mustAccept` INTEGER, `type` TEXT, `mustAlarm` INTEGER, PRIMARY KEY(`id`))");
        // A TEXT key is no rowid alias, so NOT NULL is what keeps null ids out of this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `parknotruf_extras` (`id` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        // Same two columns as parknotruf_extras, but with an INTEGER key that SQLite fills itself
        // when a row is inserted with a null id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `parknotruf_ablehngrund` (`id` INTEGER, `title` TEXT, PRIMARY KEY(`id`))");
        // assignmentIds and steps are single TEXT columns, so SQLite sees them as opaque strings
        // and cannot query their parts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tour` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `workorderNumber` TEXT, `name` TEXT, `targetDate` INTEGER, `rescuevehicleId` INTEGER, `operatorId` INTEGER, `branchId` INTEGER, `creationDate` INTEGER, `assignmentIds` TEXT, `steps` TEXT, `currentStep` INTEGER, `clearance` INTEGER, `deleted` INTEGER, `free` INTEGER, PRIMARY KEY(`id`))");
        // online is NOT NULL here; a migration adding such a column must give it a default, since
        // SQLite refuses ADD COLUMN with NOT NULL and a null default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_porta` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `identity` TEXT, `displayName` TEXT, `lastName` TEXT, `foreName` TEXT, `online` INTEGER NOT NULL, `pin` TEXT, `tan` TEXT, PRIMARY KEY(`id`))");
        // The three workflow tables share workflowId as TEXT; the order screens pass the first
        // assignment's type as that id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `workflow` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `workflowId` TEXT, `label` TEXT, PRIMARY KEY(`id`))");
        // extras and formInfo are TEXT; setStatus in the order screen asks for extras before
        // sending a status whose extras list is not empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS `workflow_status` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `statusId` TEXT, `workflowId` TEXT, `color` TEXT, `label` TEXT, `nextTargetType` TEXT, `extras` TEXT, `formInfo` TEXT, `trackMode` TEXT, PRIMARY KEY(`id`))");
        // Each edge pairs a startStatus with an endStatus inside one workflowId; nothing in SQLite
        // ties these values to rows of workflow_status.
        db.execSQL("CREATE TABLE IF NOT EXISTS `workflow_edge` (`id` INTEGER, `company_id` INTEGER, `lastmodified` INTEGER, `workflowId` TEXT, `startStatus` TEXT, `endStatus` TEXT, PRIMARY KEY(`id`))");
        // latitude and longitude are REAL and regular is NOT NULL; OrderBaseActivity's getLocation
        // and getLocations read this data through locationModel.
        db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `name` TEXT, `description` TEXT, `street` TEXT, `houseNumber` TEXT, `zip` TEXT, `city` TEXT, `country` TEXT, `additionalInfo` TEXT, `latitude` REAL, `longitude` REAL, `regular` INTEGER NOT NULL, `tags` TEXT, PRIMARY KEY(`id`))");
        // The order table keeps both a branch TEXT column and a branchId INTEGER column beside
        // this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `branch` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `name` TEXT, `shortName` TEXT, PRIMARY KEY(`id`))");
        // regular and display are NOT NULL; addressId and contactId are plain INTEGER columns
        // without a foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contractor` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `name` TEXT, `type` TEXT, `addressId` INTEGER, `contactId` INTEGER, `regular` INTEGER NOT NULL, `display` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // orderId is a plain value without a foreign key, so deleting an order does not remove its
        // conversations.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `orderId` INTEGER, `title` TEXT, `adminId` INTEGER, `recipients` TEXT, `lastMessage` INTEGER, `newMessage` INTEGER, PRIMARY KEY(`id`))");
        // conversationId has no foreign key either, so messages are not removed together with
        // their conversation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `conversationId` INTEGER, `senderId` INTEGER, `text` TEXT, `timestamp` INTEGER, PRIMARY KEY(`id`))");
        // region and result_status share the same four columns: id, companyId, lastmodified and
        // name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `result_status` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `name` TEXT, PRIMARY KEY(`id`))");
        // companyId is NOT NULL here and in the two service item tables that follow, while every
        // other table that has the column lets it be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rescue_vehicle` (`id` INTEGER, `companyId` INTEGER NOT NULL, `lastmodified` INTEGER, `name` TEXT, `terminal` TEXT, `type` TEXT, `licensePlate` TEXT, `picture` BLOB, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `service_item` (`id` INTEGER, `companyId` INTEGER NOT NULL, `lastmodified` INTEGER, `name` TEXT, `description` TEXT, `type` TEXT, `unit` TEXT, PRIMARY KEY(`id`))");
        // quantity is REAL, so fractional amounts such as 1.5 are stored as floating point values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `performed_service_item` (`id` INTEGER, `companyId` INTEGER NOT NULL, `lastmodified` INTEGER, `itemId` INTEGER, `orderId` INTEGER, `quantity` REAL, `unit` TEXT, `userId` INTEGER, `timestamp` INTEGER, `performed` INTEGER, PRIMARY KEY(`id`))");
        // The geolocation columns sit flat in each log row with their own prefixed id, company,
        // lastmodified and timestamp columns, beside the log's own timestamp.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tour_status_log` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `tourId` INTEGER, `stepId` INTEGER, `userId` INTEGER, `timestamp` INTEGER, `geolocation_id` INTEGER, `geolocation_company_id` INTEGER, `geolocation_lastmodified` INTEGER, `latitude` REAL, `longitude` REAL, `provider` TEXT, `accuracy` REAL, `altitude` REAL, `bearing` REAL, `speed` REAL, `geolocation_timestamp` INTEGER, `confirmed` TEXT, `deleted` INTEGER, PRIMARY KEY(`id`))");
        // position and cargo are TEXT, with the same names and types as in order_status_log.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operator_status_log` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `statusId` TEXT, `operatorId` INTEGER, `timestamp` INTEGER, `position` TEXT, `cargo` TEXT, PRIMARY KEY(`id`))");
        // Like order_alarm it has no companyId, and alarmId is a plain INTEGER without a foreign
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_alarm_reaction` (`id` INTEGER, `alarmId` INTEGER, `userId` INTEGER, `reactionType` TEXT, `reactionDetails` TEXT, `reactionTime` INTEGER, `reactionResult` TEXT, PRIMARY KEY(`id`))");
        // filePath and fileName are TEXT; isPreWork and synced are nullable INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_data` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `orderId` INTEGER, `tourId` INTEGER, `assignmentId` INTEGER, `userId` INTEGER, `timestamp` INTEGER, `position` TEXT, `filePath` TEXT, `fileName` TEXT, `type` TEXT, `isPreWork` INTEGER, `synced` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_data` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `fileName` TEXT, `mapping` TEXT, PRIMARY KEY(`id`))");
        // alarmId is declared before id, yet id alone is the primary key; column order does not
        // matter to the check, which compares columns by name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auftrag_alarmierung` (`alarmId` INTEGER, `id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `partnernr` INTEGER, `kfzArt` TEXT, `kfzHersteller` TEXT, `kfzTyp` TEXT, `kfzlaenge` INTEGER, `kfzbreite` INTEGER, `kfzhoehe` INTEGER, `kfzGewicht` INTEGER, `kfzTreibstoffart` TEXT, `anhArt` TEXT, `anhTyp` TEXT, `anhGewicht` INTEGER, `anhLaenge` INTEGER, `anhBreite` INTEGER, `anhHoehe` INTEGER, `anhRollfaehig` TEXT, `anhKnz` TEXT, `auftragsLA` TEXT, `hilfeart` TEXT, `freigabe300DM` TEXT, `zusatzQualifikation` TEXT, `gepaeckWert` TEXT, `abholKostenvorlage` TEXT, `rollfaehig` TEXT, `transportKM` INTEGER, `kostentraeger` INTEGER, `personen` TEXT, `terminAuftKNZ` TEXT, `terminDatZeit` INTEGER, `pannenortstr` TEXT, `pannenortland` TEXT, `pannenortort` TEXT, `pannenortnamezus` TEXT, `pannenorterg` TEXT, `pannenortx` TEXT, `pannenorty` TEXT, `schleppzielstr` TEXT, `schleppzielland` TEXT, `schleppzielort` TEXT, `schleppzielortsteil` TEXT, `schleppzielzusatz` TEXT, `schleppzielx` TEXT, `schleppziely` TEXT, `kfzautomatik` TEXT, `schadendatum` INTEGER, `schadenursache` TEXT, `naechte` INTEGER, `maxbetraganspruch` TEXT, `zustellung` TEXT, `mwueberndatum` TEXT, `mwkategorie` TEXT, `mwpartnernr` TEXT, `mwanhkupplung` INTEGER, `mwanhlast` INTEGER, `mwkfzkombi` INTEGER, `status` INTEGER, `szenario` TEXT, `alarmierung` INTEGER, `prio` INTEGER, `fehlerCode` TEXT, `kfzGepaeckladung` TEXT, `pannenortPlz` TEXT, `pannenortFax` TEXT, `pannenortEmail` TEXT, `pannenortOeffnungszeiten` TEXT, `pannenortDisclaimer` TEXT, `pannenortOffeneKosten` TEXT, `schleppzielPlz` TEXT, `schleppzielFax` TEXT, `schleppzielEmail` TEXT, `schleppzielOeffnungszeiten` TEXT, `anhBodenfreiheit` TEXT, `anhSpezialUmbauten` TEXT, `bodenfreiheit` TEXT, `spezialUmbauten` TEXT, `abschleppOese` TEXT, `zuendschlossBlockiert` TEXT, `lenkradschlossEingerastet` TEXT, `raederSchraeg` TEXT, `reifenBreite` INTEGER, `tieferlegung` TEXT, `fluessigkeitsverlust` TEXT, `abholortKostenInfoText` TEXT, `rechnungsEmpf` TEXT, `leistungsPaketKnz` TEXT, `festpreis` TEXT, `daFahrerKnz` TEXT, `schwierigkeitsgrad` TEXT, `tueroeffnung` TEXT, PRIMARY KEY(`id`))");
        // order is an SQL keyword, so the table name must stay quoted in every statement; statusId
        // and workorderNumber here are what OrderDetailActivity shows in its status bar and
        // subtitle.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `branch` TEXT, `branchId` INTEGER, `creationDate` INTEGER, `orderType` TEXT, `contractorCustomerNumber` TEXT, `targetDate` INTEGER, `workorderNumber` TEXT, `contractorOrderNumber` TEXT, `statusId` TEXT, `contractorId` INTEGER, `rescuevehicleId` INTEGER, `clientId` INTEGER, `assignmentId` INTEGER, `clearance` INTEGER, `deleted` INTEGER, `hidden` INTEGER, `operatorId` INTEGER, `foreignOrderId` INTEGER, `foreignCompanyId` INTEGER, `formInfo` TEXT, PRIMARY KEY(`id`))");
        // index is a keyword too and is quoted for that reason; the order screens observe this
        // table through statusLogsForOrderAsync.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_status_log` (`id` INTEGER, `companyId` INTEGER, `lastmodified` INTEGER, `orderId` INTEGER, `statusId` TEXT, `userId` INTEGER, `timestamp` INTEGER, `position` TEXT, `index` INTEGER, `synced` INTEGER, `cargo` TEXT, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table; dropAllTables, clearAllTables and the invalidation tracker
        // all leave it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the schema's identity hash in a single row that OR REPLACE overwrites;
        // RoomOpenHelper compares the stored hash with the one passed to it on each open and
        // refuses a file whose hash differs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e0abeb15f2d7a640adcd3ef3e07055b7')");
      }

      // Called on a destructive migration, when the builder allows it and no migration path fits;
      // RoomOpenHelper runs createAllTables afterwards, so the data is lost but the schema is
      // current.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `assignment`");
        db.execSQL("DROP TABLE IF EXISTS `attachment_upload_status`");
        db.execSQL("DROP TABLE IF EXISTS `contact`");
        db.execSQL("DROP TABLE IF EXISTS `extern_order`");
        db.execSQL("DROP TABLE IF EXISTS `free_form`");
        db.execSQL("DROP TABLE IF EXISTS `free_form_entry`");
        db.execSQL("DROP TABLE IF EXISTS `operator_user`");
        db.execSQL("DROP TABLE IF EXISTS `order_alarm`");
        db.execSQL("DROP TABLE IF EXISTS `parknotruf_extras`");
        db.execSQL("DROP TABLE IF EXISTS `parknotruf_ablehngrund`");
        db.execSQL("DROP TABLE IF EXISTS `tour`");
        db.execSQL("DROP TABLE IF EXISTS `user_porta`");
        db.execSQL("DROP TABLE IF EXISTS `workflow`");
        db.execSQL("DROP TABLE IF EXISTS `workflow_status`");
        db.execSQL("DROP TABLE IF EXISTS `workflow_edge`");
        db.execSQL("DROP TABLE IF EXISTS `location`");
        db.execSQL("DROP TABLE IF EXISTS `branch`");
        db.execSQL("DROP TABLE IF EXISTS `contractor`");
        db.execSQL("DROP TABLE IF EXISTS `conversation`");
        db.execSQL("DROP TABLE IF EXISTS `message`");
        db.execSQL("DROP TABLE IF EXISTS `region`");
        db.execSQL("DROP TABLE IF EXISTS `result_status`");
        db.execSQL("DROP TABLE IF EXISTS `rescue_vehicle`");
        db.execSQL("DROP TABLE IF EXISTS `service_item`");
        db.execSQL("DROP TABLE IF EXISTS `performed_service_item`");
        db.execSQL("DROP TABLE IF EXISTS `tour_status_log`");
        db.execSQL("DROP TABLE IF EXISTS `operator_status_log`");
        db.execSQL("DROP TABLE IF EXISTS `order_alarm_reaction`");
        db.execSQL("DROP TABLE IF EXISTS `file_data`");
        db.execSQL("DROP TABLE IF EXISTS `form_data`");
        db.execSQL("DROP TABLE IF EXISTS `auftrag_alarmierung`");
        db.execSQL("DROP TABLE IF EXISTS `order`");
        db.execSQL("DROP TABLE IF EXISTS `order_status_log`");
        // The callbacks run after every table is dropped and before createAllTables recreates
        // them; mCallbacks is null when the builder registered none, and the loop is then skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file and only forwards to the builder's callbacks, so
      // they can act on the fresh tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker starts on the same connection; the builder's
        // callbacks run last and so find the tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's FTS content-sync triggers before migrations run; none of the tables here is
        // a virtual FTS table, so there is normally nothing to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: with no FTS tables and no views there are no triggers to rebuild after a
      // migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks the tables in the order listed and returns the message of the first one that
      // differs; a file that passes all 33 checks gets a valid result.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Defaults are not compared: the migrations give some columns defaults that a fresh table
        // does not have.
        final HashMap<String, TableInfo.Column> _columnsAssignment = new HashMap<String, TableInfo.Column>(40);
        // The arguments are name, declared type, not-null flag, position in the primary key (0 for
        // none, 1 for the first key column), default and origin; id is the only key column of
        // assignment.
        _columnsAssignment.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("interruptedType", new TableInfo.Column("interruptedType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("interruptedReason", new TableInfo.Column("interruptedReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("targets", new TableInfo.Column("targets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("resultStatus", new TableInfo.Column("resultStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("contactReferences", new TableInfo.Column("contactReferences", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("cause", new TableInfo.Column("cause", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("isForwardOrder", new TableInfo.Column("isForwardOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("resultContainer", new TableInfo.Column("resultContainer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("timeConstraints", new TableInfo.Column("timeConstraints", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("contractorId", new TableInfo.Column("contractorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("orderType", new TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicles", new TableInfo.Column("vehicles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicle_id", new TableInfo.Column("vehicle_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicle_company_id", new TableInfo.Column("vehicle_company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicle_lastmodified", new TableInfo.Column("vehicle_lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("chassisNumber", new TableInfo.Column("chassisNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("driver", new TableInfo.Column("driver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("grossWeightKilograms", new TableInfo.Column("grossWeightKilograms", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("licensePlate", new TableInfo.Column("licensePlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("odometerKilometers", new TableInfo.Column("odometerKilometers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("propulsionType", new TableInfo.Column("propulsionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("registrationDate", new TableInfo.Column("registrationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("transmissionType", new TableInfo.Column("transmissionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicleType", new TableInfo.Column("vehicleType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("passengers", new TableInfo.Column("passengers", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("lastInspection", new TableInfo.Column("lastInspection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("vehicleStatus", new TableInfo.Column("vehicleStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssignment.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Example: had a migration created assignment without extraData, the found column map
        // would lack that key, the maps would differ and the open would stop with a message
        // starting "assignment(Assignment).".
        final RoomOpenHelper.ValidationResult _result0 = check(db, "assignment", "Assignment", _columnsAssignment);
        if (!_result0.isValid) {
          return _result0;
        }
        final HashMap<String, TableInfo.Column> _columnsAttachmentUploadStatus = new HashMap<String, TableInfo.Column>(8);
        // filename is key position 1 and localId position 2, matching PRIMARY KEY(filename,
        // localId); a file declaring PRIMARY KEY(localId, filename) swaps the positions and fails.
        _columnsAttachmentUploadStatus.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("tourId", new TableInfo.Column("tourId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("assignmentId", new TableInfo.Column("assignmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("formId", new TableInfo.Column("formId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachmentUploadStatus.put("localId", new TableInfo.Column("localId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // uploaded is not-null, so its flag here is true like those of the two key columns.
        _columnsAttachmentUploadStatus.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result1 = check(db, "attachment_upload_status", "AttachmentUploadStatus", _columnsAttachmentUploadStatus);
        if (!_result1.isValid) {
          return _result1;
        }
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(7);
        _columnsContact.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("foreName", new TableInfo.Column("foreName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("addressId", new TableInfo.Column("addressId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("communication", new TableInfo.Column("communication", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Types are compared by SQLite affinity, not by spelling: a column declared BIGINT still
        // has INTEGER affinity and passes, while communication stored as BLOB instead of TEXT
        // fails.
        final RoomOpenHelper.ValidationResult _result2 = check(db, "contact", "Contact", _columnsContact);
        if (!_result2.isValid) {
          return _result2;
        }
        final HashMap<String, TableInfo.Column> _columnsExternOrder = new HashMap<String, TableInfo.Column>(34);
        _columnsExternOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_name", new TableInfo.Column("contractor_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_customer_name", new TableInfo.Column("contractor_customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_order_number", new TableInfo.Column("contractor_order_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_customer_number", new TableInfo.Column("contractor_customer_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_customer_phone", new TableInfo.Column("contractor_customer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("email_status_update", new TableInfo.Column("email_status_update", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("branch", new TableInfo.Column("branch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("order_type", new TableInfo.Column("order_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("target_date", new TableInfo.Column("target_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("min_target_date", new TableInfo.Column("min_target_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("max_target_date", new TableInfo.Column("max_target_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("min_end_date", new TableInfo.Column("min_end_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("max_end_date", new TableInfo.Column("max_end_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("contractor_id", new TableInfo.Column("contractor_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("created_date", new TableInfo.Column("created_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("status_details", new TableInfo.Column("status_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("vehicle", new TableInfo.Column("vehicle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("targets", new TableInfo.Column("targets", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("clearance", new TableInfo.Column("clearance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("result_container", new TableInfo.Column("result_container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("source_metadata", new TableInfo.Column("source_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("accept_status", new TableInfo.Column("accept_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("accept_status_details", new TableInfo.Column("accept_status_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("must_accept", new TableInfo.Column("must_accept", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternOrder.put("accept_timeout", new TableInfo.Column("accept_timeout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The 34 snake_case keys must match the names in CREATE TABLE extern_order one for one.
        final RoomOpenHelper.ValidationResult _result3 = check(db, "extern_order", "ExternOrder", _columnsExternOrder);
        if (!_result3.isValid) {
          return _result3;
        }
        final HashMap<String, TableInfo.Column> _columnsFreeForm = new HashMap<String, TableInfo.Column>(8);
        _columnsFreeForm.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("form_name", new TableInfo.Column("form_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flag must agree both ways: a migrated version column without NOT NULL
        // fails, and so would a NOT NULL on any other column of free_form.
        _columnsFreeForm.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("max_attachment_size", new TableInfo.Column("max_attachment_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("form_fields", new TableInfo.Column("form_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeForm.put("completion_form_fields", new TableInfo.Column("completion_form_fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result4 = check(db, "free_form", "FreeForm", _columnsFreeForm);
        if (!_result4.isValid) {
          return _result4;
        }
        final HashMap<String, TableInfo.Column> _columnsFreeFormEntry = new HashMap<String, TableInfo.Column>(13);
        _columnsFreeFormEntry.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("form_id", new TableInfo.Column("form_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("form_name", new TableInfo.Column("form_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("order_id", new TableInfo.Column("order_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("assignment_id", new TableInfo.Column("assignment_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("tour_id", new TableInfo.Column("tour_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("form_state", new TableInfo.Column("form_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("tour_step_id", new TableInfo.Column("tour_step_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // local_id is expected nullable; only attachment_upload_status requires its localId.
        _columnsFreeFormEntry.put("local_id", new TableInfo.Column("local_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFreeFormEntry.put("recipient_list", new TableInfo.Column("recipient_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result5 = check(db, "free_form_entry", "FreeFormEntry", _columnsFreeFormEntry);
        if (!_result5.isValid) {
          return _result5;
        }
        final HashMap<String, TableInfo.Column> _columnsOperatorUser = new HashMap<String, TableInfo.Column>(20);
        _columnsOperatorUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("currentOrderId", new TableInfo.Column("currentOrderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("currentTourId", new TableInfo.Column("currentTourId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("statusId", new TableInfo.Column("statusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("roles", new TableInfo.Column("roles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("allRoles", new TableInfo.Column("allRoles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("branches", new TableInfo.Column("branches", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("trackingMode", new TableInfo.Column("trackingMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // picture expects BLOB affinity; a picture column declared TEXT would fail this check.
        _columnsOperatorUser.put("picture", new TableInfo.Column("picture", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("orderTypes", new TableInfo.Column("orderTypes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("user_company_id", new TableInfo.Column("user_company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("user_company_lastmodified", new TableInfo.Column("user_company_lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("identity", new TableInfo.Column("identity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("foreName", new TableInfo.Column("foreName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorUser.put("online", new TableInfo.Column("online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result6 = check(db, "operator_user", "OperatorUser", _columnsOperatorUser);
        if (!_result6.isValid) {
          return _result6;
        }
        final HashMap<String, TableInfo.Column> _columnsOrderAlarm = new HashMap<String, TableInfo.Column>(9);
        _columnsOrderAlarm.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("externId", new TableInfo.Column("externId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("portaId", new TableInfo.Column("portaId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("reactionTimeout", new TableInfo.Column("reactionTimeout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("mustAccept", new TableInfo.Column("mustAccept", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarm.put("mustAlarm", new TableInfo.Column("mustAlarm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nine columns and no companyId are expected, so a migration that adds a companyId column
        // makes this table fail.
        final RoomOpenHelper.ValidationResult _result7 = check(db, "order_alarm", "OrderAlarm", _columnsOrderAlarm);
        if (!_result7.isValid) {
          return _result7;
        }
        final HashMap<String, TableInfo.Column> _columnsParknotrufExtras = new HashMap<String, TableInfo.Column>(2);
        // A TEXT key with not-null true; position 1 marks it as the whole primary key.
        _columnsParknotrufExtras.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParknotrufExtras.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result8 = check(db, "parknotruf_extras", "ParknotrufExtra", _columnsParknotrufExtras);
        if (!_result8.isValid) {
          return _result8;
        }
        final HashMap<String, TableInfo.Column> _columnsParknotrufAblehngrund = new HashMap<String, TableInfo.Column>(2);
        _columnsParknotrufAblehngrund.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParknotrufAblehngrund.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The message pairs table and entity, e.g.
        // "parknotruf_ablehngrund(ParknotrufAblehngrund).", so a failure names both sides.
        final RoomOpenHelper.ValidationResult _result9 = check(db, "parknotruf_ablehngrund", "ParknotrufAblehngrund", _columnsParknotrufAblehngrund);
        if (!_result9.isValid) {
          return _result9;
        }
        final HashMap<String, TableInfo.Column> _columnsTour = new HashMap<String, TableInfo.Column>(16);
        _columnsTour.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("workorderNumber", new TableInfo.Column("workorderNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("targetDate", new TableInfo.Column("targetDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("rescuevehicleId", new TableInfo.Column("rescuevehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("operatorId", new TableInfo.Column("operatorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("branchId", new TableInfo.Column("branchId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("assignmentIds", new TableInfo.Column("assignmentIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("steps", new TableInfo.Column("steps", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("currentStep", new TableInfo.Column("currentStep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("clearance", new TableInfo.Column("clearance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTour.put("free", new TableInfo.Column("free", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Sixteen columns are expected; a tour table keeping an extra column left behind by a
        // migration fails too, since the whole column maps are compared.
        final RoomOpenHelper.ValidationResult _result10 = check(db, "tour", "Tour", _columnsTour);
        if (!_result10.isValid) {
          return _result10;
        }
        final HashMap<String, TableInfo.Column> _columnsUserPorta = new HashMap<String, TableInfo.Column>(10);
        _columnsUserPorta.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("identity", new TableInfo.Column("identity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("foreName", new TableInfo.Column("foreName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // not-null true matches user_porta's NOT NULL online, while the online entry of
        // operator_user above is false.
        _columnsUserPorta.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPorta.put("tan", new TableInfo.Column("tan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result11 = check(db, "user_porta", "UserPorta", _columnsUserPorta);
        if (!_result11.isValid) {
          return _result11;
        }
        final HashMap<String, TableInfo.Column> _columnsWorkflow = new HashMap<String, TableInfo.Column>(5);
        _columnsWorkflow.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflow.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflow.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflow.put("workflowId", new TableInfo.Column("workflowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflow.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Only five columns; a workflow's statuses and edges are checked separately in the next
        // two blocks.
        final RoomOpenHelper.ValidationResult _result12 = check(db, "workflow", "Workflow", _columnsWorkflow);
        if (!_result12.isValid) {
          return _result12;
        }
        final HashMap<String, TableInfo.Column> _columnsWorkflowStatus = new HashMap<String, TableInfo.Column>(11);
        _columnsWorkflowStatus.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("statusId", new TableInfo.Column("statusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("workflowId", new TableInfo.Column("workflowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("nextTargetType", new TableInfo.Column("nextTargetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("formInfo", new TableInfo.Column("formInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowStatus.put("trackMode", new TableInfo.Column("trackMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity named in a failure here is WorkflowStatus, the type that setStatus in the
        // order screen receives from WorkflowManager.
        final RoomOpenHelper.ValidationResult _result13 = check(db, "workflow_status", "WorkflowStatus", _columnsWorkflowStatus);
        if (!_result13.isValid) {
          return _result13;
        }
        final HashMap<String, TableInfo.Column> _columnsWorkflowEdge = new HashMap<String, TableInfo.Column>(6);
        _columnsWorkflowEdge.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowEdge.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowEdge.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowEdge.put("workflowId", new TableInfo.Column("workflowId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowEdge.put("startStatus", new TableInfo.Column("startStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkflowEdge.put("endStatus", new TableInfo.Column("endStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // startStatus and endStatus are plain TEXT; the check fixes their shape, not that they
        // name existing statuses.
        final RoomOpenHelper.ValidationResult _result14 = check(db, "workflow_edge", "WorkflowEdge", _columnsWorkflowEdge);
        if (!_result14.isValid) {
          return _result14;
        }
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(15);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("houseNumber", new TableInfo.Column("houseNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("zip", new TableInfo.Column("zip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("additionalInfo", new TableInfo.Column("additionalInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // regular expects not-null, as declared in CREATE TABLE location.
        _columnsLocation.put("regular", new TableInfo.Column("regular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result15 = check(db, "location", "Location", _columnsLocation);
        if (!_result15.isValid) {
          return _result15;
        }
        final HashMap<String, TableInfo.Column> _columnsBranch = new HashMap<String, TableInfo.Column>(5);
        _columnsBranch.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBranch.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBranch.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBranch.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBranch.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result16 = check(db, "branch", "Branch", _columnsBranch);
        if (!_result16.isValid) {
          return _result16;
        }
        final HashMap<String, TableInfo.Column> _columnsContractor = new HashMap<String, TableInfo.Column>(9);
        _columnsContractor.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("addressId", new TableInfo.Column("addressId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("contactId", new TableInfo.Column("contactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // regular and display both expect not-null, matching the two NOT NULL columns of
        // contractor.
        _columnsContractor.put("regular", new TableInfo.Column("regular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContractor.put("display", new TableInfo.Column("display", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result17 = check(db, "contractor", "Contractor", _columnsContractor);
        if (!_result17.isValid) {
          return _result17;
        }
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(9);
        _columnsConversation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("adminId", new TableInfo.Column("adminId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("recipients", new TableInfo.Column("recipients", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("lastMessage", new TableInfo.Column("lastMessage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversation.put("newMessage", new TableInfo.Column("newMessage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result18 = check(db, "conversation", "Conversation", _columnsConversation);
        if (!_result18.isValid) {
          return _result18;
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(7);
        _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("conversationId", new TableInfo.Column("conversationId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("senderId", new TableInfo.Column("senderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result19 = check(db, "message", "Message", _columnsMessage);
        if (!_result19.isValid) {
          return _result19;
        }
        // region and result_status use identical column sets, each checked against its own table
        // name.
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(4);
        _columnsRegion.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result20 = check(db, "region", "Region", _columnsRegion);
        if (!_result20.isValid) {
          return _result20;
        }
        final HashMap<String, TableInfo.Column> _columnsResultStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsResultStatus.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultStatus.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultStatus.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResultStatus.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result21 = check(db, "result_status", "ResultStatus", _columnsResultStatus);
        if (!_result21.isValid) {
          return _result21;
        }
        final HashMap<String, TableInfo.Column> _columnsRescueVehicle = new HashMap<String, TableInfo.Column>(8);
        _columnsRescueVehicle.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // companyId expects not-null here and in the two tables that follow; elsewhere the same
        // column is nullable.
        _columnsRescueVehicle.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("terminal", new TableInfo.Column("terminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("licensePlate", new TableInfo.Column("licensePlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRescueVehicle.put("picture", new TableInfo.Column("picture", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result22 = check(db, "rescue_vehicle", "RescueVehicle", _columnsRescueVehicle);
        if (!_result22.isValid) {
          return _result22;
        }
        final HashMap<String, TableInfo.Column> _columnsServiceItem = new HashMap<String, TableInfo.Column>(7);
        _columnsServiceItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceItem.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result23 = check(db, "service_item", "ServiceItem", _columnsServiceItem);
        if (!_result23.isValid) {
          return _result23;
        }
        final HashMap<String, TableInfo.Column> _columnsPerformedServiceItem = new HashMap<String, TableInfo.Column>(10);
        _columnsPerformedServiceItem.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // quantity expects REAL affinity, so a column declared DOUBLE or FLOAT on disk would still
        // pass.
        _columnsPerformedServiceItem.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformedServiceItem.put("performed", new TableInfo.Column("performed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result24 = check(db, "performed_service_item", "PerformedServiceItem", _columnsPerformedServiceItem);
        if (!_result24.isValid) {
          return _result24;
        }
        final HashMap<String, TableInfo.Column> _columnsTourStatusLog = new HashMap<String, TableInfo.Column>(20);
        _columnsTourStatusLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("tourId", new TableInfo.Column("tourId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("stepId", new TableInfo.Column("stepId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The geolocation keys carry the same prefix as in CREATE TABLE tour_status_log; dropping
        // the prefix on either side makes the names differ.
        _columnsTourStatusLog.put("geolocation_id", new TableInfo.Column("geolocation_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("geolocation_company_id", new TableInfo.Column("geolocation_company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("geolocation_lastmodified", new TableInfo.Column("geolocation_lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("bearing", new TableInfo.Column("bearing", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("geolocation_timestamp", new TableInfo.Column("geolocation_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("confirmed", new TableInfo.Column("confirmed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTourStatusLog.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result25 = check(db, "tour_status_log", "TourStatusLog", _columnsTourStatusLog);
        if (!_result25.isValid) {
          return _result25;
        }
        final HashMap<String, TableInfo.Column> _columnsOperatorStatusLog = new HashMap<String, TableInfo.Column>(8);
        _columnsOperatorStatusLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("statusId", new TableInfo.Column("statusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("operatorId", new TableInfo.Column("operatorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperatorStatusLog.put("cargo", new TableInfo.Column("cargo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result26 = check(db, "operator_status_log", "OperatorStatusLog", _columnsOperatorStatusLog);
        if (!_result26.isValid) {
          return _result26;
        }
        final HashMap<String, TableInfo.Column> _columnsOrderAlarmReaction = new HashMap<String, TableInfo.Column>(7);
        _columnsOrderAlarmReaction.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("reactionType", new TableInfo.Column("reactionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("reactionDetails", new TableInfo.Column("reactionDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("reactionTime", new TableInfo.Column("reactionTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderAlarmReaction.put("reactionResult", new TableInfo.Column("reactionResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Seven columns without companyId are expected, like order_alarm.
        final RoomOpenHelper.ValidationResult _result27 = check(db, "order_alarm_reaction", "OrderAlarmReaction", _columnsOrderAlarmReaction);
        if (!_result27.isValid) {
          return _result27;
        }
        final HashMap<String, TableInfo.Column> _columnsFileData = new HashMap<String, TableInfo.Column>(14);
        _columnsFileData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("tourId", new TableInfo.Column("tourId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("assignmentId", new TableInfo.Column("assignmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("isPreWork", new TableInfo.Column("isPreWork", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileData.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result28 = check(db, "file_data", "FileData", _columnsFileData);
        if (!_result28.isValid) {
          return _result28;
        }
        final HashMap<String, TableInfo.Column> _columnsFormData = new HashMap<String, TableInfo.Column>(5);
        _columnsFormData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormData.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormData.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormData.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormData.put("mapping", new TableInfo.Column("mapping", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result29 = check(db, "form_data", "FormData", _columnsFormData);
        if (!_result29.isValid) {
          return _result29;
        }
        final HashMap<String, TableInfo.Column> _columnsAuftragAlarmierung = new HashMap<String, TableInfo.Column>(93);
        // alarmId comes first in this map, but its key position is 0; only id, at position 1,
        // forms the key.
        _columnsAuftragAlarmierung.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("partnernr", new TableInfo.Column("partnernr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzArt", new TableInfo.Column("kfzArt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzHersteller", new TableInfo.Column("kfzHersteller", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzTyp", new TableInfo.Column("kfzTyp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzlaenge", new TableInfo.Column("kfzlaenge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzbreite", new TableInfo.Column("kfzbreite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzhoehe", new TableInfo.Column("kfzhoehe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzGewicht", new TableInfo.Column("kfzGewicht", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzTreibstoffart", new TableInfo.Column("kfzTreibstoffart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhArt", new TableInfo.Column("anhArt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhTyp", new TableInfo.Column("anhTyp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhGewicht", new TableInfo.Column("anhGewicht", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhLaenge", new TableInfo.Column("anhLaenge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhBreite", new TableInfo.Column("anhBreite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhHoehe", new TableInfo.Column("anhHoehe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhRollfaehig", new TableInfo.Column("anhRollfaehig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhKnz", new TableInfo.Column("anhKnz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("auftragsLA", new TableInfo.Column("auftragsLA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("hilfeart", new TableInfo.Column("hilfeart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("freigabe300DM", new TableInfo.Column("freigabe300DM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("zusatzQualifikation", new TableInfo.Column("zusatzQualifikation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("gepaeckWert", new TableInfo.Column("gepaeckWert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("abholKostenvorlage", new TableInfo.Column("abholKostenvorlage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("rollfaehig", new TableInfo.Column("rollfaehig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("transportKM", new TableInfo.Column("transportKM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kostentraeger", new TableInfo.Column("kostentraeger", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("personen", new TableInfo.Column("personen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("terminAuftKNZ", new TableInfo.Column("terminAuftKNZ", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("terminDatZeit", new TableInfo.Column("terminDatZeit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortstr", new TableInfo.Column("pannenortstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortland", new TableInfo.Column("pannenortland", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortort", new TableInfo.Column("pannenortort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortnamezus", new TableInfo.Column("pannenortnamezus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenorterg", new TableInfo.Column("pannenorterg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortx", new TableInfo.Column("pannenortx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenorty", new TableInfo.Column("pannenorty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielstr", new TableInfo.Column("schleppzielstr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielland", new TableInfo.Column("schleppzielland", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielort", new TableInfo.Column("schleppzielort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielortsteil", new TableInfo.Column("schleppzielortsteil", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielzusatz", new TableInfo.Column("schleppzielzusatz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielx", new TableInfo.Column("schleppzielx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppziely", new TableInfo.Column("schleppziely", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzautomatik", new TableInfo.Column("kfzautomatik", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schadendatum", new TableInfo.Column("schadendatum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schadenursache", new TableInfo.Column("schadenursache", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("naechte", new TableInfo.Column("naechte", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("maxbetraganspruch", new TableInfo.Column("maxbetraganspruch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("zustellung", new TableInfo.Column("zustellung", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwueberndatum", new TableInfo.Column("mwueberndatum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwkategorie", new TableInfo.Column("mwkategorie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwpartnernr", new TableInfo.Column("mwpartnernr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwanhkupplung", new TableInfo.Column("mwanhkupplung", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwanhlast", new TableInfo.Column("mwanhlast", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("mwkfzkombi", new TableInfo.Column("mwkfzkombi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("szenario", new TableInfo.Column("szenario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("alarmierung", new TableInfo.Column("alarmierung", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("prio", new TableInfo.Column("prio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("fehlerCode", new TableInfo.Column("fehlerCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("kfzGepaeckladung", new TableInfo.Column("kfzGepaeckladung", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortPlz", new TableInfo.Column("pannenortPlz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortFax", new TableInfo.Column("pannenortFax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortEmail", new TableInfo.Column("pannenortEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortOeffnungszeiten", new TableInfo.Column("pannenortOeffnungszeiten", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortDisclaimer", new TableInfo.Column("pannenortDisclaimer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("pannenortOffeneKosten", new TableInfo.Column("pannenortOffeneKosten", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielPlz", new TableInfo.Column("schleppzielPlz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielFax", new TableInfo.Column("schleppzielFax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielEmail", new TableInfo.Column("schleppzielEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schleppzielOeffnungszeiten", new TableInfo.Column("schleppzielOeffnungszeiten", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhBodenfreiheit", new TableInfo.Column("anhBodenfreiheit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("anhSpezialUmbauten", new TableInfo.Column("anhSpezialUmbauten", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("bodenfreiheit", new TableInfo.Column("bodenfreiheit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("spezialUmbauten", new TableInfo.Column("spezialUmbauten", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("abschleppOese", new TableInfo.Column("abschleppOese", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("zuendschlossBlockiert", new TableInfo.Column("zuendschlossBlockiert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("lenkradschlossEingerastet", new TableInfo.Column("lenkradschlossEingerastet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("raederSchraeg", new TableInfo.Column("raederSchraeg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("reifenBreite", new TableInfo.Column("reifenBreite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("tieferlegung", new TableInfo.Column("tieferlegung", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("fluessigkeitsverlust", new TableInfo.Column("fluessigkeitsverlust", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("abholortKostenInfoText", new TableInfo.Column("abholortKostenInfoText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("rechnungsEmpf", new TableInfo.Column("rechnungsEmpf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("leistungsPaketKnz", new TableInfo.Column("leistungsPaketKnz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("festpreis", new TableInfo.Column("festpreis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("daFahrerKnz", new TableInfo.Column("daFahrerKnz", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("schwierigkeitsgrad", new TableInfo.Column("schwierigkeitsgrad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuftragAlarmierung.put("tueroeffnung", new TableInfo.Column("tueroeffnung", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // 93 columns, the widest table here; a mismatch message prints both full TableInfo dumps
        // and so gets long.
        final RoomOpenHelper.ValidationResult _result30 = check(db, "auftrag_alarmierung", "AuftragAlarmierung", _columnsAuftragAlarmierung);
        if (!_result30.isValid) {
          return _result30;
        }
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(23);
        _columnsOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("branch", new TableInfo.Column("branch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("branchId", new TableInfo.Column("branchId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("orderType", new TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("contractorCustomerNumber", new TableInfo.Column("contractorCustomerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("targetDate", new TableInfo.Column("targetDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("workorderNumber", new TableInfo.Column("workorderNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("contractorOrderNumber", new TableInfo.Column("contractorOrderNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("statusId", new TableInfo.Column("statusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("contractorId", new TableInfo.Column("contractorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("rescuevehicleId", new TableInfo.Column("rescuevehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("assignmentId", new TableInfo.Column("assignmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("clearance", new TableInfo.Column("clearance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("operatorId", new TableInfo.Column("operatorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("foreignOrderId", new TableInfo.Column("foreignOrderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("foreignCompanyId", new TableInfo.Column("foreignCompanyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrder.put("formInfo", new TableInfo.Column("formInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The table name is passed unquoted; TableInfo.read adds the quotes itself when it reads
        // the table's schema.
        final RoomOpenHelper.ValidationResult _result31 = check(db, "order", "Order", _columnsOrder);
        if (!_result31.isValid) {
          return _result31;
        }
        final HashMap<String, TableInfo.Column> _columnsOrderStatusLog = new HashMap<String, TableInfo.Column>(11);
        _columnsOrderStatusLog.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("lastmodified", new TableInfo.Column("lastmodified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("orderId", new TableInfo.Column("orderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("statusId", new TableInfo.Column("statusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // index is a plain map key here; quoting is needed only inside SQL.
        _columnsOrderStatusLog.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("synced", new TableInfo.Column("synced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderStatusLog.put("cargo", new TableInfo.Column("cargo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _result32 = check(db, "order_status_log", "OrderStatusLog", _columnsOrderStatusLog);
        if (!_result32.isValid) {
          return _result32;
        }
        // Reached only when every table matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e0abeb15f2d7a640adcd3ef3e07055b7", "e0abeb15f2d7a640adcd3ef3e07055b7");
    // The file name comes from config.name; a null name, as used by Room's in-memory builder,
    // gives a database without a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Compares one table on disk with the expected columns. Foreign keys and indices are passed as
  // empty sets, so a table that has a foreign key, or an index made with CREATE INDEX, no longer
  // equals the expected TableInfo.
  private static RoomOpenHelper.ValidationResult check(final SupportSQLiteDatabase db, final String table,
      final String entity, final HashMap<String, TableInfo.Column> columns) {
    final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    // Reads the table's columns, foreign keys and indices as they are in the file; a missing table
    // yields an empty column map, which fails the comparison.
    final TableInfo _existing = TableInfo.read(db, table);
    if (!_info.equals(_existing)) {
      // The message reads, e.g., "order(Order).\n Expected:\n" followed by the expected and the
      // found TableInfo; RoomOpenHelper puts its own prefix before it and throws an
      // IllegalStateException.
      return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
          + " Expected:\n" + _info + "\n"
          + " Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  // Lists the tables that LiveData queries may observe; registering an observer on a table missing
  // from this list fails with an IllegalArgumentException.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Holds the same 33 tables that createAllTables creates; room_master_table is not observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "assignment", "attachment_upload_status", "contact", "extern_order", "free_form", "free_form_entry", "operator_user", "order_alarm", "parknotruf_extras", "parknotruf_ablehngrund", "tour", "user_porta", "workflow", "workflow_status", "workflow_edge", "location", "branch", "contractor", "conversation", "message", "region", "result_status", "rescue_vehicle", "service_item", "performed_service_item", "tour_status_log", "operator_status_log", "order_alarm_reaction", "file_data", "form_data", "auftrag_alarmierung", "order", "order_status_log");
  }

  // Empties the data but keeps the schema and the identity row, so the database opens unchanged
  // afterwards.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase's beginTransaction so the invalidation tracker syncs first and
      // observers learn of the changed tables once the transaction ends.
      super.beginTransaction();
      // No foreign keys link the tables, so the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `assignment`");
      _db.execSQL("DELETE FROM `attachment_upload_status`");
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `extern_order`");
      _db.execSQL("DELETE FROM `free_form`");
      _db.execSQL("DELETE FROM `free_form_entry`");
      _db.execSQL("DELETE FROM `operator_user`");
      _db.execSQL("DELETE FROM `order_alarm`");
      _db.execSQL("DELETE FROM `parknotruf_extras`");
      _db.execSQL("DELETE FROM `parknotruf_ablehngrund`");
      _db.execSQL("DELETE FROM `tour`");
      _db.execSQL("DELETE FROM `user_porta`");
      _db.execSQL("DELETE FROM `workflow`");
      _db.execSQL("DELETE FROM `workflow_status`");
      _db.execSQL("DELETE FROM `workflow_edge`");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `branch`");
      _db.execSQL("DELETE FROM `contractor`");
      _db.execSQL("DELETE FROM `conversation`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `region`");
      _db.execSQL("DELETE FROM `result_status`");
      _db.execSQL("DELETE FROM `rescue_vehicle`");
      _db.execSQL("DELETE FROM `service_item`");
      _db.execSQL("DELETE FROM `performed_service_item`");
      _db.execSQL("DELETE FROM `tour_status_log`");
      _db.execSQL("DELETE FROM `operator_status_log`");
      _db.execSQL("DELETE FROM `order_alarm_reaction`");
      _db.execSQL("DELETE FROM `file_data`");
      _db.execSQL("DELETE FROM `form_data`");
      _db.execSQL("DELETE FROM `auftrag_alarmierung`");
      _db.execSQL("DELETE FROM `order`");
      _db.execSQL("DELETE FROM `order_status_log`");
      // Without this mark endTransaction rolls the deletes back, e.g. when one DELETE throws
      // partway.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so the transaction is always closed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while a caller still holds an outer
      // transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No converter has to be handed to the builder, so the map is empty.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // No automatic migrations exist; every schema change has to come from a Migration passed to the
  // builder.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Double-checked lazy creation: the unlocked read returns the DAO once it is built; otherwise
  // the second check under the lock lets only one thread construct it, and later callers reuse
  // that instance.
  @Override
  public AssignmentDao assignmentModel() {
    if (_assignmentDao != null) {
      return _assignmentDao;
    } else {
      // Every getter locks the same database object, so first calls to different DAOs briefly wait
      // for each other.
      synchronized(this) {
        if(_assignmentDao == null) {
          // The DAO receives this database and runs all its queries through it.
          _assignmentDao = new AssignmentDao_Impl(this);
        }
        // Returning the field inside the lock is enough, since only this getter ever writes it.
        return _assignmentDao;
      }
    }
  }

  @Override
  public BranchDao branchModel() {
    if (_branchDao != null) {
      return _branchDao;
    } else {
      synchronized(this) {
        if(_branchDao == null) {
          _branchDao = new BranchDao_Impl(this);
        }
        return _branchDao;
      }
    }
  }

  // Backs OrderBaseActivity.getContact; the instance built here serves every later call.
  @Override
  public ContactDao contactModel() {
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDao_Impl(this);
        }
        return _contactDao;
      }
    }
  }

  @Override
  public ContractorDao contractorModel() {
    if (_contractorDao != null) {
      return _contractorDao;
    } else {
      synchronized(this) {
        if(_contractorDao == null) {
          _contractorDao = new ContractorDao_Impl(this);
        }
        return _contractorDao;
      }
    }
  }

  @Override
  public ConversationDao conversationModel() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public FormDataDao formDataModel() {
    if (_formDataDao != null) {
      return _formDataDao;
    } else {
      synchronized(this) {
        if(_formDataDao == null) {
          _formDataDao = new FormDataDao_Impl(this);
        }
        return _formDataDao;
      }
    }
  }

  // Backs OrderBaseActivity.getLocation and getLocations, which read this DAO synchronously and so
  // must run off the main thread.
  @Override
  public LocationDao locationModel() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Supplies findCompleteAsync and statusLogsForOrderAsync, the LiveData sources that
  // OrderBaseActivity hands to the order screens.
  @Override
  public OrderDao orderModel() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  @Override
  public RegionDao regionModel() {
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDao_Impl(this);
        }
        return _regionDao;
      }
    }
  }

  @Override
  public OperatorUserDao operatorUserModel() {
    if (_operatorUserDao != null) {
      return _operatorUserDao;
    } else {
      synchronized(this) {
        if(_operatorUserDao == null) {
          _operatorUserDao = new OperatorUserDao_Impl(this);
        }
        return _operatorUserDao;
      }
    }
  }

  @Override
  public RescueVehicleDao rescueVehicleModel() {
    if (_rescueVehicleDao != null) {
      return _rescueVehicleDao;
    } else {
      synchronized(this) {
        if(_rescueVehicleDao == null) {
          _rescueVehicleDao = new RescueVehicleDao_Impl(this);
        }
        return _rescueVehicleDao;
      }
    }
  }

  @Override
  public MessageDao messageModel() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public UserPortaDao userPortaModel() {
    if (_userPortaDao != null) {
      return _userPortaDao;
    } else {
      synchronized(this) {
        if(_userPortaDao == null) {
          _userPortaDao = new UserPortaDao_Impl(this);
        }
        return _userPortaDao;
      }
    }
  }

  @Override
  public PerformedServiceItemDao performedServiceItemDao() {
    if (_performedServiceItemDao != null) {
      return _performedServiceItemDao;
    } else {
      synchronized(this) {
        if(_performedServiceItemDao == null) {
          _performedServiceItemDao = new PerformedServiceItemDao_Impl(this);
        }
        return _performedServiceItemDao;
      }
    }
  }

  @Override
  public ServiceItemDao serviceItemDao() {
    if (_serviceItemDao != null) {
      return _serviceItemDao;
    } else {
      synchronized(this) {
        if(_serviceItemDao == null) {
          _serviceItemDao = new ServiceItemDao_Impl(this);
        }
        return _serviceItemDao;
      }
    }
  }

  @Override
  public ResultStatusDao resultStatusModel() {
    if (_resultStatusDao != null) {
      return _resultStatusDao;
    } else {
      synchronized(this) {
        if(_resultStatusDao == null) {
          _resultStatusDao = new ResultStatusDao_Impl(this);
        }
        return _resultStatusDao;
      }
    }
  }

  @Override
  public ExternOrderDao externOrderDao() {
    if (_externOrderDao != null) {
      return _externOrderDao;
    } else {
      synchronized(this) {
        if(_externOrderDao == null) {
          _externOrderDao = new ExternOrderDao_Impl(this);
        }
        return _externOrderDao;
      }
    }
  }

  @Override
  public AuftragAlarmierungDao auftragAlarmierungModel() {
    if (_auftragAlarmierungDao != null) {
      return _auftragAlarmierungDao;
    } else {
      synchronized(this) {
        if(_auftragAlarmierungDao == null) {
          _auftragAlarmierungDao = new AuftragAlarmierungDao_Impl(this);
        }
        return _auftragAlarmierungDao;
      }
    }
  }

  @Override
  public FileDataDao fileDataDao() {
    if (_fileDataDao != null) {
      return _fileDataDao;
    } else {
      synchronized(this) {
        if(_fileDataDao == null) {
          _fileDataDao = new FileDataDao_Impl(this);
        }
        return _fileDataDao;
      }
    }
  }

  @Override
  public FreeFormDao freeFormModel() {
    if (_freeFormDao != null) {
      return _freeFormDao;
    } else {
      synchronized(this) {
        if(_freeFormDao == null) {
          _freeFormDao = new FreeFormDao_Impl(this);
        }
        return _freeFormDao;
      }
    }
  }

  @Override
  public FreeFormEntryDao freeFormEntryModel() {
    if (_freeFormEntryDao != null) {
      return _freeFormEntryDao;
    } else {
      synchronized(this) {
        if(_freeFormEntryDao == null) {
          _freeFormEntryDao = new FreeFormEntryDao_Impl(this);
        }
        return _freeFormEntryDao;
      }
    }
  }

  @Override
  public ParknotrufDao parknotrufDao() {
    if (_parknotrufDao != null) {
      return _parknotrufDao;
    } else {
      synchronized(this) {
        if(_parknotrufDao == null) {
          _parknotrufDao = new ParknotrufDao_Impl(this);
        }
        return _parknotrufDao;
      }
    }
  }

  @Override
  public OrderAlarmDao orderAlarmModel() {
    if (_orderAlarmDao != null) {
      return _orderAlarmDao;
    } else {
      synchronized(this) {
        if(_orderAlarmDao == null) {
          _orderAlarmDao = new OrderAlarmDao_Impl(this);
        }
        return _orderAlarmDao;
      }
    }
  }

  @Override
  public OrderAlarmReactionDao orderAlarmReactionModel() {
    if (_orderAlarmReactionDao != null) {
      return _orderAlarmReactionDao;
    } else {
      synchronized(this) {
        if(_orderAlarmReactionDao == null) {
          _orderAlarmReactionDao = new OrderAlarmReactionDao_Impl(this);
        }
        return _orderAlarmReactionDao;
      }
    }
  }

  @Override
  public AttachmentUploadStatusDao attachmentUploadStatusDao() {
    if (_attachmentUploadStatusDao != null) {
      return _attachmentUploadStatusDao;
    } else {
      synchronized(this) {
        if(_attachmentUploadStatusDao == null) {
          _attachmentUploadStatusDao = new AttachmentUploadStatusDao_Impl(this);
        }
        return _attachmentUploadStatusDao;
      }
    }
  }

  @Override
  public TourDao tourDao() {
    if (_tourDao != null) {
      return _tourDao;
    } else {
      synchronized(this) {
        if(_tourDao == null) {
          _tourDao = new TourDao_Impl(this);
        }
        return _tourDao;
      }
    }
  }

  @Override
  public TourStatusLogDao tourStatusLogDao() {
    if (_tourStatusLogDao != null) {
      return _tourStatusLogDao;
    } else {
      synchronized(this) {
        if(_tourStatusLogDao == null) {
          _tourStatusLogDao = new TourStatusLogDao_Impl(this);
        }
        return _tourStatusLogDao;
      }
    }
  }

  @Override
  public OperatorStatusLogDao operatorStatusLogDao() {
    if (_operatorStatusLogDao != null) {
      return _operatorStatusLogDao;
    } else {
      synchronized(this) {
        if(_operatorStatusLogDao == null) {
          _operatorStatusLogDao = new OperatorStatusLogDao_Impl(this);
        }
        return _operatorStatusLogDao;
      }
    }
  }

  // The last getter; a new DAO needs its own volatile field and a getter built the same way.
  @Override
  public WorkflowDao workflowModel() {
    if (_workflowDao != null) {
      return _workflowDao;
    } else {
      synchronized(this) {
        if(_workflowDao == null) {
          _workflowDao = new WorkflowDao_Impl(this);
        }
        return _workflowDao;
      }
    }
  }
}
