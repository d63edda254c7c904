/*
 * Gives each RemotePrintSocket.PrintRequest constant a case number, so switch statements can
 * branch on request ordinals. The seven constants get 1 through 7 in declaration order,
 * FILE_NAME_LENGTH as 1 through CHUNK_DATA as 7.
 */
package com.fennetra.viewer.session.utils.socket;

// Ordinal lookup table for switches over RemotePrintSocket.PrintRequest.
public abstract class PrintRequestOrdinalMap {
    /**
     * Sized from values() so each ordinal indexes the array; constants not assigned below keep the
     * default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest = new int[RemotePrintSocket.PrintRequest.values().length];

    static {
        // Each assignment sits in its own try so that a constant missing at runtime raises
        // NoSuchFieldError only for that entry, and the rest of the table still gets built.
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.FILE_NAME_LENGTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.FILE_NAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.FILE_SIZE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.LMD_LENGTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.LMD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.CHUNK_LENGTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$fennetra$viewer$session$utils$socket$RemotePrintSocket$PrintRequest[RemotePrintSocket.PrintRequest.CHUNK_DATA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
