/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.setting;

/** Printer-wide settings; the defaults restore the default line spacing. */
public class CommonSetting {
}
