package org.veltavo.model;

/**
 * A virsh line that does not describe a virtual machine.
 */
public class VirtualMachineParsingException extends VirtualizationException {

	public VirtualMachineParsingException(String line, String reason) {
		super(String.format("%s: \"%s\"", reason, line));
	}
}
