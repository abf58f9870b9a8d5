package com.lordarex.printer.wifi

import com.rt.printerlibrary.cmd.Cmd
import com.rt.printerlibrary.cmd.EscCmd
import com.rt.printerlibrary.factory.cmd.CmdFactory

/** Gives the ESC/POS command builder of the Rongta SDK. */
class EscFactory : CmdFactory {
    override fun create(): Cmd = EscCmd()
}
