// Stand-in for the G-family printer SDK's EscCommand: only the ENABLE switch LabelCommand takes.
package com.printer.command;

public class EscCommand {
    public enum ENABLE {
        OFF, ON
    }
}
