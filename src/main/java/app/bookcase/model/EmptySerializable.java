package app.bookcase.model;

import java.io.Serializable;

/**
 * Empty serializable class.
 */
public final class EmptySerializable implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable as the class changes.
	 */
	private static final long serialVersionUID = 1L;
	// no extra property

}
