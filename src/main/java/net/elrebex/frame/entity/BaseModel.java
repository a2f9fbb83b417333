package net.elrebex.frame.entity;

import java.io.Serializable;

/**
 * Base of the app's data classes: they are handed between screens in intents and stored by
 * LiteOrm.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
