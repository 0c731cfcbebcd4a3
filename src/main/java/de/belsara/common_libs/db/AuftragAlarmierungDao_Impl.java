/*
 * Stores AuftragAlarmierung objects in the auftrag_alarmierung table of a Room SQLite database and
 * reads them back, as the implementation of AuftragAlarmierungDao. Writes go through an insertion
 * adapter that binds every entity property to a numbered placeholder of an INSERT OR REPLACE, a
 * deletion adapter keyed on id, and two shared prepared DELETE statements. Reads run SELECT
 * queries, and each cursor row is turned into an entity by one private mapping method shared by
 * the blocking and LiveData variants. Date properties pass through a DateConverter as long
 * timestamps, tueroeffnung passes through a TueroeffnungConverter as text, and the alarmierung
 * Boolean is stored as 0 or 1; the write side and the read side use the same converter instances
 * so the two directions stay symmetric.
 */
package de.belsara.common_libs.db;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.belsara.common_libs.converter.DateConverter;
import de.belsara.common_libs.converter.TueroeffnungConverter;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the auftrag_alarmierung table. Every write runs inside its own transaction, so a failure part
 * way through rolls back the whole call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AuftragAlarmierungDao_Impl implements AuftragAlarmierungDao {
  // Database handle shared by every method; it supplies the transactions, the query execution and
  // the invalidation tracker that the LiveData methods listen on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert call; it holds the INSERT OR REPLACE
  // text and the per-entity binding logic, so the SQL is compiled and bound per call without
  // rebuilding the column list.
  private final EntityInsertionAdapter<AuftragAlarmierung> __insertionAdapterOfAuftragAlarmierung;
  // Used only by delete(model); despite the adapter type's name, it is configured here solely with
  // a DELETE statement keyed on the id column.
  private final EntityDeletionOrUpdateAdapter<AuftragAlarmierung> __deletionAdapterOfAuftragAlarmierung;
  // Converts Date properties to nullable Long timestamps on write and back on read; the same
  // instance serves both the insertion adapter and the cursor mapping, so lastmodified,
  // terminDatZeit and schadendatum round-trip through one conversion pair.
  private final DateConverter __dateConverter = new DateConverter();
  // Converts the tueroeffnung property to a String column value with toDb and back with fromDb;
  // shared by the insertion binding and the cursor mapping.
  private final TueroeffnungConverter __tueroeffnungConverter = new TueroeffnungConverter();
  // Reusable compiled statement for deleteById; callers must pair acquire with release so the
  // shared statement slot becomes available again for the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;
  // Reusable compiled statement for deleteAll, with the same acquire and release pairing rule as
  // the delete-by-id statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // All adapters and shared statements only capture the database here; their SQL is obtained
  // through createQuery, so constructing the DAO does not itself touch the database.
  public AuftragAlarmierungDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuftragAlarmierung = new EntityInsertionAdapter<AuftragAlarmierung>(__db) {
      // Supplies the write statement: because of OR REPLACE, a row that collides with an existing
      // row on a primary or unique key replaces that row instead of failing the insert. The column
      // list and the bind positions below must stay in the same order; adding or removing a column
      // means shifting every later index by one.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `auftrag_alarmierung` (`alarmId`,`id`,`companyId`,`lastmodified`,`partnernr`,`kfzArt`,`kfzHersteller`,`kfzTyp`,`kfzlaenge`,`kfzbreite`,`kfzhoehe`,`kfzGewicht`,`kfzTreibstoffart`,`anhArt`,`anhTyp`,`anhGewicht`,`anhLaenge`,`anhBreite`,`anhHoehe`,`anhRollfaehig`,`anhKnz`,`auftragsLA`,`hilfeart`,`freigabe300DM`,`zusatzQualifikation`,`gepaeckWert`,`abholKostenvorlage`,`rollfaehig`,`transportKM`,`kostentraeger`,`personen`,`terminAuftKNZ`,`terminDatZeit`,`pannenortstr`,`pannenortland`,`pannenortort`,`pannenortnamezus`,`pannenorterg`,`pannenortx`,`pannenorty`,`schleppzielstr`,`schleppzielland`,`schleppzielort`,`schleppzielortsteil`,`schleppzielzusatz`,`schleppzielx`,`schleppziely`,`kfzautomatik`,`schadendatum`,`schadenursache`,`naechte`,`maxbetraganspruch`,`zustellung`,`mwueberndatum`,`mwkategorie`,`mwpartnernr`,`mwanhkupplung`,`mwanhlast`,`mwkfzkombi`,`status`,`szenario`,`alarmierung`,`prio`,`fehlerCode`,`kfzGepaeckladung`,`pannenortPlz`,`pannenortFax`,`pannenortEmail`,`pannenortOeffnungszeiten`,`pannenortDisclaimer`,`pannenortOffeneKosten`,`schleppzielPlz`,`schleppzielFax`,`schleppzielEmail`,`schleppzielOeffnungszeiten`,`anhBodenfreiheit`,`anhSpezialUmbauten`,`bodenfreiheit`,`spezialUmbauten`,`abschleppOese`,`zuendschlossBlockiert`,`lenkradschlossEingerastet`,`raederSchraeg`,`reifenBreite`,`tieferlegung`,`fluessigkeitsverlust`,`abholortKostenInfoText`,`rechnungsEmpf`,`leistungsPaketKnz`,`festpreis`,`daFahrerKnz`,`schwierigkeitsgrad`,`tueroeffnung`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity onto the compiled insert statement, positions 1 to 93 in column-list
      // order. Every property is a nullable object, so each one is checked for null first: a null
      // binds SQL NULL, anything else binds as long or string. Without the check, unboxing a null
      // Long for bindLong would throw a NullPointerException and abort the enclosing transaction.
      @Override
      public void bind(SupportSQLiteStatement stmt, AuftragAlarmierung value) {
        if (value.getAlarmId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAlarmId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCompanyId());
        }
        // Date properties are not bound directly; the converter turns them into a Long, and a null
        // result, for example from a null lastmodified, is stored as NULL rather than a number.
        final Long _tmp_4 = __dateConverter.dateToTimestamp(value.getLastmodified());
        if (_tmp_4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_4);
        }
        if (value.getPartnernr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPartnernr());
        }
        // From here the first text columns start; string properties use bindString and follow the
        // same null-to-NULL rule as the numeric ones.
        if (value.getKfzArt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKfzArt());
        }
        if (value.getKfzHersteller() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKfzHersteller());
        }
        if (value.getKfzTyp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKfzTyp());
        }
        // The vehicle size and weight values are Long properties, stored as integers at positions
        // 9 to 12 in the column order.
        if (value.getKfzlaenge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getKfzlaenge());
        }
        if (value.getKfzbreite() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getKfzbreite());
        }
        if (value.getKfzhoehe() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getKfzhoehe());
        }
        if (value.getKfzGewicht() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getKfzGewicht());
        }
        if (value.getKfzTreibstoffart() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getKfzTreibstoffart());
        }
        if (value.getAnhArt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAnhArt());
        }
        if (value.getAnhTyp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAnhTyp());
        }
        if (value.getAnhGewicht() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getAnhGewicht());
        }
        if (value.getAnhLaenge() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAnhLaenge());
        }
        if (value.getAnhBreite() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAnhBreite());
        }
        if (value.getAnhHoehe() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAnhHoehe());
        }
        if (value.getAnhRollfaehig() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAnhRollfaehig());
        }
        if (value.getAnhKnz() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAnhKnz());
        }
        if (value.getAuftragsLA() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAuftragsLA());
        }
        if (value.getHilfeart() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getHilfeart());
        }
        if (value.getFreigabe300DM() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFreigabe300DM());
        }
        if (value.getZusatzQualifikation() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getZusatzQualifikation());
        }
        if (value.getGepaeckWert() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getGepaeckWert());
        }
        if (value.getAbholKostenvorlage() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAbholKostenvorlage());
        }
        if (value.getRollfaehig() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRollfaehig());
        }
        // transportKM and kostentraeger are numeric properties, so they use bindLong even though
        // they sit among text columns in the list.
        if (value.getTransportKM() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getTransportKM());
        }
        if (value.getKostentraeger() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getKostentraeger());
        }
        if (value.getPersonen() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPersonen());
        }
        if (value.getTerminAuftKNZ() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTerminAuftKNZ());
        }
        // Second date column; converted the same way as lastmodified and read back through
        // fromTimestamp in the cursor mapping.
        final Long _tmp_33 = __dateConverter.dateToTimestamp(value.getTerminDatZeit());
        if (_tmp_33 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_33);
        }
        if (value.getPannenortstr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getPannenortstr());
        }
        if (value.getPannenortland() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getPannenortland());
        }
        if (value.getPannenortort() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getPannenortort());
        }
        if (value.getPannenortnamezus() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPannenortnamezus());
        }
        if (value.getPannenorterg() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPannenorterg());
        }
        if (value.getPannenortx() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getPannenortx());
        }
        if (value.getPannenorty() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getPannenorty());
        }
        if (value.getSchleppzielstr() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSchleppzielstr());
        }
        if (value.getSchleppzielland() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getSchleppzielland());
        }
        if (value.getSchleppzielort() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getSchleppzielort());
        }
        if (value.getSchleppzielortsteil() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSchleppzielortsteil());
        }
        if (value.getSchleppzielzusatz() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getSchleppzielzusatz());
        }
        if (value.getSchleppzielx() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getSchleppzielx());
        }
        if (value.getSchleppziely() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getSchleppziely());
        }
        if (value.getKfzautomatik() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getKfzautomatik());
        }
        // schadendatum is the third and last Date property; the mapping reads it back at the
        // matching column name, not by position.
        final Long _tmp_49 = __dateConverter.dateToTimestamp(value.getSchadendatum());
        if (_tmp_49 == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, _tmp_49);
        }
        if (value.getSchadenursache() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getSchadenursache());
        }
        // naechte is stored as an integer column; a null count stays NULL rather than becoming 0.
        if (value.getNaechte() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getNaechte());
        }
        if (value.getMaxbetraganspruch() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getMaxbetraganspruch());
        }
        if (value.getZustellung() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getZustellung());
        }
        if (value.getMwueberndatum() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.getMwueberndatum());
        }
        if (value.getMwkategorie() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getMwkategorie());
        }
        if (value.getMwpartnernr() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getMwpartnernr());
        }
        // mwanhkupplung, mwanhlast and mwkfzkombi are Long properties bound as integers, while the
        // neighbouring mw text fields are strings.
        if (value.getMwanhkupplung() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getMwanhkupplung());
        }
        if (value.getMwanhlast() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getMwanhlast());
        }
        if (value.getMwkfzkombi() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, value.getMwkfzkombi());
        }
        // status is bound as a long; on read it comes back through the Long branch with an
        // explicit null check so NULL is not turned into 0.
        if (value.getStatus() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getStatus());
        }
        if (value.getSzenario() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.getSzenario());
        }
        // SQLite has no boolean type, so the Boolean is mapped to 1 for true and 0 for false,
        // while null stays null and is bound as NULL. Example: Boolean.TRUE becomes 1, and reading
        // 1 back gives true again through the non-zero test in the mapping.
        final Integer _tmp_62 = value.getAlarmierung() == null ? null : (value.getAlarmierung() ? 1 : 0);
        if (_tmp_62 == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, _tmp_62);
        }
        // prio is an Integer property; bindLong accepts it by widening the int, and the read side
        // uses getInt to restore the Integer.
        if (value.getPrio() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getPrio());
        }
        if (value.getFehlerCode() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, value.getFehlerCode());
        }
        if (value.getKfzGepaeckladung() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindString(65, value.getKfzGepaeckladung());
        }
        if (value.getPannenortPlz() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getPannenortPlz());
        }
        if (value.getPannenortFax() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindString(67, value.getPannenortFax());
        }
        if (value.getPannenortEmail() == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, value.getPannenortEmail());
        }
        if (value.getPannenortOeffnungszeiten() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindString(69, value.getPannenortOeffnungszeiten());
        }
        if (value.getPannenortDisclaimer() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindString(70, value.getPannenortDisclaimer());
        }
        if (value.getPannenortOffeneKosten() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindString(71, value.getPannenortOffeneKosten());
        }
        if (value.getSchleppzielPlz() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getSchleppzielPlz());
        }
        if (value.getSchleppzielFax() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getSchleppzielFax());
        }
        if (value.getSchleppzielEmail() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindString(74, value.getSchleppzielEmail());
        }
        if (value.getSchleppzielOeffnungszeiten() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getSchleppzielOeffnungszeiten());
        }
        if (value.getAnhBodenfreiheit() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.getAnhBodenfreiheit());
        }
        if (value.getAnhSpezialUmbauten() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getAnhSpezialUmbauten());
        }
        if (value.getBodenfreiheit() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getBodenfreiheit());
        }
        if (value.getSpezialUmbauten() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getSpezialUmbauten());
        }
        if (value.getAbschleppOese() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, value.getAbschleppOese());
        }
        if (value.getZuendschlossBlockiert() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, value.getZuendschlossBlockiert());
        }
        if (value.getLenkradschlossEingerastet() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getLenkradschlossEingerastet());
        }
        if (value.getRaederSchraeg() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getRaederSchraeg());
        }
        // reifenBreite is also an Integer widened to long for binding; it is read back with
        // getInt, so values outside the int range would not round-trip.
        if (value.getReifenBreite() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindLong(84, value.getReifenBreite());
        }
        if (value.getTieferlegung() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, value.getTieferlegung());
        }
        if (value.getFluessigkeitsverlust() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindString(86, value.getFluessigkeitsverlust());
        }
        if (value.getAbholortKostenInfoText() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.getAbholortKostenInfoText());
        }
        if (value.getRechnungsEmpf() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, value.getRechnungsEmpf());
        }
        if (value.getLeistungsPaketKnz() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.getLeistungsPaketKnz());
        }
        if (value.getFestpreis() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindString(90, value.getFestpreis());
        }
        if (value.getDaFahrerKnz() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, value.getDaFahrerKnz());
        }
        if (value.getSchwierigkeitsgrad() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, value.getSchwierigkeitsgrad());
        }
        // tueroeffnung is converted to its String form by the converter before binding; if toDb
        // returns null the column is stored as NULL.
        final String _tmp_93 = __tueroeffnungConverter.toDb(value.getTueroeffnung());
        if (_tmp_93 == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindString(93, _tmp_93);
        }
      }
    };
    // Adapter used by delete(model); it reads only the id from the given entity, so any other
    // property values on the model make no difference to which row is removed.
    this.__deletionAdapterOfAuftragAlarmierung = new EntityDeletionOrUpdateAdapter<AuftragAlarmierung>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `auftrag_alarmierung` WHERE `id` = ?";
      }

      // Binds the id as the single parameter. If the id is null, NULL is bound, and in SQL the
      // comparison id = NULL is never true, so such a call deletes no rows.
      @Override
      public void bind(SupportSQLiteStatement stmt, AuftragAlarmierung value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Same SQL as the deletion adapter, but driven by a raw id instead of an entity; the statement
    // is compiled once and rebound on each acquire.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM auftrag_alarmierung WHERE id = ?";
        return _query;
      }
    };
    // Deletes every row of the table with no parameters; the schema itself is untouched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM auftrag_alarmierung";
        return _query;
      }
    };
  }

  @Override
  public List<AuftragAlarmierung> loadAll() {
    final String _sql = "SELECT * FROM auftrag_alarmierung";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Room checks here that the call is not made from inside a suspending transaction context,
    // where a blocking query on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized with the cursor's row count, so filling it for a large table needs
      // no regrowth.
      final List<AuftragAlarmierung> _result = new ArrayList<AuftragAlarmierung>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_AuftragAlarmierung(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AuftragAlarmierung>> loadAllAsync() {
    final String _sql = "SELECT * FROM auftrag_alarmierung";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return __db.getInvalidationTracker().createLiveData(new String[]{"auftrag_alarmierung"}, false, new Callable<List<AuftragAlarmierung>>() {
      @Override
      public List<AuftragAlarmierung> call() throws Exception {
        // Runs on each recompute of the LiveData; only the cursor is closed here, because the same
        // statement must remain usable for the next recompute.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AuftragAlarmierung> _result = new ArrayList<AuftragAlarmierung>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_AuftragAlarmierung(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable is garbage-collected, since the callable
      // may run many times over the lifetime of the LiveData and needs the statement each time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AuftragAlarmierung find(final Long id) {
    final String _sql = "SELECT * FROM auftrag_alarmierung WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final AuftragAlarmierung _result;
      // moveToFirst is false for an empty result, which is how the absent case becomes a null
      // return instead of an exception.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_AuftragAlarmierung(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<AuftragAlarmierung> findAsync(final Long id) {
    final String _sql = "SELECT * FROM auftrag_alarmierung WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"auftrag_alarmierung"}, false, new Callable<AuftragAlarmierung>() {
      @Override
      public AuftragAlarmierung call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AuftragAlarmierung _result;
          // When the row is missing, or is deleted later, the LiveData emits null, so observers
          // must handle a null value.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_AuftragAlarmierung(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long insert(final AuftragAlarmierung model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only after the insert returns; if binding or
      // executing throws, endTransaction in the finally block rolls back.
      final long _result = __insertionAdapterOfAuftragAlarmierung.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final AuftragAlarmierung... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuftragAlarmierung.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AuftragAlarmierung model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuftragAlarmierung.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both steps run in finally,
      // so the shared statement is handed back even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Builds one entity from the cursor's current row without moving the cursor; the caller
  // positions it first. Column indices are looked up by name on every call, so the mapping works
  // for any projection: a missing column gives -1, and that property is simply not set, keeping
  // whatever the no-argument constructor gave it.
  private AuftragAlarmierung __entityCursorConverter_AuftragAlarmierung(Cursor _cursor) {
    final AuftragAlarmierung _entity = new AuftragAlarmierung();
    final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndex(_cursor, "alarmId");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndex(_cursor, "companyId");
    final int _cursorIndexOfLastmodified = CursorUtil.getColumnIndex(_cursor, "lastmodified");
    final int _cursorIndexOfPartnernr = CursorUtil.getColumnIndex(_cursor, "partnernr");
    final int _cursorIndexOfKfzArt = CursorUtil.getColumnIndex(_cursor, "kfzArt");
    final int _cursorIndexOfKfzHersteller = CursorUtil.getColumnIndex(_cursor, "kfzHersteller");
    final int _cursorIndexOfKfzTyp = CursorUtil.getColumnIndex(_cursor, "kfzTyp");
    final int _cursorIndexOfKfzlaenge = CursorUtil.getColumnIndex(_cursor, "kfzlaenge");
    final int _cursorIndexOfKfzbreite = CursorUtil.getColumnIndex(_cursor, "kfzbreite");
    final int _cursorIndexOfKfzhoehe = CursorUtil.getColumnIndex(_cursor, "kfzhoehe");
    final int _cursorIndexOfKfzGewicht = CursorUtil.getColumnIndex(_cursor, "kfzGewicht");
    final int _cursorIndexOfKfzTreibstoffart = CursorUtil.getColumnIndex(_cursor, "kfzTreibstoffart");
    final int _cursorIndexOfAnhArt = CursorUtil.getColumnIndex(_cursor, "anhArt");
    final int _cursorIndexOfAnhTyp = CursorUtil.getColumnIndex(_cursor, "anhTyp");
    final int _cursorIndexOfAnhGewicht = CursorUtil.getColumnIndex(_cursor, "anhGewicht");
    final int _cursorIndexOfAnhLaenge = CursorUtil.getColumnIndex(_cursor, "anhLaenge");
    final int _cursorIndexOfAnhBreite = CursorUtil.getColumnIndex(_cursor, "anhBreite");
    final int _cursorIndexOfAnhHoehe = CursorUtil.getColumnIndex(_cursor, "anhHoehe");
    final int _cursorIndexOfAnhRollfaehig = CursorUtil.getColumnIndex(_cursor, "anhRollfaehig");
    final int _cursorIndexOfAnhKnz = CursorUtil.getColumnIndex(_cursor, "anhKnz");
    final int _cursorIndexOfAuftragsLA = CursorUtil.getColumnIndex(_cursor, "auftragsLA");
    final int _cursorIndexOfHilfeart = CursorUtil.getColumnIndex(_cursor, "hilfeart");
    final int _cursorIndexOfFreigabe300DM = CursorUtil.getColumnIndex(_cursor, "freigabe300DM");
    final int _cursorIndexOfZusatzQualifikation = CursorUtil.getColumnIndex(_cursor, "zusatzQualifikation");
    final int _cursorIndexOfGepaeckWert = CursorUtil.getColumnIndex(_cursor, "gepaeckWert");
    final int _cursorIndexOfAbholKostenvorlage = CursorUtil.getColumnIndex(_cursor, "abholKostenvorlage");
    final int _cursorIndexOfRollfaehig = CursorUtil.getColumnIndex(_cursor, "rollfaehig");
    final int _cursorIndexOfTransportKM = CursorUtil.getColumnIndex(_cursor, "transportKM");
    final int _cursorIndexOfKostentraeger = CursorUtil.getColumnIndex(_cursor, "kostentraeger");
    final int _cursorIndexOfPersonen = CursorUtil.getColumnIndex(_cursor, "personen");
    final int _cursorIndexOfTerminAuftKNZ = CursorUtil.getColumnIndex(_cursor, "terminAuftKNZ");
    final int _cursorIndexOfTerminDatZeit = CursorUtil.getColumnIndex(_cursor, "terminDatZeit");
    final int _cursorIndexOfPannenortstr = CursorUtil.getColumnIndex(_cursor, "pannenortstr");
    final int _cursorIndexOfPannenortland = CursorUtil.getColumnIndex(_cursor, "pannenortland");
    final int _cursorIndexOfPannenortort = CursorUtil.getColumnIndex(_cursor, "pannenortort");
    final int _cursorIndexOfPannenortnamezus = CursorUtil.getColumnIndex(_cursor, "pannenortnamezus");
    final int _cursorIndexOfPannenorterg = CursorUtil.getColumnIndex(_cursor, "pannenorterg");
    final int _cursorIndexOfPannenortx = CursorUtil.getColumnIndex(_cursor, "pannenortx");
    final int _cursorIndexOfPannenorty = CursorUtil.getColumnIndex(_cursor, "pannenorty");
    final int _cursorIndexOfSchleppzielstr = CursorUtil.getColumnIndex(_cursor, "schleppzielstr");
    final int _cursorIndexOfSchleppzielland = CursorUtil.getColumnIndex(_cursor, "schleppzielland");
    final int _cursorIndexOfSchleppzielort = CursorUtil.getColumnIndex(_cursor, "schleppzielort");
    final int _cursorIndexOfSchleppzielortsteil = CursorUtil.getColumnIndex(_cursor, "schleppzielortsteil");
    final int _cursorIndexOfSchleppzielzusatz = CursorUtil.getColumnIndex(_cursor, "schleppzielzusatz");
    final int _cursorIndexOfSchleppzielx = CursorUtil.getColumnIndex(_cursor, "schleppzielx");
    final int _cursorIndexOfSchleppziely = CursorUtil.getColumnIndex(_cursor, "schleppziely");
    final int _cursorIndexOfKfzautomatik = CursorUtil.getColumnIndex(_cursor, "kfzautomatik");
    final int _cursorIndexOfSchadendatum = CursorUtil.getColumnIndex(_cursor, "schadendatum");
    final int _cursorIndexOfSchadenursache = CursorUtil.getColumnIndex(_cursor, "schadenursache");
    final int _cursorIndexOfNaechte = CursorUtil.getColumnIndex(_cursor, "naechte");
    final int _cursorIndexOfMaxbetraganspruch = CursorUtil.getColumnIndex(_cursor, "maxbetraganspruch");
    final int _cursorIndexOfZustellung = CursorUtil.getColumnIndex(_cursor, "zustellung");
    final int _cursorIndexOfMwueberndatum = CursorUtil.getColumnIndex(_cursor, "mwueberndatum");
    final int _cursorIndexOfMwkategorie = CursorUtil.getColumnIndex(_cursor, "mwkategorie");
    final int _cursorIndexOfMwpartnernr = CursorUtil.getColumnIndex(_cursor, "mwpartnernr");
    final int _cursorIndexOfMwanhkupplung = CursorUtil.getColumnIndex(_cursor, "mwanhkupplung");
    final int _cursorIndexOfMwanhlast = CursorUtil.getColumnIndex(_cursor, "mwanhlast");
    final int _cursorIndexOfMwkfzkombi = CursorUtil.getColumnIndex(_cursor, "mwkfzkombi");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
    final int _cursorIndexOfSzenario = CursorUtil.getColumnIndex(_cursor, "szenario");
    final int _cursorIndexOfAlarmierung = CursorUtil.getColumnIndex(_cursor, "alarmierung");
    final int _cursorIndexOfPrio = CursorUtil.getColumnIndex(_cursor, "prio");
    final int _cursorIndexOfFehlerCode = CursorUtil.getColumnIndex(_cursor, "fehlerCode");
    final int _cursorIndexOfKfzGepaeckladung = CursorUtil.getColumnIndex(_cursor, "kfzGepaeckladung");
    final int _cursorIndexOfPannenortPlz = CursorUtil.getColumnIndex(_cursor, "pannenortPlz");
    final int _cursorIndexOfPannenortFax = CursorUtil.getColumnIndex(_cursor, "pannenortFax");
    final int _cursorIndexOfPannenortEmail = CursorUtil.getColumnIndex(_cursor, "pannenortEmail");
    final int _cursorIndexOfPannenortOeffnungszeiten = CursorUtil.getColumnIndex(_cursor, "pannenortOeffnungszeiten");
    final int _cursorIndexOfPannenortDisclaimer = CursorUtil.getColumnIndex(_cursor, "pannenortDisclaimer");
    final int _cursorIndexOfPannenortOffeneKosten = CursorUtil.getColumnIndex(_cursor, "pannenortOffeneKosten");
    final int _cursorIndexOfSchleppzielPlz = CursorUtil.getColumnIndex(_cursor, "schleppzielPlz");
    final int _cursorIndexOfSchleppzielFax = CursorUtil.getColumnIndex(_cursor, "schleppzielFax");
    final int _cursorIndexOfSchleppzielEmail = CursorUtil.getColumnIndex(_cursor, "schleppzielEmail");
    final int _cursorIndexOfSchleppzielOeffnungszeiten = CursorUtil.getColumnIndex(_cursor, "schleppzielOeffnungszeiten");
    final int _cursorIndexOfAnhBodenfreiheit = CursorUtil.getColumnIndex(_cursor, "anhBodenfreiheit");
    final int _cursorIndexOfAnhSpezialUmbauten = CursorUtil.getColumnIndex(_cursor, "anhSpezialUmbauten");
    final int _cursorIndexOfBodenfreiheit = CursorUtil.getColumnIndex(_cursor, "bodenfreiheit");
    final int _cursorIndexOfSpezialUmbauten = CursorUtil.getColumnIndex(_cursor, "spezialUmbauten");
    final int _cursorIndexOfAbschleppOese = CursorUtil.getColumnIndex(_cursor, "abschleppOese");
    final int _cursorIndexOfZuendschlossBlockiert = CursorUtil.getColumnIndex(_cursor, "zuendschlossBlockiert");
    final int _cursorIndexOfLenkradschlossEingerastet = CursorUtil.getColumnIndex(_cursor, "lenkradschlossEingerastet");
    final int _cursorIndexOfRaederSchraeg = CursorUtil.getColumnIndex(_cursor, "raederSchraeg");
    final int _cursorIndexOfReifenBreite = CursorUtil.getColumnIndex(_cursor, "reifenBreite");
    final int _cursorIndexOfTieferlegung = CursorUtil.getColumnIndex(_cursor, "tieferlegung");
    final int _cursorIndexOfFluessigkeitsverlust = CursorUtil.getColumnIndex(_cursor, "fluessigkeitsverlust");
    final int _cursorIndexOfAbholortKostenInfoText = CursorUtil.getColumnIndex(_cursor, "abholortKostenInfoText");
    final int _cursorIndexOfRechnungsEmpf = CursorUtil.getColumnIndex(_cursor, "rechnungsEmpf");
    final int _cursorIndexOfLeistungsPaketKnz = CursorUtil.getColumnIndex(_cursor, "leistungsPaketKnz");
    final int _cursorIndexOfFestpreis = CursorUtil.getColumnIndex(_cursor, "festpreis");
    final int _cursorIndexOfDaFahrerKnz = CursorUtil.getColumnIndex(_cursor, "daFahrerKnz");
    final int _cursorIndexOfSchwierigkeitsgrad = CursorUtil.getColumnIndex(_cursor, "schwierigkeitsgrad");
    final int _cursorIndexOfTueroeffnung = CursorUtil.getColumnIndex(_cursor, "tueroeffnung");
    // Numeric columns are checked with isNull before getLong because getLong reads a NULL as 0,
    // which would turn a missing value into a real zero; strings need no check since getString
    // returns null for NULL.
    if (_cursorIndexOfAlarmId != -1) {
      final Long _tmpAlarmId;
      if (_cursor.isNull(_cursorIndexOfAlarmId)) {
        _tmpAlarmId = null;
      } else {
        _tmpAlarmId = _cursor.getLong(_cursorIndexOfAlarmId);
      }
      _entity.setAlarmId(_tmpAlarmId);
    }
    if (_cursorIndexOfId != -1) {
      final Long _tmpId;
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfCompanyId != -1) {
      final Long _tmpCompanyId;
      if (_cursor.isNull(_cursorIndexOfCompanyId)) {
        _tmpCompanyId = null;
      } else {
        _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
      }
      _entity.setCompanyId(_tmpCompanyId);
    }
    // The stored long is converted back to a Date through the same converter used on write; a NULL
    // column passes null to fromTimestamp.
    if (_cursorIndexOfLastmodified != -1) {
      final Long _tmpLastmodified;
      if (_cursor.isNull(_cursorIndexOfLastmodified)) {
        _tmpLastmodified = null;
      } else {
        _tmpLastmodified = _cursor.getLong(_cursorIndexOfLastmodified);
      }
      _entity.setLastmodified(__dateConverter.fromTimestamp(_tmpLastmodified));
    }
    if (_cursorIndexOfPartnernr != -1) {
      final Long _tmpPartnernr;
      if (_cursor.isNull(_cursorIndexOfPartnernr)) {
        _tmpPartnernr = null;
      } else {
        _tmpPartnernr = _cursor.getLong(_cursorIndexOfPartnernr);
      }
      _entity.setPartnernr(_tmpPartnernr);
    }
    // Text columns are copied straight from getString, so a NULL column sets the property to null.
    if (_cursorIndexOfKfzArt != -1) {
      _entity.setKfzArt(_cursor.getString(_cursorIndexOfKfzArt));
    }
    if (_cursorIndexOfKfzHersteller != -1) {
      _entity.setKfzHersteller(_cursor.getString(_cursorIndexOfKfzHersteller));
    }
    if (_cursorIndexOfKfzTyp != -1) {
      _entity.setKfzTyp(_cursor.getString(_cursorIndexOfKfzTyp));
    }
    if (_cursorIndexOfKfzlaenge != -1) {
      final Long _tmpKfzlaenge;
      if (_cursor.isNull(_cursorIndexOfKfzlaenge)) {
        _tmpKfzlaenge = null;
      } else {
        _tmpKfzlaenge = _cursor.getLong(_cursorIndexOfKfzlaenge);
      }
      _entity.setKfzlaenge(_tmpKfzlaenge);
    }
    if (_cursorIndexOfKfzbreite != -1) {
      final Long _tmpKfzbreite;
      if (_cursor.isNull(_cursorIndexOfKfzbreite)) {
        _tmpKfzbreite = null;
      } else {
        _tmpKfzbreite = _cursor.getLong(_cursorIndexOfKfzbreite);
      }
      _entity.setKfzbreite(_tmpKfzbreite);
    }
    if (_cursorIndexOfKfzhoehe != -1) {
      final Long _tmpKfzhoehe;
      if (_cursor.isNull(_cursorIndexOfKfzhoehe)) {
        _tmpKfzhoehe = null;
      } else {
        _tmpKfzhoehe = _cursor.getLong(_cursorIndexOfKfzhoehe);
      }
      _entity.setKfzhoehe(_tmpKfzhoehe);
    }
    if (_cursorIndexOfKfzGewicht != -1) {
      final Long _tmpKfzGewicht;
      if (_cursor.isNull(_cursorIndexOfKfzGewicht)) {
        _tmpKfzGewicht = null;
      } else {
        _tmpKfzGewicht = _cursor.getLong(_cursorIndexOfKfzGewicht);
      }
      _entity.setKfzGewicht(_tmpKfzGewicht);
    }
    if (_cursorIndexOfKfzTreibstoffart != -1) {
      _entity.setKfzTreibstoffart(_cursor.getString(_cursorIndexOfKfzTreibstoffart));
    }
    if (_cursorIndexOfAnhArt != -1) {
      _entity.setAnhArt(_cursor.getString(_cursorIndexOfAnhArt));
    }
    if (_cursorIndexOfAnhTyp != -1) {
      _entity.setAnhTyp(_cursor.getString(_cursorIndexOfAnhTyp));
    }
    if (_cursorIndexOfAnhGewicht != -1) {
      final Long _tmpAnhGewicht;
      if (_cursor.isNull(_cursorIndexOfAnhGewicht)) {
        _tmpAnhGewicht = null;
      } else {
        _tmpAnhGewicht = _cursor.getLong(_cursorIndexOfAnhGewicht);
      }
      _entity.setAnhGewicht(_tmpAnhGewicht);
    }
    if (_cursorIndexOfAnhLaenge != -1) {
      final Long _tmpAnhLaenge;
      if (_cursor.isNull(_cursorIndexOfAnhLaenge)) {
        _tmpAnhLaenge = null;
      } else {
        _tmpAnhLaenge = _cursor.getLong(_cursorIndexOfAnhLaenge);
      }
      _entity.setAnhLaenge(_tmpAnhLaenge);
    }
    if (_cursorIndexOfAnhBreite != -1) {
      final Long _tmpAnhBreite;
      if (_cursor.isNull(_cursorIndexOfAnhBreite)) {
        _tmpAnhBreite = null;
      } else {
        _tmpAnhBreite = _cursor.getLong(_cursorIndexOfAnhBreite);
      }
      _entity.setAnhBreite(_tmpAnhBreite);
    }
    if (_cursorIndexOfAnhHoehe != -1) {
      final Long _tmpAnhHoehe;
      if (_cursor.isNull(_cursorIndexOfAnhHoehe)) {
        _tmpAnhHoehe = null;
      } else {
        _tmpAnhHoehe = _cursor.getLong(_cursorIndexOfAnhHoehe);
      }
      _entity.setAnhHoehe(_tmpAnhHoehe);
    }
    if (_cursorIndexOfAnhRollfaehig != -1) {
      _entity.setAnhRollfaehig(_cursor.getString(_cursorIndexOfAnhRollfaehig));
    }
    if (_cursorIndexOfAnhKnz != -1) {
      _entity.setAnhKnz(_cursor.getString(_cursorIndexOfAnhKnz));
    }
    if (_cursorIndexOfAuftragsLA != -1) {
      _entity.setAuftragsLA(_cursor.getString(_cursorIndexOfAuftragsLA));
    }
    if (_cursorIndexOfHilfeart != -1) {
      _entity.setHilfeart(_cursor.getString(_cursorIndexOfHilfeart));
    }
    if (_cursorIndexOfFreigabe300DM != -1) {
      _entity.setFreigabe300DM(_cursor.getString(_cursorIndexOfFreigabe300DM));
    }
    if (_cursorIndexOfZusatzQualifikation != -1) {
      _entity.setZusatzQualifikation(_cursor.getString(_cursorIndexOfZusatzQualifikation));
    }
    if (_cursorIndexOfGepaeckWert != -1) {
      _entity.setGepaeckWert(_cursor.getString(_cursorIndexOfGepaeckWert));
    }
    if (_cursorIndexOfAbholKostenvorlage != -1) {
      _entity.setAbholKostenvorlage(_cursor.getString(_cursorIndexOfAbholKostenvorlage));
    }
    if (_cursorIndexOfRollfaehig != -1) {
      _entity.setRollfaehig(_cursor.getString(_cursorIndexOfRollfaehig));
    }
    if (_cursorIndexOfTransportKM != -1) {
      final Long _tmpTransportKM;
      if (_cursor.isNull(_cursorIndexOfTransportKM)) {
        _tmpTransportKM = null;
      } else {
        _tmpTransportKM = _cursor.getLong(_cursorIndexOfTransportKM);
      }
      _entity.setTransportKM(_tmpTransportKM);
    }
    if (_cursorIndexOfKostentraeger != -1) {
      final Long _tmpKostentraeger;
      if (_cursor.isNull(_cursorIndexOfKostentraeger)) {
        _tmpKostentraeger = null;
      } else {
        _tmpKostentraeger = _cursor.getLong(_cursorIndexOfKostentraeger);
      }
      _entity.setKostentraeger(_tmpKostentraeger);
    }
    if (_cursorIndexOfPersonen != -1) {
      _entity.setPersonen(_cursor.getString(_cursorIndexOfPersonen));
    }
    if (_cursorIndexOfTerminAuftKNZ != -1) {
      _entity.setTerminAuftKNZ(_cursor.getString(_cursorIndexOfTerminAuftKNZ));
    }
    // Same null-checked read and date conversion as for lastmodified, applied to terminDatZeit.
    if (_cursorIndexOfTerminDatZeit != -1) {
      final Long _tmpTerminDatZeit;
      if (_cursor.isNull(_cursorIndexOfTerminDatZeit)) {
        _tmpTerminDatZeit = null;
      } else {
        _tmpTerminDatZeit = _cursor.getLong(_cursorIndexOfTerminDatZeit);
      }
      _entity.setTerminDatZeit(__dateConverter.fromTimestamp(_tmpTerminDatZeit));
    }
    if (_cursorIndexOfPannenortstr != -1) {
      _entity.setPannenortstr(_cursor.getString(_cursorIndexOfPannenortstr));
    }
    if (_cursorIndexOfPannenortland != -1) {
      _entity.setPannenortland(_cursor.getString(_cursorIndexOfPannenortland));
    }
    if (_cursorIndexOfPannenortort != -1) {
      _entity.setPannenortort(_cursor.getString(_cursorIndexOfPannenortort));
    }
    if (_cursorIndexOfPannenortnamezus != -1) {
      _entity.setPannenortnamezus(_cursor.getString(_cursorIndexOfPannenortnamezus));
    }
    if (_cursorIndexOfPannenorterg != -1) {
      _entity.setPannenorterg(_cursor.getString(_cursorIndexOfPannenorterg));
    }
    if (_cursorIndexOfPannenortx != -1) {
      _entity.setPannenortx(_cursor.getString(_cursorIndexOfPannenortx));
    }
    if (_cursorIndexOfPannenorty != -1) {
      _entity.setPannenorty(_cursor.getString(_cursorIndexOfPannenorty));
    }
    if (_cursorIndexOfSchleppzielstr != -1) {
      _entity.setSchleppzielstr(_cursor.getString(_cursorIndexOfSchleppzielstr));
    }
    if (_cursorIndexOfSchleppzielland != -1) {
      _entity.setSchleppzielland(_cursor.getString(_cursorIndexOfSchleppzielland));
    }
    if (_cursorIndexOfSchleppzielort != -1) {
      _entity.setSchleppzielort(_cursor.getString(_cursorIndexOfSchleppzielort));
    }
    if (_cursorIndexOfSchleppzielortsteil != -1) {
      _entity.setSchleppzielortsteil(_cursor.getString(_cursorIndexOfSchleppzielortsteil));
    }
    if (_cursorIndexOfSchleppzielzusatz != -1) {
      _entity.setSchleppzielzusatz(_cursor.getString(_cursorIndexOfSchleppzielzusatz));
    }
    if (_cursorIndexOfSchleppzielx != -1) {
      _entity.setSchleppzielx(_cursor.getString(_cursorIndexOfSchleppzielx));
    }
    if (_cursorIndexOfSchleppziely != -1) {
      _entity.setSchleppziely(_cursor.getString(_cursorIndexOfSchleppziely));
    }
    if (_cursorIndexOfKfzautomatik != -1) {
      _entity.setKfzautomatik(_cursor.getString(_cursorIndexOfKfzautomatik));
    }
    // Same handling for schadendatum, which keeps the three Date columns symmetric with their
    // write-side conversion.
    if (_cursorIndexOfSchadendatum != -1) {
      final Long _tmpSchadendatum;
      if (_cursor.isNull(_cursorIndexOfSchadendatum)) {
        _tmpSchadendatum = null;
      } else {
        _tmpSchadendatum = _cursor.getLong(_cursorIndexOfSchadendatum);
      }
      _entity.setSchadendatum(__dateConverter.fromTimestamp(_tmpSchadendatum));
    }
    if (_cursorIndexOfSchadenursache != -1) {
      _entity.setSchadenursache(_cursor.getString(_cursorIndexOfSchadenursache));
    }
    if (_cursorIndexOfNaechte != -1) {
      final Long _tmpNaechte;
      if (_cursor.isNull(_cursorIndexOfNaechte)) {
        _tmpNaechte = null;
      } else {
        _tmpNaechte = _cursor.getLong(_cursorIndexOfNaechte);
      }
      _entity.setNaechte(_tmpNaechte);
    }
    if (_cursorIndexOfMaxbetraganspruch != -1) {
      _entity.setMaxbetraganspruch(_cursor.getString(_cursorIndexOfMaxbetraganspruch));
    }
    if (_cursorIndexOfZustellung != -1) {
      _entity.setZustellung(_cursor.getString(_cursorIndexOfZustellung));
    }
    if (_cursorIndexOfMwueberndatum != -1) {
      _entity.setMwueberndatum(_cursor.getString(_cursorIndexOfMwueberndatum));
    }
    if (_cursorIndexOfMwkategorie != -1) {
      _entity.setMwkategorie(_cursor.getString(_cursorIndexOfMwkategorie));
    }
    if (_cursorIndexOfMwpartnernr != -1) {
      _entity.setMwpartnernr(_cursor.getString(_cursorIndexOfMwpartnernr));
    }
    if (_cursorIndexOfMwanhkupplung != -1) {
      final Long _tmpMwanhkupplung;
      if (_cursor.isNull(_cursorIndexOfMwanhkupplung)) {
        _tmpMwanhkupplung = null;
      } else {
        _tmpMwanhkupplung = _cursor.getLong(_cursorIndexOfMwanhkupplung);
      }
      _entity.setMwanhkupplung(_tmpMwanhkupplung);
    }
    if (_cursorIndexOfMwanhlast != -1) {
      final Long _tmpMwanhlast;
      if (_cursor.isNull(_cursorIndexOfMwanhlast)) {
        _tmpMwanhlast = null;
      } else {
        _tmpMwanhlast = _cursor.getLong(_cursorIndexOfMwanhlast);
      }
      _entity.setMwanhlast(_tmpMwanhlast);
    }
    if (_cursorIndexOfMwkfzkombi != -1) {
      final Long _tmpMwkfzkombi;
      if (_cursor.isNull(_cursorIndexOfMwkfzkombi)) {
        _tmpMwkfzkombi = null;
      } else {
        _tmpMwkfzkombi = _cursor.getLong(_cursorIndexOfMwkfzkombi);
      }
      _entity.setMwkfzkombi(_tmpMwkfzkombi);
    }
    // status is read as Long to match its bindLong on write; the isNull check keeps NULL distinct
    // from status 0.
    if (_cursorIndexOfStatus != -1) {
      final Long _tmpStatus;
      if (_cursor.isNull(_cursorIndexOfStatus)) {
        _tmpStatus = null;
      } else {
        _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
      }
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfSzenario != -1) {
      _entity.setSzenario(_cursor.getString(_cursorIndexOfSzenario));
    }
    // Reverses the 1/0 encoding: NULL gives null, 0 gives false and any other integer gives true.
    // Example: a stored 2, possible if the column was written by other SQL, reads back as true.
    if (_cursorIndexOfAlarmierung != -1) {
      final Integer _tmpAlarmierung;
      if (_cursor.isNull(_cursorIndexOfAlarmierung)) {
        _tmpAlarmierung = null;
      } else {
        _tmpAlarmierung = _cursor.getInt(_cursorIndexOfAlarmierung);
      }
      _entity.setAlarmierung(_tmpAlarmierung == null ? null : _tmpAlarmierung != 0);
    }
    // prio is read with getInt into an Integer, matching the Integer property type rather than the
    // long that was bound.
    if (_cursorIndexOfPrio != -1) {
      final Integer _tmpPrio;
      if (_cursor.isNull(_cursorIndexOfPrio)) {
        _tmpPrio = null;
      } else {
        _tmpPrio = _cursor.getInt(_cursorIndexOfPrio);
      }
      _entity.setPrio(_tmpPrio);
    }
    if (_cursorIndexOfFehlerCode != -1) {
      _entity.setFehlerCode(_cursor.getString(_cursorIndexOfFehlerCode));
    }
    if (_cursorIndexOfKfzGepaeckladung != -1) {
      _entity.setKfzGepaeckladung(_cursor.getString(_cursorIndexOfKfzGepaeckladung));
    }
    if (_cursorIndexOfPannenortPlz != -1) {
      _entity.setPannenortPlz(_cursor.getString(_cursorIndexOfPannenortPlz));
    }
    if (_cursorIndexOfPannenortFax != -1) {
      _entity.setPannenortFax(_cursor.getString(_cursorIndexOfPannenortFax));
    }
    if (_cursorIndexOfPannenortEmail != -1) {
      _entity.setPannenortEmail(_cursor.getString(_cursorIndexOfPannenortEmail));
    }
    if (_cursorIndexOfPannenortOeffnungszeiten != -1) {
      _entity.setPannenortOeffnungszeiten(_cursor.getString(_cursorIndexOfPannenortOeffnungszeiten));
    }
    if (_cursorIndexOfPannenortDisclaimer != -1) {
      _entity.setPannenortDisclaimer(_cursor.getString(_cursorIndexOfPannenortDisclaimer));
    }
    if (_cursorIndexOfPannenortOffeneKosten != -1) {
      _entity.setPannenortOffeneKosten(_cursor.getString(_cursorIndexOfPannenortOffeneKosten));
    }
    if (_cursorIndexOfSchleppzielPlz != -1) {
      _entity.setSchleppzielPlz(_cursor.getString(_cursorIndexOfSchleppzielPlz));
    }
    if (_cursorIndexOfSchleppzielFax != -1) {
      _entity.setSchleppzielFax(_cursor.getString(_cursorIndexOfSchleppzielFax));
    }
    if (_cursorIndexOfSchleppzielEmail != -1) {
      _entity.setSchleppzielEmail(_cursor.getString(_cursorIndexOfSchleppzielEmail));
    }
    if (_cursorIndexOfSchleppzielOeffnungszeiten != -1) {
      _entity.setSchleppzielOeffnungszeiten(_cursor.getString(_cursorIndexOfSchleppzielOeffnungszeiten));
    }
    if (_cursorIndexOfAnhBodenfreiheit != -1) {
      _entity.setAnhBodenfreiheit(_cursor.getString(_cursorIndexOfAnhBodenfreiheit));
    }
    if (_cursorIndexOfAnhSpezialUmbauten != -1) {
      _entity.setAnhSpezialUmbauten(_cursor.getString(_cursorIndexOfAnhSpezialUmbauten));
    }
    if (_cursorIndexOfBodenfreiheit != -1) {
      _entity.setBodenfreiheit(_cursor.getString(_cursorIndexOfBodenfreiheit));
    }
    if (_cursorIndexOfSpezialUmbauten != -1) {
      _entity.setSpezialUmbauten(_cursor.getString(_cursorIndexOfSpezialUmbauten));
    }
    if (_cursorIndexOfAbschleppOese != -1) {
      _entity.setAbschleppOese(_cursor.getString(_cursorIndexOfAbschleppOese));
    }
    if (_cursorIndexOfZuendschlossBlockiert != -1) {
      _entity.setZuendschlossBlockiert(_cursor.getString(_cursorIndexOfZuendschlossBlockiert));
    }
    if (_cursorIndexOfLenkradschlossEingerastet != -1) {
      _entity.setLenkradschlossEingerastet(_cursor.getString(_cursorIndexOfLenkradschlossEingerastet));
    }
    if (_cursorIndexOfRaederSchraeg != -1) {
      _entity.setRaederSchraeg(_cursor.getString(_cursorIndexOfRaederSchraeg));
    }
    // reifenBreite is read with getInt; a stored value beyond the int range would be truncated by
    // the cursor, so the column is effectively int-sized.
    if (_cursorIndexOfReifenBreite != -1) {
      final Integer _tmpReifenBreite;
      if (_cursor.isNull(_cursorIndexOfReifenBreite)) {
        _tmpReifenBreite = null;
      } else {
        _tmpReifenBreite = _cursor.getInt(_cursorIndexOfReifenBreite);
      }
      _entity.setReifenBreite(_tmpReifenBreite);
    }
    if (_cursorIndexOfTieferlegung != -1) {
      _entity.setTieferlegung(_cursor.getString(_cursorIndexOfTieferlegung));
    }
    if (_cursorIndexOfFluessigkeitsverlust != -1) {
      _entity.setFluessigkeitsverlust(_cursor.getString(_cursorIndexOfFluessigkeitsverlust));
    }
    if (_cursorIndexOfAbholortKostenInfoText != -1) {
      _entity.setAbholortKostenInfoText(_cursor.getString(_cursorIndexOfAbholortKostenInfoText));
    }
    if (_cursorIndexOfRechnungsEmpf != -1) {
      _entity.setRechnungsEmpf(_cursor.getString(_cursorIndexOfRechnungsEmpf));
    }
    if (_cursorIndexOfLeistungsPaketKnz != -1) {
      _entity.setLeistungsPaketKnz(_cursor.getString(_cursorIndexOfLeistungsPaketKnz));
    }
    if (_cursorIndexOfFestpreis != -1) {
      _entity.setFestpreis(_cursor.getString(_cursorIndexOfFestpreis));
    }
    if (_cursorIndexOfDaFahrerKnz != -1) {
      _entity.setDaFahrerKnz(_cursor.getString(_cursorIndexOfDaFahrerKnz));
    }
    if (_cursorIndexOfSchwierigkeitsgrad != -1) {
      _entity.setSchwierigkeitsgrad(_cursor.getString(_cursorIndexOfSchwierigkeitsgrad));
    }
    // getString yields null for a NULL column, and that null is passed to fromDb as is, so the
    // converter decides what a missing tueroeffnung becomes.
    if (_cursorIndexOfTueroeffnung != -1) {
      _entity.setTueroeffnung(__tueroeffnungConverter.fromDb(_cursor.getString(_cursorIndexOfTueroeffnung)));
    }
    return _entity;
  }

  // Reports no extra converter classes to Room; the two converters used above are created directly
  // as fields of this DAO, so no external instances need to be provided.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
