/*
 * Holds a single static string shared by all code in this process.
 */
package com.misabex.wheelslot;

public class Global {
	public static String list_data;
}
