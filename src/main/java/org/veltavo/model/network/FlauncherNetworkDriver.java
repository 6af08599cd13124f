/*
 * Finds a virtual machine's IP address by running get-ip.pl with the machine name through the main
 * driver's command execution.
 */
package org.veltavo.model.network;

import java.io.IOException;

import org.veltavo.model.IDriver;
import org.veltavo.model.IVirtualMachine;

public class FlauncherNetworkDriver implements INetworkDriver {

	public IDriver linkToTheMainDriver;
	
	
	public FlauncherNetworkDriver(IDriver linkToTheMainDriver){
		this.linkToTheMainDriver = linkToTheMainDriver;
	}
	
	@Override
	public String getIpAddress(IVirtualMachine machine) {
		
		String cmdResult = "";
		
		try {
			cmdResult =  linkToTheMainDriver.execute(String.format("get-ip.pl %s", machine.getName()));
			// Strips every tab, newline and space so that only the bare address is returned. A
			// failed command returns "-1" instead.
			cmdResult = cmdResult.replaceAll("\t", "")
				            	  .replaceAll("\n", "")
				            	  .replaceAll( " ", "");
		} catch (IOException e) {
			return "-1";
		}

		return cmdResult;
	}
	

}
