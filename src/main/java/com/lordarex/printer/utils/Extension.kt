/*
 * Turns a list of PrintData items into ESC/POS receipt output in one of two ways.
 * toEscPosRasterBytes builds a single byte array with the rt printer library's Cmd builder, and
 * toEscPosBytes returns that array. It handles typeEnum 0 as a Base64 image, 1 as text, 2 as line
 * feeds, cut, drawer and text, and 3 as a CODE39 barcode. printData instead connects a
 * DeviceConnection, writes raw ESC/POS bytes item by item, sends them and disconnects. Its helpers
 * choose a paper profile from the items' paperSize, flatten image transparency onto white, scale
 * images and emit barcodes. Type 2 prints its value only on the first route.
 */
package com.lordarex.printer.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Base64
import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.dantsu.escposprinter.connection.DeviceConnection
import com.rt.printerlibrary.cmd.Cmd
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.BmpPrintMode
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.exception.SdkException
import com.rt.printerlibrary.factory.cmd.CmdFactory
import com.rt.printerlibrary.setting.BarcodeSetting
import com.rt.printerlibrary.setting.BitmapSetting
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.lordarex.printer.PrintData
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.wifi.EscFactory
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.math.roundToInt

/**
 * Default charset for printData text, so each character becomes one byte and characters outside
 * Latin-1 cannot be encoded as written.
 */
private val LATIN_1: Charset = Charsets.ISO_8859_1

/**
 * Any exception inside is printed and rethrown, so callers still see the failure. Items whose
 * typeEnum is null or outside 0..3 add nothing to the output.
 */
fun List<PrintData>.toEscPosRasterBytes(): ByteArray {
    // Cấu hình Factory & Lệnh cơ bản
    try {
        val escFac: CmdFactory = EscFactory()
        val escCmd: Cmd = escFac.create()

        escCmd.append(escCmd.headerCmd)
        escCmd.setChartsetName(StandardCharsets.UTF_8.name())

        // Khởi tạo Setting Text mặc định
        val textSetting = TextSetting().apply {
            escFontType = ESCFontTypeEnum.FONT_A_12x24
        }
        escCmd.append(escCmd.headerCmd)
        // Duyệt qua danh sách lệnh và map sang Cmd
        forEach { data ->
            when (data.typeEnum) {
                1 -> {
                    // --- Cấu hình Font ---
                    when (data.fontSize) {
                        0 -> textSetting.escFontType =
                            ESCFontTypeEnum.FONT_A_12x24

                        1 -> textSetting.escFontType =
                            ESCFontTypeEnum.FONT_B_9x24

                        3 -> textSetting.escFontType =
                            ESCFontTypeEnum.FONT_C_9x17

                        4 -> textSetting.escFontType =
                            ESCFontTypeEnum.FONT_D_8x16
                    }

                    // --- Xuống dòng TRƯỚC khi in ---
                    for (i in 0 until (data.linefeedCount ?: 0)) {
                        escCmd.append(escCmd.lfcrCmd)
                    }

                    // --- Gạch chân ---
                    textSetting.underline = if (data.underline == true) {
                        SettingEnum.Enable
                    } else {
                        SettingEnum.Disable
                    }

                    // --- Căn lề: áp dụng cho text này ---
                    when (data.align) {
                        0 -> textSetting.align = 1

                        1 -> textSetting.align = 0

                        2 -> textSetting.align = 2
                    }

                    // --- In text ---
                    escCmd.append(escCmd.getTextCmd(textSetting, data.value, StandardCharsets.UTF_8.name()))
                }

                2 -> {
                    // --- Xuống dòng ---
                    for (i in 0 until (data.linefeedCount ?: 0)) {
                        escCmd.append(escCmd.lfcrCmd)
                    }

                    // --- Cắt giấy ---
                    if (data.cutPaper == true) {
                        escCmd.append(escCmd.lfcrCmd)
                        escCmd.append(escCmd.lfcrCmd)
                        escCmd.append(escCmd.allCutCmd) // Lệnh cắt mặc định của thư viện
                    }

                    // --- Mở két ---
                    if (data.openDrawer == true) {
                        escCmd.append(escCmd.openMoneyBoxCmd)
                    }

                    // Unlike printData, type 2 here also prints its value using the current shared
                    // text settings.
                    escCmd.append(
                        escCmd.getTextCmd(
                            textSetting,
                            data.value,
                            StandardCharsets.UTF_8.name()
                        )
                    )
                }

                // Always encodes as CODE39 with fixed height, module width and font. The barcode
                // is skipped with only a stack trace if the library throws SdkException.
                3 -> {
                    escCmd.append(escCmd.headerCmd)
                    escCmd.append(byteArrayOf())
                    val barcodeSetting = BarcodeSetting()
                    barcodeSetting.barcodeStringPosition = BarcodeStringPosition.BELOW_BARCODE
                    barcodeSetting.heightInDot = 72
                    barcodeSetting.barcodeWidth = 3
                    barcodeSetting.qrcodeDotSize = 5
                    barcodeSetting.escBarcodFont = ESCBarcodeFontTypeEnum.BARFONT_B_9x17
                    try {
                        val barcodeCmd = escCmd.getBarcodeCmd(BarcodeType.CODE39, barcodeSetting, data.value)
                        escCmd.append(barcodeCmd)
                    } catch (e: SdkException) {
                        e.printStackTrace()
                    }
                }

                0 -> {
                    // paperSize null, -1, or above 60 but not 80 (such as 70 or 100) leaves 80.
                    // Any value up to 60 selects 60.
                    var paperWidth = 80
                    if (data.paperSize != null && data.paperSize != -1) {
                        if (data.paperSize <= 60) {
                            paperWidth = 60
                        } else if (data.paperSize == 80) {
                            paperWidth = 80
                        }
                    }

                    // --- Chuyển Base64 sang Bitmap và chuẩn hóa ---
                    val bitmapSetting = BitmapSetting()
                    val decodedBytes = Base64.decode(data.value, Base64.DEFAULT)
                    val imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)

                    // Target width is 8 dots per millimetre, so 60 gives 480 dots and 80 gives
                    // 640. The same limit is passed as bimtapLimitWidth below.
                    val scaledImageBitmap = PrintManager.createScaledBitmap(imageBitmap, paperWidth*8, false)
                    escCmd.append(escCmd.headerCmd)
                    // --- Khởi tạo và thiết lập CommonSetting cho máy in ---
                    val commonSetting = CommonSetting() // Khởi tạo CommonSetting

                    escCmd.append(escCmd.getCommonSettingCmd(commonSetting))
                    bitmapSetting.bmpPrintMode = BmpPrintMode.MODE_MULTI_COLOR
                    bitmapSetting.bimtapLimitWidth = paperWidth*8
                    try {
                        val bitmapCmd = escCmd.getBitmapCmd(bitmapSetting, scaledImageBitmap)
                        escCmd.append(bitmapCmd)
                    } catch (e: SdkException) {
                        e.printStackTrace()
                    }
                    escCmd.append(escCmd.getLFCRCmd())
                    escCmd.append(escCmd.getLFCRCmd())
                }
            }
        }
        // Kết thúc job in
        escCmd.append(byteArrayOf())
        // appendCmds holds every command appended since the factory created escCmd, in append
        // order.
        return escCmd.appendCmds
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    }
}

fun List<PrintData>.toEscPosBytes(): ByteArray {
    return this.toEscPosRasterBytes()
}

/**
 * Returns RGB_565 input unchanged because it has no alpha. Other bitmaps are drawn over a white
 * canvas so transparent pixels print as white instead of black.
 */
private fun removeAlphaOnWhite(src: Bitmap): Bitmap {
    if (src.config == Bitmap.Config.RGB_565) return src  // Không có alpha

    val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.RGB_565)
    val canvas = Canvas(out)
    canvas.drawColor(Color.WHITE)  // Nền trắng
    canvas.drawBitmap(src, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
    return out
}

/**
 * Null or 0 gives 0x01. Under the ESC a justification command, 1 gives 0x00 and 2 gives 0x02, so
 * 0, 1 and 2 match the mapping in toEscPosRasterBytes.
 */
private fun toEscPosAlignByte(align: Int?): Byte = when (align ?: 0) {
    1 -> 0x00
    2 -> 0x02
    else -> 0x01
}

/**
 * Sizes 1..60 get a 400 px image width and 42 characters per line. All others, including 0 and
 * negatives, get 560 px and 48.
 */
private fun genericReceiptPaperConfig(paperSizeMm: Int): GenericReceiptPaperConfig {
    val imageWidthPx = if (paperSizeMm in 1..60) 400 else 560
    val dpi = 203
    // Chiều rộng in tính theo 560 px ở mật độ dpi
    val widthMm = 14224.0f / dpi
    val charsPerLine = if (paperSizeMm in 1..60) 42 else 48
    return GenericReceiptPaperConfig(dpi, widthMm, charsPerLine, imageWidthPx)
}

/**
 * Takes the largest positive paperSize among the items, falling back to 80. For example, [58,
 * null, -1] gives 58.
 */
private fun resolveReceiptPaperSizeMm(data: List<PrintData>): Int {
    return data.mapNotNull { it.paperSize }.filter { it > 0 }.maxOrNull() ?: 80
}

/**
 * First scales to the profile width. If the result is still wider than the printer's width, it
 * shrinks again keeping the aspect ratio. For example, 560×300 with a 512 limit gives ratio ≈
 * 0.914 and a height of 274, never below 1.
 */
private fun scaleReceiptImage(src: Bitmap, paperSizeMm: Int, maxWidthPx: Int): Bitmap {
    val targetPx = genericReceiptPaperConfig(paperSizeMm).imageWidthPx
    var out = PrintManager.createScaledBitmap(src, targetPx, false)
    if (out.width > maxWidthPx) {
        val ratio = maxWidthPx / out.width.toFloat()
        val h = (out.height * ratio).roundToInt().coerceAtLeast(1)
        out = Bitmap.createScaledBitmap(out, maxWidthPx, h, false)
    }
    return out
}

private fun printBarcodeRaw(
    connection: DeviceConnection,
    code: String,
    type: String = "128",
    align: Int = 1,
    height: Int = 120,
    width: Int = 3
) {
    connection.write(byteArrayOf())
    connection.write(byteArrayOf(0x1B, 0x61, toEscPosAlignByte(align)))
    // Values are clamped before the byte conversion so they stay inside the one-byte ranges sent
    // with GS h (height) and GS w (module width).
    val h = height.coerceIn(1, 255).toByte()
    connection.write(byteArrayOf(0x1D, 0x68, h))
    val w = width.coerceIn(2, 6).toByte()
    connection.write(byteArrayOf(0x1D, 0x77, w))
    connection.write(byteArrayOf())
    when (type.lowercase()) {
        "code39" -> {
            // CODE39 data is uppercased, sent as ASCII and NUL-terminated.
            val cleanCode = code.uppercase()
            val data = cleanCode.toByteArray(Charsets.US_ASCII)
            connection.write(byteArrayOf(0x1D, 0x6B, 0x04) + data + byteArrayOf(0x00))
        }
        "ean13" -> {
            val digits = code.filter { it.isDigit() }
            // Non-digits are dropped first. With fewer than 12 digits nothing is printed, and
            // extra digits past the 12th are ignored.
            if (digits.length >= 12) {
                val data = digits.take(12).toByteArray(Charsets.US_ASCII)
                connection.write(byteArrayOf(0x1D, 0x6B, 0x02) + data + byteArrayOf(0x00))
            }
        }
        "ean8" -> {
            val digits = code.filter { it.isDigit() }
            // Needs at least 7 digits and uses only the first 7. With fewer, no barcode is
            // written.
            if (digits.length >= 7) {
                val data = digits.take(7).toByteArray(Charsets.US_ASCII)
                connection.write(byteArrayOf(0x1D, 0x6B, 0x03) + data + byteArrayOf(0x00))
            }
        }
        else -> {
            val data = code.toByteArray(Charsets.US_ASCII)
            val cmd = byteArrayOf(0x1D, 0x6B, 0x49, data.size.toByte()) + data
            connection.write(cmd)
        }
    }
    connection.write(byteArrayOf())
}

fun printData(
    connection: DeviceConnection,
    data: List<PrintData>,
    charset: Charset = LATIN_1,
    onSuccess: () -> Unit,
    onFailed: (Exception) -> Unit
) {
    // A single paper profile, from the largest positive paperSize, configures the EscPosPrinter.
    // Each image may still scale to its own paperSize.
    val receiptPaperSizeMm = resolveReceiptPaperSizeMm(data)
    val paperConfig = genericReceiptPaperConfig(receiptPaperSizeMm)
    val printer = EscPosPrinter(
        connection,
        paperConfig.dpi,
        paperConfig.widthMm,
        paperConfig.charsPerLine
    )
    // Set only after send() returns, so onSuccess fires only when sending and then disconnecting
    // both succeed.
    var sent = false
    try {
        connection.connect()
        connection.write(byteArrayOf())

        data.forEach { item ->
            when (item.typeEnum ?: 0) {
                0 -> {
                    // A blank value skips the image entirely, including the alignment command.
                    if (!item.value.isNullOrBlank()) {
                        connection.write(byteArrayOf(0x1B, 0x61, toEscPosAlignByte(item.align)))

                        val decoded = Base64.decode(item.value, Base64.DEFAULT)
                        val paperSizeMm = item.paperSize?.takeIf { it > 0 } ?: receiptPaperSizeMm
                        val noAlphaBitmap = removeAlphaOnWhite(BitmapFactory.decodeByteArray(decoded, 0, decoded.size))
                        // printer.printerWidthPx caps the width, so an image chosen for 80 mm
                        // paper cannot exceed the printer's configured width.
                        val scaledBitmap = scaleReceiptImage(noAlphaBitmap, paperSizeMm, printer.printerWidthPx)
                        val bits = EscPosPrinterCommands.bitmapToBytes(scaledBitmap,false)
                        connection.write(bits)
                    }
                }
                1 -> {
                    if (!item.value.isNullOrEmpty()) {
                        val bytes = item.value.toByteArray(charset)
                        connection.write(bytes)
                    }
                    repeat(item.linefeedCount ?: 0) {
                        connection.write(byteArrayOf(0x0A))
                    }
                    if (item.cutPaper == true) {
                        connection.write(byteArrayOf(0x1D, 0x56, 0x00))
                    }
                }
                2 -> {
                    if (item.openDrawer == true) {
                        connection.write(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte()))
                    }
                    repeat(item.linefeedCount ?: 0) {
                        connection.write(byteArrayOf(0x0A))
                    }
                    if (item.cutPaper == true) {
                        connection.write(byteArrayOf(0x1D, 0x56, 0x00))
                    }
                }
                3 -> {
                    printBarcodeRaw(connection, item.value ?: "", align = item.align ?: 0)
                    if (item.cutPaper == true) {
                        connection.write(byteArrayOf(0x1D, 0x56, 0x00))
                    }
                    repeat(item.linefeedCount ?: 0) {
                        connection.write(byteArrayOf(0x0A))
                    }
                }
                else -> {
                    if (!item.value.isNullOrEmpty()) {
                        val bytes = item.value.toByteArray(charset)
                        connection.write(bytes)
                    }
                }
            }
            // Extra feeds after every item except type 2. Types 1 and 3 already wrote
            // linefeedCount feeds in their branch, so those get the count twice.
            val lfAfter = (item.linefeedCount ?: 0)
            if ((item.typeEnum ?: 0) != 2 && lfAfter > 0) {
                val lf = ByteArray(lfAfter) { 0x0A }
                connection.write(lf)
            }
        }

        connection.send()
        sent = true
    } finally {
        try { printer.disconnectPrinter() } catch (e: Exception) { onFailed(e) }
        try {
            connection.disconnect()
            if (sent) onSuccess()
        } catch (e: Exception) { onFailed(e) }
    }
}
