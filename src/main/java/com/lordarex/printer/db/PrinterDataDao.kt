/*
 * Room queries over the receipt job table printerDataMaster and its line table printerData. Jobs
 * are read oldest first by creation_date. A job that is skipped (isSkipped = 1) or failed (failed
 * nonzero) is left out of the pending count and counted as stashed. Deleting a job row also
 * deletes its printerData rows through the ON DELETE CASCADE foreign key.
 */
package com.lordarex.printer.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * The receipt print queue. PrinterDataDao_Impl is the checked-in implementation of every method.
 */
@Dao
interface PrinterDataDao {
    @Insert
    fun insertPrinterMaster(user: PrinterDataMaster): Long

    @Insert
    fun insertPrinterData(user: List<PrinterDataDb>)

    @Delete
    fun deletePrinterMaster(printerDataMaster: PrinterDataMaster)

    @Query("SELECT * FROM printerDataMaster ORDER BY creation_date ASC")
    fun getAllPrintMaster(): List<PrinterDataMaster>

    /**
     * Includes the job whose uid equals id; the next query uses > and leaves it out.
     */
    @Query("SELECT * FROM printerDataMaster where uid >= :id ORDER BY creation_date ASC")
    fun getAllPrintMasterById(id: Int): List<PrinterDataMaster>

    @Query("SELECT * FROM printerDataMaster where uid > :id ORDER BY creation_date ASC")
    fun getNonFailedPrintMasterById(id: Int): List<PrinterDataMaster>

    @Query("SELECT * FROM printerDataMaster WHERE isSkipped = 1 ORDER BY uid ASC")
    fun getAllSkippedJobs(): List<PrinterDataMaster>

    /**
     * Null when every job is skipped or the table is empty; failed jobs are not excluded here,
     * unlike countPendingJobs.
     */
    @Query("SELECT * FROM printerDataMaster WHERE isSkipped = 0 ORDER BY creation_date ASC LIMIT 1")
    fun getFirstMasterJob(): PrinterDataMaster?

    @Query("SELECT * FROM printerDataMaster where uid = :id")
    fun getPrintMasterById(id: Int): PrinterDataMaster

    @Query("SELECT * FROM printerData where masterId LIKE :masterId")
    fun getAllPrintData(masterId: Int): List<PrinterDataDb>

    @Query("SELECT * FROM printerDataMaster WHERE failed != 0")
    fun getFailedPrinterData(): List<PrinterDataMaster>

    /**
     * Neither skipped nor failed. Since every row is either pending or stashed, this plus
     * countStashedJobs equals countAllJobs.
     */
    @Query("SELECT COUNT(*) FROM printerDataMaster WHERE isSkipped = 0 AND failed = 0")
    fun countPendingJobs(): Int

    @Query("SELECT COUNT(*) FROM printerDataMaster WHERE failed != 0 OR isSkipped = 1")
    fun countStashedJobs(): Int

    @Query("SELECT COUNT(*) FROM printerDataMaster")
    fun countAllJobs(): Int

    @Query("UPDATE printerDataMaster SET isSkipped = 1 WHERE uid = :uid")
    fun markAsSkipped(uid: Int)

    @Query("UPDATE printerDataMaster SET isSkipped = 0 WHERE uid = :uid")
    fun unmarkAsSkipped(uid: Int)

    @Query("DELETE FROM printerDataMaster WHERE uid = :id")
    fun deleteFirst(id: Int)

    @Query("DELETE FROM printerDataMaster where uid = :uid")
    fun deletePrinterMasterById(uid: Int)

    /**
     * Sets failed to 1, the exact value deleteAllPrinterMaster deletes by.
     */
    @Query("UPDATE printerDataMaster SET failed = 1 where uid = :uid")
    fun updatePrinterMasterPrintStatus(uid: Int)

    @Query("DELETE FROM printerDataMaster where creation_date = (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)")
    fun deleteOldestPrinterMaster()

    @Query("DELETE FROM printerDataMaster where creation_date == (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)")
    fun deleteOldestPrinterMaster1()

    @Query("DELETE FROM printerDataMaster where creation_date like (SELECT creation_date FROM printerDataMaster ORDER BY creation_date ASC LIMIT 1)")
    fun deleteOldestPrinterMaster2()

    /**
     * Returns the number of job rows deleted.
     */
    @Query("DELETE FROM printerDataMaster where failed=1")
    fun deleteAllPrinterMaster(): Int

    /**
     * Clears every job, and the cascade empties printerData too; returns the job count.
     */
    @Query("DELETE FROM printerDataMaster")
    fun deleteAllPrinterMasterTable(): Int

    @Query("DELETE FROM PRINTERDATAMASTER WHERE uid = :id")
    fun deletePrintMasterById(id: Int)
}
