/*
 * Outgoing reader-disable command under opcode 0x80 whose payload is the two bytes 0x14 and 0x00.
 */
package marshall.api;

class ReaderDisableMessage extends MarshallProtocolMessage
{
      public static final byte MDB_OPCODE = (byte) 0x80;
      private static final byte READER_CMD = 0x14;
      private static final byte READER_DISABLE = 0x00;

      byte[] mdbCommand = new byte[2];

      public ReaderDisableMessage( )
      {
            super( MDB_OPCODE );
            mdbCommand[0] = READER_CMD;
            mdbCommand[1] = READER_DISABLE;
      }

      /**
       * Returns the field itself, not a copy, so a caller that changes it changes this message's
       * payload.
       */
      public byte[] dataToBuffer()
      {
            return mdbCommand;
      }

      public byte ackRequired()
      {
            return 1;
      }
}
