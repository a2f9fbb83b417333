/* Replacement for LiteOrm (com.litesuits.orm), which no registry serves: how a primary key gets its value. */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The caller sets the key. */
    BY_MYSELF,
    /** SQLite gives an integer key on insert. */
    AUTO_INCREMENT
}
