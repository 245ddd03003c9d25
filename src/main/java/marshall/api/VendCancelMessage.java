/*
 * Builds the two-byte vending payload 0x13, 0x01 under MdbBeginSessionMessage's opcode;
 * dataToBuffer returns the stored array, not a copy.
 */
package marshall.api;

class VendCancelMessage extends MarshallProtocolMessage {
	public static final byte VEND_CANCEL = 0x01;
	
	byte[] mdbCommand = new byte[2];
	
	public VendCancelMessage() {
		// MDB opcode
		super(MdbBeginSessionMessage.MDB_OPCODE);
		// vending command
		mdbCommand[0] = 0x13;
		mdbCommand[1] = VEND_CANCEL;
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
