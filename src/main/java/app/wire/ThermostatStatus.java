/*
 * Carries ten optional fields of a status message, numbered 1 to 10 and all encoded as varints:
 * booleans, 32-bit integers, two 64-bit times and an enum-valued temperature state. A null field
 * is absent and is skipped by computeSerializedSize and writeTo, which visit the fields in the
 * same number order so the computed size matches the bytes written. mergeFrom reads until the end
 * tag and overwrites each field it meets. It keeps an out-of-range temperature state as unknown
 * data, which the base class writes back after the known fields.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import app.network.api.QuadeRoUtils;

public final class ThermostatStatus extends ExtendableMessageNano implements Cloneable
{
  public Boolean enabled = null;
  public Integer retryCount = null;
  public Boolean verbose = null;
  public Integer timeoutSeconds = null;
  public Long startTime = null;
  public Long endTime = null;
  public Boolean muted = null;
  public Boolean locked = null;
  public Integer temperatureState = null;
  public Integer priority = null;

  public ThermostatStatus()
  {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  @Override
  public final ThermostatStatus clone()
  {
    try
    {
      // Every field is an immutable boxed value, so the shallow copy shares nothing mutable.
      ThermostatStatus copy = (ThermostatStatus)super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(e);
    }
  }

  @Override
  public final int computeSerializedSize()
  {
    ThermostatStatus message = this;
    // The total starts from the base class size, which covers any stored unknown fields.
    int size = super.computeSerializedSize();
    if (message.enabled != null)
      size = QuadeRoUtils.computeBoolTagSize(message.enabled.booleanValue(), 1, size);
    if (message.retryCount != null)
      size = QuadeRoUtils.computeInt32TagSize(message.retryCount.intValue(), 2, size);
    if (message.verbose != null)
      size = QuadeRoUtils.computeBoolTagSize(message.verbose.booleanValue(), 3, size);
    if (message.timeoutSeconds != null)
      size = QuadeRoUtils.computeInt32TagSize(message.timeoutSeconds.intValue(), 4, size);
    if (message.startTime != null)
      size = QuadeRoUtils.computeInt64TagSize(message.startTime.longValue(), 5, size);
    if (message.endTime != null)
      size = QuadeRoUtils.computeInt64TagSize(message.endTime.longValue(), 6, size);
    if (message.muted != null)
      size = QuadeRoUtils.computeBoolTagSize(message.muted.booleanValue(), 7, size);
    if (message.locked != null)
      size = QuadeRoUtils.computeBoolTagSize(message.locked.booleanValue(), 8, size);
    if (message.temperatureState != null)
      size = QuadeRoUtils.computeInt32TagSize(message.temperatureState.intValue(), 9, size);
    if (message.priority != null)
      size = QuadeRoUtils.computeInt32TagSize(message.priority.intValue(), 10, size);
    return size;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input)
    throws java.io.IOException
  {
    ThermostatStatus message = this;
    CodedInputByteBufferNano buffer = input;
    while (true)
    {
      int tag = buffer.readTag();
      switch (tag)
      {
      default:
        // an unknown field that cannot be stored ends parsing
        if (storeUnknownField(buffer, tag))
          continue;
      case 0:
        return message;
      // Each tag here is the field number shifted left by three with wire type 0: field 1 gives 8,
      // field 9 gives 72 and field 10 gives 80.
      case 8:
        message.enabled = Boolean.valueOf(buffer.readBool());
        break;
      case 16:
        message.retryCount = Integer.valueOf(buffer.readInt32());
        break;
      case 24:
        message.verbose = Boolean.valueOf(buffer.readBool());
        break;
      case 32:
        message.timeoutSeconds = Integer.valueOf(buffer.readInt32());
        break;
      case 40:
        message.startTime = Long.valueOf(buffer.readInt64());
        break;
      case 48:
        message.endTime = Long.valueOf(buffer.readInt64());
        break;
      case 56:
        message.muted = Boolean.valueOf(buffer.readBool());
        break;
      case 64:
        message.locked = Boolean.valueOf(buffer.readBool());
        break;
      case 72:
        // The position is saved so that an invalid temperature state can be reread as a whole
        // unknown field.
        int position = buffer.getPosition();
        int value;
        try
        {
          value = buffer.readInt32();
          // Accepts 0 to 4. For example, 5 or -1 throws into the catch below, which leaves
          // temperatureState unchanged.
          if ((value < 0) || (value > 4))
          {
            String errorText = value + " is not a valid enum TemperatureState";
            throw new IllegalArgumentException(errorText);
          }
        }
        catch (IllegalArgumentException e)
        {
          // out-of-range enum values are kept as unknown fields
          buffer.rewindToPosition(position);
          // After the rewind, storeUnknownField consumes the same varint, so the stream stays
          // aligned for the next tag.
          storeUnknownField(buffer, tag);
          break;
        }
        message.temperatureState = Integer.valueOf(value);
        break;
      case 80:
        message.priority = Integer.valueOf(buffer.readInt32());
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output)
    throws java.io.IOException
  {
    ThermostatStatus message = this;
    CodedOutputByteBufferNano buffer = output;
    if (message.enabled != null)
      buffer.writeBool(1, message.enabled.booleanValue());
    if (message.retryCount != null)
      buffer.writeInt32(2, message.retryCount.intValue());
    if (message.verbose != null)
      buffer.writeBool(3, message.verbose.booleanValue());
    if (message.timeoutSeconds != null)
      buffer.writeInt32(4, message.timeoutSeconds.intValue());
    if (message.startTime != null)
      buffer.writeInt64(5, message.startTime.longValue());
    if (message.endTime != null)
      buffer.writeInt64(6, message.endTime.longValue());
    if (message.muted != null)
      buffer.writeBool(7, message.muted.booleanValue());
    if (message.locked != null)
      buffer.writeBool(8, message.locked.booleanValue());
    // The temperature state is written as it stands, and writeTo does not check the 0 to 4 range.
    if (message.temperatureState != null)
      buffer.writeInt32(9, message.temperatureState.intValue());
    if (message.priority != null)
      buffer.writeInt32(10, message.priority.intValue());
    // Unknown fields, including rejected temperature states, are appended after the known ones.
    super.writeTo(buffer);
  }
}
