/*
 * Builds the two-byte vending payload 0x13, 0x04 under the opcode taken from
 * MdbBeginSessionMessage, and always reports 1 from ackRequired.
 */
package marshall.api;

class SessionCompleteMessage extends MarshallProtocolMessage {
	public static final byte SESSION_COMPLETE = 0x04;
	
	byte[] mdbCommand = new byte[2];
	
	public SessionCompleteMessage() {
		// MDB opcode
		super(MdbBeginSessionMessage.MDB_OPCODE);
		// vending command
		mdbCommand[0] = 0x13;
		mdbCommand[1] = SESSION_COMPLETE;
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
