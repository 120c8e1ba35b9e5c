// Stand-in for SQLCipher's Cursor (the encrypted-database engine is native and can't run here):
// the platform cursor interface.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
