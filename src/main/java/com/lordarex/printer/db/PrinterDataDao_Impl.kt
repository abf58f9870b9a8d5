package com.lordarex.printer.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import java.util.Date
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("Unchecked_Cast")
@Generated(value = ["androidx.room.RoomProcessor"])
public class PrinterDataDao_Impl(
  __db: RoomDatabase,
) : PrinterDataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPrinterDataMaster: EntityInsertAdapter<PrinterDataMaster>

  private val __insertAdapterOfPrinterDataDb: EntityInsertAdapter<PrinterDataDb>

  private val __deleteAdapterOfPrinterDataMaster: EntityDeleteOrUpdateAdapter<PrinterDataMaster>
  init {
    this.__db = __db
    this.__insertAdapterOfPrinterDataMaster = object : EntityInsertAdapter<PrinterDataMaster>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `printerDataMaster` (`printId`,`uid`,`creation_date`,`failed`,`isSkipped`,`isGeneric`) VALUES (?,nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PrinterDataMaster) {
        statement.bindText(1, entity.printId)
        statement.bindLong(2, entity.uid.toLong())
        val _tmp: Long? = Converters.dateToTimestamp(entity.creationDate)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp)
        }
        statement.bindLong(4, entity.failed.toLong())
        val _tmp_1: Int = if (entity.isSkipped) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isGeneric) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
      }
    }
    this.__insertAdapterOfPrinterDataDb = object : EntityInsertAdapter<PrinterDataDb>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `printerData` (`value`,`typeEnum`,`align`,`paperSize`,`fontSize`,`linefeedCount`,`barcodeType`,`hriValue`,`barcodeFont`,`barcodeWidth`,`barcodeHeight`,`bold`,`underline`,`italic`,`strike`,`invert`,`cutPaper`,`openDrawer`,`masterId`,`uid`,`creation_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"

      protected override fun bind(statement: SQLiteStatement, entity: PrinterDataDb) {
        statement.bindText(1, entity.value)
        statement.bindLong(2, entity.typeEnum.toLong())
        statement.bindLong(3, entity.align.toLong())
        statement.bindLong(4, entity.paperSize.toLong())
        statement.bindLong(5, entity.fontSize.toLong())
        statement.bindLong(6, entity.linefeedCount.toLong())
        statement.bindLong(7, entity.barcodeType.toLong())
        statement.bindLong(8, entity.hriValue.toLong())
        statement.bindLong(9, entity.barcodeFont.toLong())
        statement.bindLong(10, entity.barcodeWidth.toLong())
        statement.bindLong(11, entity.barcodeHeight.toLong())
        statement.bindLong(12, (if (entity.bold) 1 else 0).toLong())
        statement.bindLong(13, (if (entity.underline) 1 else 0).toLong())
        statement.bindLong(14, (if (entity.italic) 1 else 0).toLong())
        statement.bindLong(15, (if (entity.strike) 1 else 0).toLong())
        statement.bindLong(16, (if (entity.invert) 1 else 0).toLong())
        statement.bindLong(17, (if (entity.cutPaper) 1 else 0).toLong())
        statement.bindLong(18, (if (entity.openDrawer) 1 else 0).toLong())
        statement.bindLong(19, entity.masterId.toLong())
        statement.bindLong(20, entity.uid.toLong())
        val _tmp: Long? = Converters.dateToTimestamp(entity.creationDate)
        if (_tmp == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmp)
        }
      }
    }
    this.__deleteAdapterOfPrinterDataMaster = object : EntityDeleteOrUpdateAdapter<PrinterDataMaster>() {
      protected override fun createQuery(): String = "DELETE FROM `printerDataMaster` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrinterDataMaster) {
        statement.bindLong(1, entity.uid.toLong())
      }
    }
  }

  public override fun insertPrinterMaster(user: PrinterDataMaster): Long = performBlocking(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfPrinterDataMaster.insertAndReturnId(_connection, user)
    _result
  }

  public override fun insertPrinterData(user: List<PrinterDataDb>): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfPrinterDataDb.insert(_connection, user)
  }

  public override fun deletePrinterMaster(printerDataMaster: PrinterDataMaster): Unit =
      performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfPrinterDataMaster.handle(_connection, printerDataMaster)
  }

  public override fun getAllPrintMaster(): List<PrinterDataMaster> {
    val _sql: String = "SELECT * FROM printerDataMaster ORDER BY creation_date ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: MutableList<PrinterDataMaster> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataMaster
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _item = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllPrintMasterById(id: Int): List<PrinterDataMaster> {
    val _sql: String = "SELECT * FROM printerDataMaster where uid >= ? ORDER BY creation_date ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: MutableList<PrinterDataMaster> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataMaster
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _item = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getNonFailedPrintMasterById(id: Int): List<PrinterDataMaster> {
    val _sql: String = "SELECT * FROM printerDataMaster where uid > ? ORDER BY creation_date ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: MutableList<PrinterDataMaster> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataMaster
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _item = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllSkippedJobs(): List<PrinterDataMaster> {
    val _sql: String = "SELECT * FROM printerDataMaster WHERE isSkipped = 1 ORDER BY uid ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: MutableList<PrinterDataMaster> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataMaster
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _item = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getFirstMasterJob(): PrinterDataMaster? {
    val _sql: String =
        "SELECT * FROM printerDataMaster WHERE isSkipped = 0 ORDER BY creation_date ASC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: PrinterDataMaster?
        if (_stmt.step()) {
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _result = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getPrintMasterById(id: Int): PrinterDataMaster {
    val _sql: String = "SELECT * FROM printerDataMaster where uid = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: PrinterDataMaster
        if (_stmt.step()) {
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _result = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.lordarex.printer.db.PrinterDataMaster'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllPrintData(masterId: Int): List<PrinterDataDb> {
    val _sql: String = "SELECT * FROM printerData where masterId LIKE ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, masterId.toLong())
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfTypeEnum: Int = getColumnIndexOrThrow(_stmt, "typeEnum")
        val _columnIndexOfAlign: Int = getColumnIndexOrThrow(_stmt, "align")
        val _columnIndexOfPaperSize: Int = getColumnIndexOrThrow(_stmt, "paperSize")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "fontSize")
        val _columnIndexOfLinefeedCount: Int = getColumnIndexOrThrow(_stmt, "linefeedCount")
        val _columnIndexOfBarcodeType: Int = getColumnIndexOrThrow(_stmt, "barcodeType")
        val _columnIndexOfHriValue: Int = getColumnIndexOrThrow(_stmt, "hriValue")
        val _columnIndexOfBarcodeFont: Int = getColumnIndexOrThrow(_stmt, "barcodeFont")
        val _columnIndexOfBarcodeWidth: Int = getColumnIndexOrThrow(_stmt, "barcodeWidth")
        val _columnIndexOfBarcodeHeight: Int = getColumnIndexOrThrow(_stmt, "barcodeHeight")
        val _columnIndexOfBold: Int = getColumnIndexOrThrow(_stmt, "bold")
        val _columnIndexOfUnderline: Int = getColumnIndexOrThrow(_stmt, "underline")
        val _columnIndexOfItalic: Int = getColumnIndexOrThrow(_stmt, "italic")
        val _columnIndexOfStrike: Int = getColumnIndexOrThrow(_stmt, "strike")
        val _columnIndexOfInvert: Int = getColumnIndexOrThrow(_stmt, "invert")
        val _columnIndexOfCutPaper: Int = getColumnIndexOrThrow(_stmt, "cutPaper")
        val _columnIndexOfOpenDrawer: Int = getColumnIndexOrThrow(_stmt, "openDrawer")
        val _columnIndexOfMasterId: Int = getColumnIndexOrThrow(_stmt, "masterId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _result: MutableList<PrinterDataDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataDb
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpTypeEnum: Int
          _tmpTypeEnum = _stmt.getLong(_columnIndexOfTypeEnum).toInt()
          val _tmpAlign: Int
          _tmpAlign = _stmt.getLong(_columnIndexOfAlign).toInt()
          val _tmpPaperSize: Int
          _tmpPaperSize = _stmt.getLong(_columnIndexOfPaperSize).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpLinefeedCount: Int
          _tmpLinefeedCount = _stmt.getLong(_columnIndexOfLinefeedCount).toInt()
          val _tmpBarcodeType: Int
          _tmpBarcodeType = _stmt.getLong(_columnIndexOfBarcodeType).toInt()
          val _tmpHriValue: Int
          _tmpHriValue = _stmt.getLong(_columnIndexOfHriValue).toInt()
          val _tmpBarcodeFont: Int
          _tmpBarcodeFont = _stmt.getLong(_columnIndexOfBarcodeFont).toInt()
          val _tmpBarcodeWidth: Int
          _tmpBarcodeWidth = _stmt.getLong(_columnIndexOfBarcodeWidth).toInt()
          val _tmpBarcodeHeight: Int
          _tmpBarcodeHeight = _stmt.getLong(_columnIndexOfBarcodeHeight).toInt()
          val _tmpBold: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBold).toInt()
          _tmpBold = _tmp != 0
          val _tmpUnderline: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfUnderline).toInt()
          _tmpUnderline = _tmp_1 != 0
          val _tmpItalic: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfItalic).toInt()
          _tmpItalic = _tmp_2 != 0
          val _tmpStrike: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfStrike).toInt()
          _tmpStrike = _tmp_3 != 0
          val _tmpInvert: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfInvert).toInt()
          _tmpInvert = _tmp_4 != 0
          val _tmpCutPaper: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfCutPaper).toInt()
          _tmpCutPaper = _tmp_5 != 0
          val _tmpOpenDrawer: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfOpenDrawer).toInt()
          _tmpOpenDrawer = _tmp_6 != 0
          val _tmpMasterId: Int
          _tmpMasterId = _stmt.getLong(_columnIndexOfMasterId).toInt()
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_8: Date? = Converters.fromTimestamp(_tmp_7)
          if (_tmp_8 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_8
          }
          _item = PrinterDataDb(_tmpValue,_tmpTypeEnum,_tmpAlign,_tmpPaperSize,_tmpFontSize,_tmpLinefeedCount,_tmpBarcodeType,_tmpHriValue,_tmpBarcodeFont,_tmpBarcodeWidth,_tmpBarcodeHeight,_tmpBold,_tmpUnderline,_tmpItalic,_tmpStrike,_tmpInvert,_tmpCutPaper,_tmpOpenDrawer,_tmpMasterId,_tmpUid,_tmpCreationDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getFailedPrinterData(): List<PrinterDataMaster> {
    val _sql: String = "SELECT * FROM printerDataMaster WHERE failed != 0"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPrintId: Int = getColumnIndexOrThrow(_stmt, "printId")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creation_date")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfIsSkipped: Int = getColumnIndexOrThrow(_stmt, "isSkipped")
        val _columnIndexOfIsGeneric: Int = getColumnIndexOrThrow(_stmt, "isGeneric")
        val _result: MutableList<PrinterDataMaster> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterDataMaster
          val _tmpPrintId: String
          _tmpPrintId = _stmt.getText(_columnIndexOfPrintId)
          val _tmpUid: Int
          _tmpUid = _stmt.getLong(_columnIndexOfUid).toInt()
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = Converters.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpFailed: Int
          _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt()
          val _tmpIsSkipped: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSkipped).toInt()
          _tmpIsSkipped = _tmp_2 != 0
          val _tmpIsGeneric: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsGeneric).toInt()
          _tmpIsGeneric = _tmp_3 != 0
          _item = PrinterDataMaster(_tmpPrintId,_tmpUid,_tmpCreationDate,_tmpFailed,_tmpIsSkipped,_tmpIsGeneric)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countPendingJobs(): Int {
    val _sql: String = "SELECT COUNT(*) FROM printerDataMaster WHERE isSkipped = 0 AND failed = 0"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countStashedJobs(): Int {
    val _sql: String = "SELECT COUNT(*) FROM printerDataMaster WHERE failed != 0 OR isSkipped = 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countAllJobs(): Int {
    val _sql: String = "SELECT COUNT(*) FROM printerDataMaster"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun markAsSkipped(uid: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE printerDataMaster SET isSkipped = 1 WHERE uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, uid.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun unmarkAsSkipped(uid: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE printerDataMaster SET isSkipped = 0 WHERE uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, uid.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteFirst(id: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM printerDataMaster WHERE uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deletePrinterMasterById(uid: Int): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM printerDataMaster where uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, uid.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun updatePrinterMasterPrintStatus(uid: Int): Unit =
      performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE printerDataMaster SET failed = 1 where uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, uid.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteOldestPrinterMaster(): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM printerDataMaster where creation_date = (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteOldestPrinterMaster1(): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM printerDataMaster where creation_date == (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteOldestPrinterMaster2(): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM printerDataMaster where creation_date like (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteAllPrinterMaster(): Int = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM printerDataMaster where failed=1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteAllPrinterMasterTable(): Int = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM printerDataMaster"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override fun deletePrintMasterById(id: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM PRINTERDATAMASTER WHERE uid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = listOf()
  }
}
