package com.lordarex.printer.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * Written by hand in the style of Room's generated code, since Room's processor is not run here
 * (it would write a second PrinterDataDao_Impl).
 */
@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PrinterDatabase_Impl : PrinterDatabase() {
  private val _printerDataDao: Lazy<PrinterDataDao> = lazy {
    PrinterDataDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "42eaa40cb90c0bebee6029808199ea01", "42eaa40cb90c0bebee6029808199ea01") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `printerDataMaster` (`printId` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `isSkipped` INTEGER NOT NULL, `isGeneric` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `printerData` (`value` TEXT NOT NULL, `typeEnum` INTEGER NOT NULL, `align` INTEGER NOT NULL, `paperSize` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `linefeedCount` INTEGER NOT NULL, `barcodeType` INTEGER NOT NULL, `hriValue` INTEGER NOT NULL, `barcodeFont` INTEGER NOT NULL, `barcodeWidth` INTEGER NOT NULL, `barcodeHeight` INTEGER NOT NULL, `bold` INTEGER NOT NULL, `underline` INTEGER NOT NULL, `italic` INTEGER NOT NULL, `strike` INTEGER NOT NULL, `invert` INTEGER NOT NULL, `cutPaper` INTEGER NOT NULL, `openDrawer` INTEGER NOT NULL, `masterId` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER NOT NULL, FOREIGN KEY(`masterId`) REFERENCES `printerDataMaster`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_printerData_masterId` ON `printerData` (`masterId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42eaa40cb90c0bebee6029808199ea01')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `printerData`")
        connection.execSQL("DROP TABLE IF EXISTS `printerDataMaster`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPrinterDataMaster: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrinterDataMaster.put("printId", TableInfo.Column("printId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterDataMaster.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterDataMaster.put("creation_date", TableInfo.Column("creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterDataMaster.put("failed", TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterDataMaster.put("isSkipped", TableInfo.Column("isSkipped", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterDataMaster.put("isGeneric", TableInfo.Column("isGeneric", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _infoPrinterDataMaster: TableInfo = TableInfo("printerDataMaster", _columnsPrinterDataMaster, mutableSetOf(), mutableSetOf())
        val _existingPrinterDataMaster: TableInfo = read(connection, "printerDataMaster")
        if (!_infoPrinterDataMaster.equals(_existingPrinterDataMaster)) {
          return RoomOpenDelegate.ValidationResult(false, """printerDataMaster(com.lordarex.printer.db.PrinterDataMaster).
            | Expected:
            |""".trimMargin() + _infoPrinterDataMaster + """
            |
            | Found:
            |""".trimMargin() + _existingPrinterDataMaster)
        }
        val _columnsPrinterData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrinterData.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("typeEnum", TableInfo.Column("typeEnum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("align", TableInfo.Column("align", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("paperSize", TableInfo.Column("paperSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("fontSize", TableInfo.Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("linefeedCount", TableInfo.Column("linefeedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("barcodeType", TableInfo.Column("barcodeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("hriValue", TableInfo.Column("hriValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("barcodeFont", TableInfo.Column("barcodeFont", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("barcodeWidth", TableInfo.Column("barcodeWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("barcodeHeight", TableInfo.Column("barcodeHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("bold", TableInfo.Column("bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("underline", TableInfo.Column("underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("italic", TableInfo.Column("italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("strike", TableInfo.Column("strike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("invert", TableInfo.Column("invert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("cutPaper", TableInfo.Column("cutPaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("openDrawer", TableInfo.Column("openDrawer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("masterId", TableInfo.Column("masterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinterData.put("creation_date", TableInfo.Column("creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrinterData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPrinterData.add(TableInfo.ForeignKey("printerDataMaster", "CASCADE", "NO ACTION", listOf("masterId"), listOf("uid")))
        val _indicesPrinterData: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPrinterData.add(TableInfo.Index("index_printerData_masterId", false, listOf("masterId"), listOf("ASC")))
        val _infoPrinterData: TableInfo = TableInfo("printerData", _columnsPrinterData, _foreignKeysPrinterData, _indicesPrinterData)
        val _existingPrinterData: TableInfo = read(connection, "printerData")
        if (!_infoPrinterData.equals(_existingPrinterData)) {
          return RoomOpenDelegate.ValidationResult(false, """printerData(com.lordarex.printer.db.PrinterDataDb).
            | Expected:
            |""".trimMargin() + _infoPrinterData + """
            |
            | Found:
            |""".trimMargin() + _existingPrinterData)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "printerDataMaster", "printerData")
  }

  public override fun clearAllTables() {
    super.performClear(true, "printerDataMaster", "printerData")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PrinterDataDao::class, PrinterDataDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun printerDataDao(): PrinterDataDao = _printerDataDao.value
}
