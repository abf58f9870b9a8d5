/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.printer;

/**
 * What the stand-in knows of its printer: whether the link is up; no sensor reports a fault, and
 * the feed button and panel switch are not pressed.
 */
public class PrinterStatusInfo {
    private final int online;

    PrinterStatusInfo(boolean connected) {
        online = connected ? Printer.TRUE : Printer.FALSE;
    }

    public int getOnline() { return online; }
    public int getCoverOpen() { return Printer.FALSE; }
    public int getPaper() { return Printer.PAPER_OK; }
    public int getPaperFeed() { return Printer.FALSE; }
    public int getPanelSwitch() { return Printer.FALSE; }
    public int getErrorStatus() { return Printer.NO_ERR; }
    public int getAutoRecoverError() { return Printer.PARAM_UNKNOWN; }
    public int getAdapter() { return Printer.TRUE; }
}
