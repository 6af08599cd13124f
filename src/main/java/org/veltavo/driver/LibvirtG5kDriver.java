package org.veltavo.driver;

import java.io.IOException;

import org.veltavo.model.INode;
import org.veltavo.model.IVirtualMachine;

public class LibvirtG5kDriver extends LibvirtDriver {
	
	public LibvirtG5kDriver(String configPath) {
		super(configPath);
	}
	
	
	/**
	 * Migration of a virtual machine using the script migrate_vm.sh
	 * @param machine the virtual machine to migrate
	 * @param otherNode the destination node
	 * @param migrationSpeed the migration bandwidth passed to the script
	 * @return true if the script reports the migration
	 */
	public boolean migrate(IVirtualMachine machine,INode otherNode, int migrationSpeed) {
		
		// Success depends only on the script output holding the line "Domain <vm> has been
		// migrated to <destination simple path>", the destination that the script was given.
		String cmdResult = "";
		
		try {
			// The destination goes to the script as its simple path, and the speed as a plain
			// decimal integer.
			cmdResult =  execute(String.format("migrate_vm.sh %s %s %d", machine.getName(),otherNode.getSimplePath(),migrationSpeed));
		} catch (IOException e) {
			// A failure to run the script is reported as an unfinished migration. It is never
			// thrown.
			return false;
		}

		
		//Domain kvmvm22Test1 has been migrated to griffon54
		return cmdResult.contains(String.format("Domain %s has been migrated to %s",machine.getName(),otherNode.getSimplePath()));
	}
	
	
	/**
	 * Migration of a virtual machine (use a default bandwith)
	 * 
	 * @param machine the virtual machine to migrate
	 * @param otherNode the destination node
	 * @return true if the script reports the migration
	 */
	@Override
	public boolean migrate(IVirtualMachine machine, INode otherNode) {
		// 125 is the default bandwidth passed to the script.
		return this.migrate(machine, otherNode,125);
	}

}
