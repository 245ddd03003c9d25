/*
 * Builds a fixed two-byte payload, 0x14 then 0x01, carried under MDB opcode 0x80, with ackRequired
 * fixed at 1.
 */
package marshall.api;

class ReaderEnableMessage extends MarshallProtocolMessage {
	public static final byte MDB_OPCODE = (byte)0x80;
	
	private static final byte READER_CMD = 0x14;
	private static final byte READER_ENABLE = 0x01;
	
	/**
	 * dataToBuffer returns this array itself, so edits to it change every later result.
	 */
	byte[] mdbSubCommand = new byte[2];
	
	public ReaderEnableMessage() {
		super(MDB_OPCODE);

		mdbSubCommand[0] = READER_CMD;
		mdbSubCommand[1] = READER_ENABLE;
	}

	@Override
	public byte[] dataToBuffer() {
		return mdbSubCommand;
	}

	@Override
	public byte ackRequired() {
		return 1;
	}
	
}
