/*
 * Holds up to eleven optional nested messages as fields 1 through 11 and converts them to and from
 * the protobuf nano wire format. A null field is absent: computeSerializedSize and writeTo skip
 * it, and mergeFrom creates it only when its tag appears. computeSerializedSize and writeTo visit
 * the same fields in the same number order, so the reported size matches the bytes written.
 * Unknown fields and extensions kept by the superclass come after the known ones. clone copies
 * every non-null nested message, so the copy shares none of them with the source.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import java.io.IOException;

public final class DeviceSettings extends ExtendableMessageNano implements Cloneable {
	/**
	 * Fields map in declaration order to wire field numbers 1 to 11, from profile to diagnostics,
	 * and every method below uses those same numbers.
	 */
	public CameraInfo profile = null;
	public AlertDialogBuilder schedule = null;
	public TargetData alarm = null;
	public OutcomeReport sensor = null;
	public RangeChecks motor = null;
	public ThermostatStatus weather = null;
	public StatsMessage network = null;
	public WifiConnectionInfo firmware = null;
	public ShareEvent display = null;
	public IdPair audio = null;
	public CounterMessage2 diagnostics = null;

@Override
public DeviceSettings clone() {
		try {
			// super.clone copies references only, so each non-null nested message below is
			// replaced by its own clone, while a null field stays null in the copy.
			DeviceSettings clone = (DeviceSettings) super.clone();
		if (this.profile != null) {
			clone.profile = this.profile.clone();
		}
		if (this.schedule != null) {
			clone.schedule = this.schedule.clone();
		}
		if (this.alarm != null) {
			clone.alarm = this.alarm.clone();
		}
		if (this.sensor != null) {
			clone.sensor = this.sensor.clone();
		}
		if (this.motor != null) {
			clone.motor = this.motor.clone();
		}
		if (this.weather != null) {
			clone.weather = this.weather.clone();
		}
		if (this.network != null) {
			clone.network = this.network.clone();
		}
		if (this.firmware != null) {
			clone.firmware = this.firmware.clone();
		}
		if (this.display != null) {
			clone.display = this.display.clone();
		}
		if (this.audio != null) {
			clone.audio = this.audio.clone();
		}
		if (this.diagnostics != null) {
			clone.diagnostics = this.diagnostics.clone();
		}
				return clone;
		} catch (CloneNotSupportedException e) {
			// This cannot happen while the class implements Cloneable, so it is turned into an
			// error rather than declared.
			throw new AssertionError(e);
		}
	}
public DeviceSettings() {
		// No unknown fields have been stored yet, and a cachedSize of -1 marks the size as not yet
		// computed.
		this.unknownFieldData = null;
		this.cachedSize = -1;
	}
@Override
public int computeSerializedSize() {
		// Starts from the superclass total, which covers unknown fields and extensions, then adds
		// one length-delimited entry per non-null field: its tag, its length prefix and the nested
		// message bytes.
		int size = super.computeSerializedSize();
		if (this.profile != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.profile);
		}
		if (this.schedule != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(2, this.schedule);
		}
		if (this.alarm != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(3, this.alarm);
		}
		if (this.sensor != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(4, this.sensor);
		}
		if (this.motor != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(5, this.motor);
		}
		if (this.weather != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(6, this.weather);
		}
		if (this.network != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(7, this.network);
		}
		if (this.firmware != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(8, this.firmware);
		}
		if (this.display != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(9, this.display);
		}
		if (this.audio != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(10, this.audio);
		}
		if (this.diagnostics != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(11, this.diagnostics);
		}
		return size;
	}
@Override
public MessageNano mergeFrom(CodedInputByteBufferNano input) throws InvalidProtocolBufferNanoException {
		try {
		while (true) {
			// Each tag is the field number shifted left three bits plus wire type 2 for an
			// embedded message, so field 1 reads as 10, field 2 as 18, and field 11 as 11*8+2 =
			// 90.
			int tag = input.readTag();
			switch (tag) {
				// Tag 0 means the input is exhausted, so the message is complete.
				case 0:
					return this;
				// Although written first, default is taken only when no numbered case matches. The
				// unknown field is kept so writeTo can emit it again, and a false result ends the
				// parse.
				default:
					if (!storeUnknownField(input, tag)) {
						return this;
					}
				break;
				case 10:
					// An existing instance is reused, so a field that appears twice is merged into
					// the same object instead of being replaced.
					if (this.profile == null) {
						this.profile = new CameraInfo();
					}
					input.readMessage(this.profile);
						break;
				case 18:
					if (this.schedule == null) {
						this.schedule = new AlertDialogBuilder();
					}
					input.readMessage(this.schedule);
						break;
				case 26:
					if (this.alarm == null) {
						this.alarm = new TargetData();
					}
					input.readMessage(this.alarm);
						break;
				case 34:
					if (this.sensor == null) {
						this.sensor = new OutcomeReport();
					}
					input.readMessage(this.sensor);
						break;
				case 42:
					if (this.motor == null) {
						this.motor = new RangeChecks();
					}
					input.readMessage(this.motor);
						break;
				case 50:
					if (this.weather == null) {
						this.weather = new ThermostatStatus();
					}
					input.readMessage(this.weather);
						break;
				case 58:
					if (this.network == null) {
						this.network = new StatsMessage();
					}
					input.readMessage(this.network);
						break;
				case 66:
					if (this.firmware == null) {
						this.firmware = new WifiConnectionInfo();
					}
					input.readMessage(this.firmware);
						break;
				case 74:
					if (this.display == null) {
						this.display = new ShareEvent();
					}
					input.readMessage(this.display);
						break;
				case 82:
					if (this.audio == null) {
						this.audio = new IdPair();
					}
					input.readMessage(this.audio);
						break;
				case 90:
					if (this.diagnostics == null) {
						this.diagnostics = new CounterMessage2();
					}
					input.readMessage(this.diagnostics);
						break;
			}
		}
		} catch (InvalidProtocolBufferNanoException e) {
			// This is already the declared type, so it passes through as is rather than being
			// rewrapped by the next clause.
			throw e;
		} catch (IOException e) {
			// Other read failures become the declared exception, carrying only the original
			// message text.
			throw new InvalidProtocolBufferNanoException(e.getMessage());
		}
	}
@Override
public void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException {
		try {
		if (this.profile != null) {
			output.writeMessage(1, this.profile);
		}
		if (this.schedule != null) {
			output.writeMessage(2, this.schedule);
		}
		if (this.alarm != null) {
			output.writeMessage(3, this.alarm);
		}
		if (this.sensor != null) {
			output.writeMessage(4, this.sensor);
		}
		if (this.motor != null) {
			output.writeMessage(5, this.motor);
		}
		if (this.weather != null) {
			output.writeMessage(6, this.weather);
		}
		if (this.network != null) {
			output.writeMessage(7, this.network);
		}
		if (this.firmware != null) {
			output.writeMessage(8, this.firmware);
		}
		if (this.display != null) {
			output.writeMessage(9, this.display);
		}
		if (this.audio != null) {
			output.writeMessage(10, this.audio);
		}
		if (this.diagnostics != null) {
			output.writeMessage(11, this.diagnostics);
		}
		// Unknown fields and extensions are written last, after fields 1 to 11 in ascending order.
		super.writeTo(output);
		} catch (CodedOutputByteBufferNano.OutOfSpaceException e) {
			throw e;
		} catch (IOException e) {
			// Any IO failure other than running out of space is reported as an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
