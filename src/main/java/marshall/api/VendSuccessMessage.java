/*
 * Same two-byte vending layout with subcommand 0x02; the payload is built once in the constructor
 * and returned as is.
 */
package marshall.api;

class VendSuccessMessage extends MarshallProtocolMessage {
	public static final byte VEND_SUCCESS = 0x02;
	
	byte[] mdbCommand = new byte[2];
	
	public VendSuccessMessage() {
		// MDB opcode
		super(MdbBeginSessionMessage.MDB_OPCODE);
		// vending command
		mdbCommand[0] = 0x13;
		mdbCommand[1] = VEND_SUCCESS;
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
