/*
 * Holds vending subcommand 0x03 after command byte 0x13, under MdbBeginSessionMessage's opcode,
 * with ackRequired fixed at 1.
 */
package marshall.api;

class VendFailurelMessage extends MarshallProtocolMessage {
	public static final byte VEND_FAILURE = 0x03;
	
	byte[] mdbCommand = new byte[2];
	
	public VendFailurelMessage() {
		// MDB opcode
		super(MdbBeginSessionMessage.MDB_OPCODE);
		// vending command
		mdbCommand[0] = 0x13;
		mdbCommand[1] = VEND_FAILURE;
	}

	@Override
	public byte[] dataToBuffer() {
		return mdbCommand;
	}

	@Override
	public byte ackRequired() {
		return 1;
	}

}
