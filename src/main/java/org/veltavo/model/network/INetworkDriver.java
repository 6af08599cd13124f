package org.veltavo.model.network;

import org.veltavo.model.IVirtualMachine;

/**
 * The address is returned as text. FlauncherNetworkDriver returns "-1" on failure.
 */
public interface INetworkDriver {

	/**
	 * Get the ip address of a given virtual machine
	 */
	public String getIpAddress(IVirtualMachine machine);
}
