/*
 * Hilt module that provides one app-wide Room database file, printer_queue.db, and its print-queue
 * DAO.
 */
package com.lordarex.printer.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): PrinterDatabase =
        Room.databaseBuilder(context, PrinterDatabase::class.java, "printer_queue.db").build()

    /**
     * Unscoped, but each injection asks the singleton database, which returns one lazily built
     * DAO.
     */
    @Provides
    fun providePrinterDataDao(database: PrinterDatabase): PrinterDataDao = database.printerDataDao()
}
