/*
 * Builds a six-byte vend request: 0x13, 0x00, then two price bytes and two product-code bytes
 * picked by the item name in MarshallUI.itemSelected.
 */
package marshall.api;

class VendRequestMessage extends MarshallProtocolMessage {
	public static final byte VEND_REQUEST = 0x00;
	
	byte mdbCommand[] = new byte[6];
	
	public VendRequestMessage() {
		// MDB opcode
		super(MdbBeginSessionMessage.MDB_OPCODE);
		// vending command
		mdbCommand[0] = 0x13;
		mdbCommand[1] = VEND_REQUEST;
		
		// The selection is read only at construction, so set it first; a null name throws
		// NullPointerException here.
		switch (MarshallUI.itemSelected)
		{
		case "fuzetea":
			// Each item takes an adjacent pair from each table, higher index first: fuzetea copies
			// PRICE[3], then PRICE[2].
			mdbCommand[2] = PRODUCT_PRICE[3];
			mdbCommand[3] = PRODUCT_PRICE[2];
			mdbCommand[4] = PRODUCT_CODE[3];
			mdbCommand[5] = PRODUCT_CODE[2];
			break;
		case "cocacola":
			mdbCommand[2] = PRODUCT_PRICE[1];
			mdbCommand[3] = PRODUCT_PRICE[0];
			mdbCommand[4] = PRODUCT_CODE[1];
			mdbCommand[5] = PRODUCT_CODE[0];
			break;
		case "colazero":
			mdbCommand[2] = PRODUCT_PRICE[7];
			mdbCommand[3] = PRODUCT_PRICE[6];
			mdbCommand[4] = PRODUCT_CODE[7];
			mdbCommand[5] = PRODUCT_CODE[6];
			break;
		case "pepsi":
			mdbCommand[2] = PRODUCT_PRICE[5];
			mdbCommand[3] = PRODUCT_PRICE[4];
			mdbCommand[4] = PRODUCT_CODE[5];
			mdbCommand[5] = PRODUCT_CODE[4];
			break;
		// An unknown name leaves bytes 2 to 5 at their default zero.
		default:
			System.out.printf("UNDEFINED ITEM SELCETD IN VEND REQUEST\n");
			break;
		}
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
