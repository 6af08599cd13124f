package org.veltavo.model.network;

/**
 * Indexes of the cpu consumption values
 */
public class CpuConsumptions {
	/**
	 * These indexes follow top's cpu line order: us, sy, ni, id, wa, hi, si, st.
	 */
	public static int US = 0; //using active processes
	public static int SY = 1; //using the kernel
	public static int NI = 2; //using  nice
	public static int ID = 3; // Idle
	public static int WA = 4; //waiting (I/O)
	public static int HI = 5; //serving hw interrupt
	public static int SI = 6; //serving sw interrupt
	public static int ST = 7; // steal time
}
