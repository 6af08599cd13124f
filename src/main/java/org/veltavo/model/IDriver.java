package org.veltavo.model;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One driver per node. Failures are signalled in different ways: execute throws IOException,
 * getCpuConsumptions returns null, getUserCpu and getStealCpu return -1.0, and the lifecycle
 * methods return false. getCpuConsumptions keys the map by cpu index as a string. Its value lists
 * put idle at 0 and steal at 1, which is not the CpuConsumptions ordering.
 */
public interface IDriver {
	
	/**
	 * Execute a command
	 */
	public String execute(String command) throws IOException;

	/**
	 * connect to the node
	 */
	public boolean connect();

	/**
	 * retrieve the virtual machines hosted by the node
	 */
	public List<IVirtualMachine> getVms();

	/**
	 * retrieve the running virtual machines hosted by the node
	 */
	public List<IVirtualMachine> getRunningVms();

	/**
	 * find a virtual machine by his name
	 */
	public IVirtualMachine findByName(String name);

	/**
	 * find a virtual machine by his id
	 */
	public IVirtualMachine findById(int id);

	/**
	 * Return the ip address of a given vm
	 */
	public String getIpAddress(IVirtualMachine machine);

	/**
	 *
	 * Return the current cpu consumptions
	 * for each cpus. The map :
	 *  - key is the cpu index
	 *  - value is a list of double.
	 * 		The index define the information :
	 *  - idle [0]
	 *  - steal [1]
	 * 
	 * @return null if problem
	 */
	public Map<String,List<Double>> getCpuConsumptions();



	/**
	 *
	 * Return the usage of a cpu
	 * (user time)
	 * 
	 * @return -1.0 if problem
	 */
	public double getUserCpu(IVirtualMachine machine);

	
	
	/**
	 *
	 * Return the usage of a cpu
	 * (steal time)
	 * 
	 * @return -1.0 if problem
	 */
	public double getStealCpu(IVirtualMachine machine);

	


	/**
	 * get the number of cpu for a given VM
	 */
	public int getCpuCount(IVirtualMachine machine);


	/**
	 * retrieve the memory usage by a virtual machine
	 * in kb
	 */
	public double getMemorySize(IVirtualMachine machine);
	
	
	/**
	 * 
	 * @return the url to be able to do some (scp,etc) operations
	 */
	public String getMigrationUrl();


	/**
	 * The node that this driver runs its commands on.
	 */
	public  INode getNode();

	/**
	 *
	 * Start a virtual machine
	 * @param machine the virtual machine to start
	 * @return a boolean for success or failure
	 */
	public boolean start(IVirtualMachine machine);

	
	/**
	 *
	 * Shutdown a virtual machine
	 * @param machine the virtual machine to shutdown
	 * @return a boolean for success or failure
	 */
	public boolean shutdown(IVirtualMachine machine);

	/**
	 *
	 * Suspend a virtual machine
	 * @param machine the virtual machine to suspend
	 * @return a boolean for success or failure
	 */
	public boolean suspend(IVirtualMachine machine);

	/**
	 *
	 * Resume a virtual machine
	 * @param machine the virtual machine to resume
	 * @return a boolean for success or failure
	 */
	public boolean resume(IVirtualMachine machine);
	
	

	/**
	 *
	 * Migrate a virtual machine
	 * @param machine the virtual machine to migrate
	 * @param otherNode the destination node
	 * @return a boolean for success or failure
	 */
	public boolean migrate(IVirtualMachine machine,INode otherNode);
}
