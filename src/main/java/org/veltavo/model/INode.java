/*
 * Gives the address forms of a host and the port used for copying.
 */
package org.veltavo.model;

public interface INode {
	public String getSimplePath();
	public String getPath();
	public String getScpPath();
	public int getScpPort();
}
