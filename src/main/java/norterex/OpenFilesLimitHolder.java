/*
 * Gives access to the OpenFilesLimit that an implementing component uses.
 */
package norterex;

public interface OpenFilesLimitHolder {
	OpenFilesLimit getOpenFilesLimit();
}
