/*
 * Holds one total install count, set in the constructor and kept in a public field.
 */
package com.elvevo.estimatetracker.estimatetrackers;

public class Install_count {
	public int total_install_count;
	public Install_count(int total_install_count) {
		super();
		this.total_install_count = total_install_count;
	}
	
}
