package org.veltavo.model;

import org.veltavo.driver.VirtualMachineState;

/**
 * This interface defines a virtual machine
 */
public interface IVirtualMachine {
	/**
	 * VirtualMachine gives -1 when the listing had no numeric id.
	 */
	public int getId();

	/**
	 * Returns the name of this virtual machine
	 */
	public String getName();
	public VirtualMachineState getState();


}
