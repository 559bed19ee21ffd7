package com.norrito.biaoqing.model;

/**
 * One GIF of a pack from get_exp_src: its pack's id, its size and its URL. The fields start at zero
 * and an empty url rather than null.
 */
public class ViewState {
	public int id = 0;
	public int size = 0;
	public String url = "";
}
