package com.lordarex.printer.utils

/**
 * Paper settings for a generic ESC/POS receipt printer: printer dpi, printable width in mm,
 * characters per line and the width images are scaled to.
 */
data class GenericReceiptPaperConfig(
    val dpi: Int,
    val widthMm: Float,
    val charsPerLine: Int,
    val imageWidthPx: Int
)
