package com.norrito.biaoqing.model;

/**
 * Plain holder whose fields start at zero and an empty label rather than null.
 */
public class ViewState {
	public int count = 0;
	public int index = 0;
	public String label = "";
}
