/*
 * Defines protocol-buffer nano messages and a flat set of int constants, all nested in one
 * interface. Each message class keeps its fields as public members and resets them to defaults in
 * clear. writeTo emits only non-default fields, and computeSerializedSize sizes them with the same
 * checks. mergeFrom reads them back by looping over wire tags until tag 0. The static parseFrom
 * overloads build a fresh instance and delegate to mergeFrom, while calling mergeFrom directly
 * layers new input onto an existing object. Repeated message fields grow by appending, nested
 * messages merge into an existing instance, and enum fields drop numbers outside an allowed list.
 */
package proto.client.nano;

import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import proto.nano.ChairMessages;
import proto.model.HalfLoveProto;
import pb.nano.GiftProto;

public interface Flutter {

  /**
   * Message of three scalars: an enum held as int (field 1), a string (field 2) and a bool (field
   * 3). A new instance starts at 0, an empty string and false through clear.
   */
  public final static class UploadMsg extends MessageNano {

    /**
     * volatile, so a thread that reads this as non-null also sees the fully built array, which the
     * double-checked locking below relies on.
     */
    private static volatile UploadMsg[] _emptyArray;
    /**
     * Returns one zero-length array shared by every caller. The outer null check skips the lock
     * after the first call. The inner check, made while holding InternalNano.LAZY_INIT_LOCK, stops
     * two racing threads from each creating and publishing their own array.
     */
    public static UploadMsg[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UploadMsg[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional enum uploadType = 1;
    public int uploadType;

    // optional string path = 2;
    public String path;

    // optional bool needCompress = 3;
    public boolean needCompress;

    public UploadMsg() {
      clear();
    }

    /**
     * Sets every field to the value writeTo treats as absent, so a cleared message writes none of
     * its own fields. A cachedSize of -1 marks any cached size as stale, so the next size query
     * recomputes it. Returns this so calls can be chained.
     */
    public UploadMsg clear() {
      uploadType = 0;
      path = "";
      needCompress = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields equal to their default are skipped, so a reader sees 0, an empty string or false
      // for anything that was not written. This matches proto3-style defaults.
      if (this.uploadType != 0) {
        output.writeInt32(1, this.uploadType);
      }
      // path must not be null here or in computeSerializedSize: both call equals on it, which
      // throws NullPointerException for a null field.
      if (!this.path.equals("")) {
        output.writeString(2, this.path);
      }
      if (this.needCompress != false) {
        output.writeBool(3, this.needCompress);
      }
      super.writeTo(output);
    }

    /**
     * Must test exactly the same conditions as writeTo. The library caches this result in
     * cachedSize and uses it as the length prefix when this message is nested in another, so any
     * mismatch would misframe the surrounding bytes.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.uploadType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(1, this.uploadType);
      }
      if (!this.path.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.path);
      }
      if (this.needCompress != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(3, this.needCompress);
      }
      return size;
    }

    @Override
    public UploadMsg mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Reads tags until readTag returns 0, which marks the end of the input or of the current
      // length limit. A tag is the field number shifted left 3 bits, ORed with the wire type. So 8
      // is field 1 as a varint, 18 is field 2 length-delimited (2<<3|2) and 24 is field 3 as a
      // varint.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // parseUnknownField skips tags this class does not know, and they are not stored, so
          // re-serializing drops them. A false result, given for an end-group tag, ends the merge.
          // A Java switch may place default before other cases without changing which case
          // matches.
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // Only 0 to 10 and 17 to 22 are kept. Any other number, including 11 to 16, reaches
            // default, whose continue restarts the outer while loop, so uploadType keeps its
            // earlier value. For example, reading 3 and then 12 leaves uploadType at 3.
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
              case 17:
              case 18:
              case 19:
              case 20:
              case 21:
              case 22:
                this.uploadType = value;
                break;
              default:
                // unknown enum value, do nothing
                continue;
            }

            break;
          }
          case 18: {
            this.path = input.readString();
            break;
          }
          case 24: {
            this.needCompress = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a new message. Malformed or truncated bytes surface as
     * InvalidProtocolBufferNanoException rather than a plain IOException.
     */
    public static UploadMsg parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new UploadMsg(), data);
    }

    /**
     * Reads from the stream's current position until tag 0, so the caller decides where the
     * message ends, for example with a pushed limit.
     */
    public static UploadMsg parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new UploadMsg().mergeFrom(input);
    }
  }

  /**
   * Room snapshot: an int64 id (field 1), a string name (field 2) and an int32 pattern (field 3).
   * Unlike the enum in UploadMsg, the int32 field here stores any number read.
   */
  public final static class CurrentRoomInfo extends MessageNano {

    private static volatile CurrentRoomInfo[] _emptyArray;
    public static CurrentRoomInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new CurrentRoomInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional int64 roomId = 1;
    public long roomId;

    // optional string roomName = 2;
    public String roomName;

    // optional int32 roomPattern = 3;
    public int roomPattern;

    public CurrentRoomInfo() {
      clear();
    }

    public CurrentRoomInfo clear() {
      roomId = 0L;
      roomName = "";
      roomPattern = 0;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // roomId and roomPattern are omitted at zero, so a room id of 0 cannot be told apart from an
      // unset one after a round trip.
      if (this.roomId != 0L) {
        output.writeInt64(1, this.roomId);
      }
      // roomName must be non-null, because both writeTo and computeSerializedSize call equals on
      // it.
      if (!this.roomName.equals("")) {
        output.writeString(2, this.roomName);
      }
      if (this.roomPattern != 0) {
        output.writeInt32(3, this.roomPattern);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.roomId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(1, this.roomId);
      }
      if (!this.roomName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(2, this.roomName);
      }
      if (this.roomPattern != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.roomPattern);
      }
      return size;
    }

    @Override
    public CurrentRoomInfo mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags 8, 18 and 24 map to fields 1, 2 and 3. If a field appears twice in the input, the
      // last value read wins.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.roomId = input.readInt64();
            break;
          }
          case 18: {
            this.roomName = input.readString();
            break;
          }
          case 24: {
            this.roomPattern = input.readInt32();
            break;
          }
        }
      }
    }

    public static CurrentRoomInfo parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new CurrentRoomInfo(), data);
    }

    public static CurrentRoomInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Unlike calling mergeFrom on a reused object, this starts from cleared defaults every time.
      return new CurrentRoomInfo().mergeFrom(input);
    }
  }

  /**
   * Wraps a repeated list of ChairMessages.ShareRoomZeroChair messages, each written under field 1
   * with tag 10.
   */
  public final static class RoomChairs extends MessageNano {

    private static volatile RoomChairs[] _emptyArray;
    public static RoomChairs[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RoomChairs[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated ShareRoomZeroChair chairs = 1;
    public ChairMessages.ShareRoomZeroChair[] chairs;

    public RoomChairs() {
      clear();
    }

    /**
     * Resets chairs through the element type's emptyArray rather than to null. writeTo,
     * computeSerializedSize and mergeFrom still accept a null array.
     */
    public RoomChairs clear() {
      chairs = ChairMessages.ShareRoomZeroChair.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Each non-null element is written as its own field-1 entry, and null slots are skipped.
      // Reading the bytes back therefore yields only the non-null elements, packed without gaps.
      if (this.chairs != null && this.chairs.length > 0) {
        for (int i = 0; i < this.chairs.length; i++) {
          ChairMessages.ShareRoomZeroChair element = this.chairs[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Skips null elements exactly as writeTo does, so the computed size matches the bytes
      // written.
      if (this.chairs != null && this.chairs.length > 0) {
        for (int i = 0; i < this.chairs.length; i++) {
          ChairMessages.ShareRoomZeroChair element = this.chairs[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public RoomChairs mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          // getRepeatedFieldArrayLength counts the consecutive field-1 entries starting here, then
          // rewinds the stream, so one allocation covers the whole run. New elements are appended
          // after existing ones. With 2 chairs already present and a run of 3, newArray has 5
          // slots and indexes 2 to 4 are read. Merging twice therefore accumulates chairs rather
          // than replacing them.
          case 10: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            int i = this.chairs == null ? 0 : this.chairs.length;
            ChairMessages.ShareRoomZeroChair[] newArray =
                new ChairMessages.ShareRoomZeroChair[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.chairs, 0, newArray, 0, i);
            }
            // Each element except the last is followed by readTag to consume the next entry's tag.
            // The counted run guarantees that tag is another 10.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ChairMessages.ShareRoomZeroChair();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new ChairMessages.ShareRoomZeroChair();
            input.readMessage(newArray[i]);
            // The last element leaves the following tag unread, so the outer loop's readTag
            // handles it. chairs is replaced only after every element has parsed, so an
            // IOException partway through leaves the old array in place.
            this.chairs = newArray;
            break;
          }
        }
      }
    }

    public static RoomChairs parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new RoomChairs(), data);
    }

    public static RoomChairs parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new RoomChairs().mergeFrom(input);
    }
  }

  /**
   * Same repeated-message layout as RoomChairs, holding GiftProto.GiftConfigItem entries under
   * field 1 (tag 10).
   */
  public final static class GiftConfigList extends MessageNano {

    private static volatile GiftConfigList[] _emptyArray;
    public static GiftConfigList[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new GiftConfigList[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated GiftConfigItem list = 1;
    public GiftProto.GiftConfigItem[] list;

    public GiftConfigList() {
      clear();
    }

    public GiftConfigList clear() {
      list = GiftProto.GiftConfigItem.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Null entries in list are silently left out of the output, just as in RoomChairs.
      if (this.list != null && this.list.length > 0) {
        for (int i = 0; i < this.list.length; i++) {
          GiftProto.GiftConfigItem element = this.list[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.list != null && this.list.length > 0) {
        for (int i = 0; i < this.list.length; i++) {
          GiftProto.GiftConfigItem element = this.list[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public GiftConfigList mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          // Appends a run of consecutive tag-10 entries after any existing items. For example, an
          // empty list followed by a run of 4 gives a 4-slot array filled from index 0.
          case 10: {
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            int i = this.list == null ? 0 : this.list.length;
            GiftProto.GiftConfigItem[] newArray =
                new GiftProto.GiftConfigItem[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(this.list, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new GiftProto.GiftConfigItem();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new GiftProto.GiftConfigItem();
            input.readMessage(newArray[i]);
            // Assigned only after the whole run has parsed, so a failure leaves the previous list
            // untouched.
            this.list = newArray;
            break;
          }
        }
      }
    }

    public static GiftConfigList parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new GiftConfigList(), data);
    }

    public static GiftConfigList parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new GiftConfigList().mergeFrom(input);
    }
  }

  /**
   * Configuration message with seven fields, numbered 1 to 7 in declaration order: an int64, a
   * bool, an enum held as int, three strings and a final bool.
   */
  public final static class AppConfig extends MessageNano {

    private static volatile AppConfig[] _emptyArray;
    /**
     * Same lazily created, shared zero-length array as in the other message classes.
     */
    public static AppConfig[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new AppConfig[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional int64 userId = 1;
    public long userId;

    // optional bool isDebug = 2;
    public boolean isDebug;

    // optional enum serverType = 3;
    public int serverType;

    // optional string oldCdn = 4;
    public String oldCdn;

    // optional string cdn = 5;
    public String cdn;

    // optional string defaultWebHost = 6;
    public String defaultWebHost;

    // optional bool fiveLoveEnable = 7;
    public boolean fiveLoveEnable;

    public AppConfig() {
      clear();
    }

    /**
     * All three strings become empty rather than null. writeTo and computeSerializedSize depend on
     * this, because they call equals on each string.
     */
    public AppConfig clear() {
      userId = 0L;
      isDebug = false;
      serverType = 0;
      oldCdn = "";
      cdn = "";
      defaultWebHost = "";
      fiveLoveEnable = false;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (this.userId != 0L) {
        output.writeInt64(1, this.userId);
      }
      if (this.isDebug != false) {
        output.writeBool(2, this.isDebug);
      }
      if (this.serverType != 0) {
        output.writeInt32(3, this.serverType);
      }
      if (!this.oldCdn.equals("")) {
        output.writeString(4, this.oldCdn);
      }
      if (!this.cdn.equals("")) {
        output.writeString(5, this.cdn);
      }
      if (!this.defaultWebHost.equals("")) {
        output.writeString(6, this.defaultWebHost);
      }
      if (this.fiveLoveEnable != false) {
        output.writeBool(7, this.fiveLoveEnable);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.userId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(1, this.userId);
      }
      if (this.isDebug != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(2, this.isDebug);
      }
      if (this.serverType != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.serverType);
      }
      if (!this.oldCdn.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.oldCdn);
      }
      if (!this.cdn.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(5, this.cdn);
      }
      if (!this.defaultWebHost.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(6, this.defaultWebHost);
      }
      if (this.fiveLoveEnable != false) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBoolSize(7, this.fiveLoveEnable);
      }
      return size;
    }

    @Override
    public AppConfig mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      // Tags follow field<<3|wiretype. 16 is field 2; 34, 42 and 50 are the length-delimited
      // strings of fields 4 to 6; and 56 is field 7.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            this.userId = input.readInt64();
            break;
          }
          case 16: {
            this.isDebug = input.readBool();
            break;
          }
          case 24: {
            int value = input.readInt32();
            // serverType keeps only 0, 1 or 2, the values of TestServer, PreviewServer and
            // ProductServer below. A 3 or a negative number restarts the loop and leaves the
            // previous value.
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.serverType = value;
                break;
              default:
                // unknown enum value, do nothing
                continue;
            }

            break;
          }
          case 34: {
            this.oldCdn = input.readString();
            break;
          }
          case 42: {
            this.cdn = input.readString();
            break;
          }
          case 50: {
            this.defaultWebHost = input.readString();
            break;
          }
          case 56: {
            this.fiveLoveEnable = input.readBool();
            break;
          }
        }
      }
    }

    public static AppConfig parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new AppConfig(), data);
    }

    public static AppConfig parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new AppConfig().mergeFrom(input);
    }
  }

  /**
   * Holds two nested HalfLoveProto messages (fields 1 and 7) together with int64 ids, a nickname
   * and an enum held as int. Both nested fields start as null and are written only once set.
   */
  public final static class LoveModuleCommonMessage extends MessageNano {

    private static volatile LoveModuleCommonMessage[] _emptyArray;
    public static LoveModuleCommonMessage[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LoveModuleCommonMessage[0];
          }
        }
      }
      return _emptyArray;
    }

    // optional HalfLoveCard card = 1;
    public HalfLoveProto.HalfLoveCard card;

    // optional int64 halfLoveId = 2;
    public long halfLoveId;

    // optional int64 playerId = 3;
    public long playerId;

    // optional string nickName = 4;
    public String nickName;

    // optional enum sex = 5;
    public int sex;

    // optional int64 couponId = 6;
    public long couponId;

    // optional HalfLoveChangeResult changeRes = 7;
    public HalfLoveProto.HalfLoveChangeResult changeRes;

    public LoveModuleCommonMessage() {
      clear();
    }

    /**
     * card and changeRes return to null, so writeTo omits them until a caller assigns them or
     * mergeFrom creates them.
     */
    public LoveModuleCommonMessage clear() {
      card = null;
      halfLoveId = 0L;
      playerId = 0L;
      nickName = "";
      sex = 0;
      couponId = 0L;
      changeRes = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // A non-null nested message is written with a length prefix taken from its own serialized
      // size.
      if (this.card != null) {
        output.writeMessage(1, this.card);
      }
      if (this.halfLoveId != 0L) {
        output.writeInt64(2, this.halfLoveId);
      }
      if (this.playerId != 0L) {
        output.writeInt64(3, this.playerId);
      }
      if (!this.nickName.equals("")) {
        output.writeString(4, this.nickName);
      }
      if (this.sex != 0) {
        output.writeInt32(5, this.sex);
      }
      if (this.couponId != 0L) {
        output.writeInt64(6, this.couponId);
      }
      if (this.changeRes != null) {
        output.writeMessage(7, this.changeRes);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.card != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(1, this.card);
      }
      if (this.halfLoveId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(2, this.halfLoveId);
      }
      if (this.playerId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(3, this.playerId);
      }
      if (!this.nickName.equals("")) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeStringSize(4, this.nickName);
      }
      if (this.sex != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(5, this.sex);
      }
      if (this.couponId != 0L) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt64Size(6, this.couponId);
      }
      if (this.changeRes != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(7, this.changeRes);
      }
      return size;
    }

    @Override
    public LoveModuleCommonMessage mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          // An existing card is reused and merged into, so two card entries in one input combine
          // field by field rather than the second replacing the first. Call clear first to parse
          // into a clean object.
          case 10: {
            if (this.card == null) {
              this.card = new HalfLoveProto.HalfLoveCard();
            }
            input.readMessage(this.card);
            break;
          }
          case 16: {
            this.halfLoveId = input.readInt64();
            break;
          }
          case 24: {
            this.playerId = input.readInt64();
            break;
          }
          case 34: {
            this.nickName = input.readString();
            break;
          }
          case 40: {
            int value = input.readInt32();
            // sex keeps only 0, 1 or 2. Any other number restarts the loop through continue and
            // leaves sex unchanged.
            switch (value) {
              case 0:
              case 1:
              case 2:
                this.sex = value;
                break;
              default:
                // unknown enum value, do nothing
                continue;
            }

            break;
          }
          case 48: {
            this.couponId = input.readInt64();
            break;
          }
          // Tag 58 is field 7 as length-delimited data (7<<3|2). changeRes is created on demand
          // and merged into, just as card is.
          case 58: {
            if (this.changeRes == null) {
              this.changeRes = new HalfLoveProto.HalfLoveChangeResult();
            }
            input.readMessage(this.changeRes);
            break;
          }
        }
      }
    }

    public static LoveModuleCommonMessage parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano
          .mergeFrom(new LoveModuleCommonMessage(), data);
    }

    /**
     * Creates a new message, so nested fields from earlier parses cannot leak into the result.
     */
    public static LoveModuleCommonMessage parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new LoveModuleCommonMessage().mergeFrom(input);
    }
  }

  /**
   * With TestServer's 0, these are the three numbers AppConfig.mergeFrom keeps for serverType.
   */
  public static final int PreviewServer = 1;
  public static final int ProductServer = 2;
  /**
   * Declared without modifiers, but as an interface field it is still implicitly public, static
   * and final, like its neighbours.
   */
  int TestServer = 0;


  /**
   * Constants from unrelated groups share this one namespace, and many names hold 0 or other small
   * numbers. A bare int has no meaning without knowing which group it belongs to.
   */
  public static final int UnknownSystemPermission = 0;

  /**
   * Image action numbers run from 0 to 6 without gaps.
   */
  public static final int UnknownImageModuleAction = 0;
  public static final int TakePhoto = 1;
  public static final int PickPhoto = 2;
  public static final int CropPhoto = 3;
  public static final int SaveHttpPhoto = 4;
  public static final int CompressPhoto = 5;
  public static final int FlipImageHorizontal = 6;

  /**
   * These 1 and 2 overlap CameraPermission and ReadExternalStoragePermission below, so the two
   * groups can be told apart only by context.
   */
  public static final int CheckPermission = 1;
  public static final int RequestPermission = 2;

  /**
   * Permission numbers 1 to 6, with UnknownSystemPermission above at 0.
   */
  public static final int CameraPermission = 1;
  public static final int ReadExternalStoragePermission = 2;
  public static final int WriteExternalStoragePermission = 3;
  public static final int LocationPermission = 4;
  public static final int PhotoPermission = 5;
  public static final int MicPermission = 6;


  /**
   * Module numbers 0 to 7 are declared here out of order. ImageModule 8, BountyModule 9,
   * ShareModule 10, GiftModule 11, IntimateModule 12 and HalfLoveModule 13 appear further down. No
   * two of these module names share a value.
   */
  public static final int UserModule = 5;
  public static final int CommonModule = 2;
  public static final int StatisticModule = 1;
  public static final int LogModule = 0;
  public static final int ChargeModule = 3;
  public static final int RoomModule = 4;
  public static final int SystemPermissionModule = 6;
  public static final int PushModule = 7;

  /**
   * Unknown and Info are both 0, and Warn and Ipa are both 2, so mapping a number back to a name
   * is ambiguous. Compare against the constant itself.
   */
  public static final int Unknown = 0;
  public static final int Info = 0;
  public static final int Debug = 1;
  public static final int Warn = 2;
  public static final int Ipa = 2;
  public static final int Error = 3;


  /**
   * Page numbers are scattered through the rest of the interface. Java accepts duplicate constant
   * values without warning, so search the whole file before choosing a new number for a group.
   */
  public static final int MatchPage = 4;
  public static final int GameCardEditPage = 6;
  public static final int CreateGameCardPage = 5;

  public static final int TestPage = 0;
  public static final int MyVerificationPage = 1;
  public static final int RealAuthPage = 2;
  public static final int AlP = 1;

  public static final int UnknownSystemAction = 0;
  public static final int ShowToast = 1;
  public static final int ShowLoading = 2;
  public static final int GetAppConfig = 4;
  public static final int ReportFlutterException = 7;

  public static final int GetUserNewStatus = 8;

  public static final int ImageModule = 8;

  public static final int UnknownUserAction = 0;
  public static final int ShowVisitCardAction = 3;

  /**
   * OnUserLogout and OnStringEvent both equal 2.
   */
  public static final int OnUserLogin = 1;
  public static final int OnUserLogout = 2;
  public static final int OnStringEvent = 2;
  public static final int OnStringMapEvent = 3;
  public static final int ToGameCardPopGuideEvent = 8;

  public static final int UnknownRoomAction = 0;

  /**
   * Five contiguous values from 0 to 4, with NetOnly at 0.
   */
  public static final int NetOnly = 0;
  public static final int NetFirst = 1;
  public static final int CacheFirst = 2;
  public static final int CacheOnly = 3;
  public static final int CacheThenNet = 4;

  public static final int ShareModule = 10;
  public static final int GiftModule = 11;
  public static final int TestDialog = 2;
  public static final int IntimateModule = 12;
  public static final int UnknownIntimateModuleAction = 0;
  /**
   * App push actions run from 0 to 3.
   */
  public static final int UnknownAppPushAction = 0;
  public static final int RegisterAppPushAction = 1;
  public static final int UnregisterAppPushAction = 2;
  public static final int OnPushReceiveAction = 3;

  // x语音签名 x实名
  public static final int ToVoiceSignPage = 3;
  public static final int ToRealIdVerifyPage = 4;
  public static final int ToPhoneVerifyPage = 5;
  public static final int HideLoading = 3;

  public static final int HalfLoveModule = 13;
  public static final int UnknownHalfLoveModuleAction = 0;

  public static final int ChooseSingerDialog = 5;
  public static final int SongListDialog = 6;
  public static final int FollowAction = 1;
  public static final int OnFollowSuccessEvent = 6;

  // 操作
  public static final int OperaMediaAction = 5;
  /**
   * Start, Pause, Stop, Reset and IsPlaying take the numbers 1 to 5 across these lines, and
   * OperaMediaAction also equals 5.
   */
  public static final int Pause = 2;
  public static final int Reset = 4;
  public static final int Start = 1;

  public static final int SingUpBountyDialog = 1;
  public static final int IsPlaying = 5;
  public static final int Stop = 3;

  /**
   * Paired with OnPageEnd (1) further down.
   */
  public static final int OnPageStart = 0;

  public static final int BountyGameRecordPage = 12;

  public static final int OnPageEnd = 1;


  /**
   * GetGiftConfigItem and GetCurrentRoomInfo share 2, and GetGiftConfigList and GetRoomChairsInfo
   * share 1.
   */
  public static final int GetGiftConfigList = 1;
  public static final int GetGiftConfigItem = 2;
  public static final int GetCurrentRoomInfo = 2;
  public static final int ModifyRelationDialog = 4;
  public static final int GanUpSettingDialog = 3;
  public static final int ReportDialog = 9;

  public static final int GiftWallDetailDialog = 8;

  public static final int GiftWallPage = 30;
  public static final int BountyGameResultPage = 8;
  public static final int GetRoomChairsInfo  = 1;

  public static final int BountyMatchRankPage = 7;
  public static final int OnInviteIntimateStatusEvent = 11;
  public static final int OnModifyIntimateRelationSuccessEvent = 9;
  public static final int LeaveRoom = 7;

  public static final int OnPurchaseIntimateGemSuccessEvent = 10;
  public static final int PurchaseIntimateGemAction = 2;


  public static final int InviteIntimateDialog = 3;
  public static final int SendIntimateInvitationAction = 3;
  public static final int GetIntimateRelationConfigAction = 1;

  public static final int SendRoomInvitationAction = 4;

  public static final int ReportAction = 2;
  public static final int WxP  = 0;
  public static final int AudioPlayer = 14;

  public static final int UploadFile = 5;

  public static final int DownloadFile = 9;

  public static final int BountyGameShareAction = 1;
  public static final int BountyModule = 9;
  public static final int BountyMainPage = 9;

  public static final int GetLoveMuteStatus = 2;
  public static final int SetLoveMuteStatus = 3;

  public static final int GroupBountyPage = 21;
  public static final int ShareBountyToWx = 2;

  public static final int BindGameAccountPage = 14;
  public static final int PresentWishGift = 3;
  public static final int CertificationResultPage  = 13;
  public static final int StarDialog = 12;
  public static final int ESportSettingDialog = 15;
  public static final int ESportMatchListDialog = 16;
  public static final int WishGiftDialogPage = 17;
  public static final int WishGiftPlayerDialogPage = 18;
  public static final int CreateDriverDialog = 10;
  public static final int DriversDialog = 11;
  public static final int RootPageReport = 8;
  public static final int BountyTicketInfoPage = 11;
  public static final  int GameAccountBindingPage = 10;

  public static final int RoomSettingPage = 19;
  public static final int OnGameCardUpdateEvent = 7;
  public static final int OpenRouterUrl = 6;
  public static final int FlutterDialog = 26;

  public static final int UnknownFlutterDialog = 0;
  public static final int ShareBountyToAppFriend = 3;

  public static final int MakeSureOrderDialog = 13;
  public static final int SetOrderConfirmStatusAction = 6;
  public static final int SetImOrderConfirmStatusAction = 9;

  public static final int UnknownFlutterEvent = 0;
  /**
   * The share targets, ShareBountyToQQ through ShareBountyCopyShortUrl, cover 0 to 5 without gaps
   * but are declared out of order across this part of the interface.
   */
  public static final int ShareBountyToQQ = 0;
  public static final int LoginMainPage = 20;


  public static final int ToCusCharge = 4;
  public static final int UnknownBountyModuleAction = 0;
  public static final int MySongListDialog = 7;
  public static final int UnknownGiftModuleAction = 0;
  public static final int GroupHallPage = 23;

  public static final int MySongList = 29;

  public static final int InviteIntimateListPage = 27;

  public static final int ToChargeDialog = 5;

  public static final int DriverLeadersPage = 31;
  public static final int ChargePage = 28;

  public static final int BountyTeamInfoDialog = 25;
  public static final int CheckOrderTipsAction = 1;

  public static final int BountyJoinTeamDialog = 22;

  public static final int MatchBountyPage = 24;
  public static final int ShareBountyCopyShortUrl = 5;

  public static final int LoveMainPage = 32;
  public static final int ShareBountyToWxZone = 4;

  public static final int LoveCompletePage = 33;
  public static final int ShareBountyToQZone = 1;

  public static final int LoveMatchingPage = 34;
  public static final int LoveCouponAction = 10;

  public static final int LoveCouponDialog = 14;

  public static final int ToSetStatusBarStyle = 0;
  public static final int ToCashWebView = 3;

}
