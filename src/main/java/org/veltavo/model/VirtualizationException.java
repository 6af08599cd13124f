/*
 * Checked exception that keeps its message in its own field, returned by getMessage.
 */
package org.veltavo.model;

public class VirtualizationException extends Exception{
	
	private String message;
	
	public VirtualizationException(String message){
		super();
		this.message = message;
	}
	public String getMessage(){
		return message;
	}
	
}
