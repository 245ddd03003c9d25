/*
 * Internal event message holding a byte opcode from the constants below, plus an optional
 * sub-opcode.
 */
package marshall.api;

class MarshallInternalMessage extends MarshallMessage
{
    public static final byte INIT_PAIRING  = 1;
    public static final byte KEEP_ALIVE_MODE = 2;
    public static final byte RESTART = 3;
    public static final byte VEND_MODE = 4;
    public static final byte VEND_INTERNAL = 8;
    public static final byte IDLE_MODE  = 5;

    /**
     * Product and vend outcome codes start at 10, so they stay distinct from the mode codes 1 to
     * 8.
     */
    public static final byte PRODUCT_SELECTED = 10;
    public static final byte PRODUCT_TAKEN = 11;
    public static final byte PRODUCT_FAILURE = 12;
    public static final byte VEND_CANCELLED = 13;


    byte opcode;
    byte subOpcode;

    /**
     * The single-argument form leaves subOpcode at its default of 0.
     */
    public MarshallInternalMessage( byte code )
    {
        opcode = code;
    }

    public MarshallInternalMessage( byte code, byte subcode )
    {
        opcode = code;
        subOpcode = subcode;
    }

    public byte getOpCode()
    {
        return opcode;
    }

    public byte getSubOpcode()
    {
         return subOpcode;
    }
}
