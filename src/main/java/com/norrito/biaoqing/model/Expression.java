/*
 * Plain data holder with public mutable fields and no logic; images stays null until something
 * assigns it.
 */
package com.norrito.biaoqing.model;

import java.util.List;

/**
 * One pack of the online list: the row of get_exps, and after get_exp_src its images
 * (url is each GIF's URL).
 */
public class Expression {
	public int id;
	public String name;
	public String imageUrl;
	public int downloadCount;
	public List<ViewState> images;
}
